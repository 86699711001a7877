/*
 * A list row that shows one Goods record: cover image, title, price, favorite and comment counts,
 * area name, completion bar and modify time. The view fields are assigned from the item_good
 * layout by the subclass GoodItemView_, and bind relies on them being non-null.
 */
package com.quararex.mhh.business.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Goods;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class GoodItemView extends FrameLayout implements Bindable<Goods> {

    public GoodItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView tvMsgCount;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvFavCount;
    @ViewById
    CompleteBar cb;
    @ViewById
    TextView tvTitle;

    @Override
    public void bind(Goods item) {
        // The default icon is set before ImageViewHelper.show so the row always starts from a
        // known image rather than one left from an earlier item.
        ivCover.setImageResource(R.drawable.icon_default);
        ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
        tvTitle.setText(item.p_name);
        tvPrice.setText(PriceFormator.format(item.price));
        // Appending "" turns the int count into a string, because an int passed to setText is
        // treated as a string resource id.
        tvFavCount.setText(item.favorite_cnt + "");
        tvFavCount.setVisibility(View.VISIBLE);
        tvMsgCount.setText(item.comment_cnt + "");
        tvMsgCount.setVisibility(View.VISIBLE);
        tvArea.setText(item.area_name);
        cb.setPercent(item.p_complete);
        tvTime.setText(TimeHelper.toMessageTimeString(item.modify_time));
    }
}
