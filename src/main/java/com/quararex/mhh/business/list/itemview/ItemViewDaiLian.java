/*
 * Fills one list row for a DaiLian item with its cover, title, area text and relative modify time.
 * Its view fields are set by ItemViewDaiLian_ after it inflates item_dailian, so bind needs an
 * instance made through that subclass.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.DaiLian;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dailian)
public class ItemViewDaiLian extends FrameLayout implements Bindable<DaiLian> {

    @ViewById
    TextView tvFavCount, tvMsgCount;
    @ViewById
    TextView tvTitle, tvPrice;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvArea, tvTime, tvState;
    @ViewById
    CompleteBar cb;

    public ItemViewDaiLian(Context context) {
        super(context);
    }

    @Override
    public void bind(DaiLian item) {
        ImageViewHelper.show(ivCover, getContext(), item.p_img_cover);
        tvTitle.setText(item.p_name);
        if (item.matrix_name != null) {
            // The three names are joined with "/" by string concatenation, so a null part shows as
            // the text "null". A null matrix_name clears the area instead.
            tvArea.setText(item.matrix_name.game_name + "/" + item.matrix_name.area_name + "/" + item.matrix_name.group_name);
        } else {
            tvArea.setText("");
        }
        String time = TimeHelper.toMessageTimeString(item.modify_time);
        tvTime.setText(time);
    }
}
