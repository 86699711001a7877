/*
 * Renders one ItemPic tile in the picture picker, choosing between a loading spinner, a bundled
 * drawable and a remote image. While _isLoading is set, only the spinner is shown. Otherwise the
 * spinner is hidden and the picture comes from cover_url first, then small_url. When both URLs are
 * empty, it comes from the drawable resource held in id.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.ItemPic;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_pic)
public class ItemSelectPicView extends FrameLayout implements Bindable<ItemPic> {
	
	private static final int PIC_NUM = 5;


	@ViewById
	ImageView pic;
	
	@ViewById
	ProgressBar loading;
	
	public ItemSelectPicView(Context context) {
		super(context);
	}

	@Override
	public void bind(ItemPic data) {
		// The pic content is not touched in this branch, so the previous image stays under the
		// spinner.
		if (data._isLoading) {
			loading.setVisibility(View.VISIBLE);
		} else {
			if (TextUtils.isEmpty(data.small_url) && TextUtils.isEmpty(data.cover_url)) {
				loading.setVisibility(View.GONE);
				// With no URL, id is used directly as a drawable resource id.
				pic.setImageResource(data.id);				
			} else {
				if (!TextUtils.isEmpty(data.cover_url)) {
					// cover_url wins over small_url when both are set. Either one is requested at
					// a size of 60 by 60.
					ImageViewHelper.showWithSize(pic, getContext(), data.cover_url, 60, 60);
					loading.setVisibility(View.GONE);					
				} else if (!TextUtils.isEmpty(data.small_url)) {
					ImageViewHelper.showWithSize(pic, getContext(), data.small_url, 60, 60);
					loading.setVisibility(View.GONE);
				}
			}
		}
	}
}
