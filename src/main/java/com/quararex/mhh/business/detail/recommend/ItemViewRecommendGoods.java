/*
 * Renders one cell of the recommended-goods grid from a RecommendGoodsInfo. bind sizes the cover
 * to a square of half the screen width less a small gap, then fills the image, badge, area, title
 * and price. The view fields it uses are assigned by the generated ItemViewRecommendGoods_ after
 * inflation.
 */
package com.quararex.mhh.business.detail.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.RecommendGoodsResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_recommend_goods)
public class ItemViewRecommendGoods extends FrameLayout implements Bindable<RecommendGoodsResponse.RecommendGoodsInfo> {
    public ItemViewRecommendGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewRecommendGoods(Context context) {
        super(context);

    }

    public ItemViewRecommendGoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvCheckType;

    /**
     * A null model returns at once, leaving whatever the cell showed before.
     */
    @Override
    public void bind(RecommendGoodsResponse.RecommendGoodsInfo model) {
        if(model == null){
            return;
        }

        // Despite its name this holds the full screen width.
        int container_padding = ScreenUtil.getWidth(getContext());
        int center_padding = ScreenUtil.dip2px(getContext(),4);
        ViewGroup.LayoutParams coverParams = ivCover.getLayoutParams();
        // For example, with a screen width of 1080 px and a gap that dip2px turns into 12 px, the
        // cover becomes (1080 - 12) / 2 = 534 px on each side.
        coverParams.width = coverParams.height = (container_padding - center_padding ) / 2;
        ivCover.setLayoutParams(coverParams);

        // With no thumbnail the image view is left as it was, not cleared.
        if(getContext() != null && StringUtil.isNotEmpty(model.thumbnail)){
            ImageViewHelper.show(ivCover,getContext(),model.thumbnail);
        }
        // Only check_type 1 shows the badge; any other value removes it from the layout.
        tvCheckType.setVisibility(model.check_type == 1 ? VISIBLE : GONE);
        tvArea.setText(model.matrix_name);
        tvTitle.setText(model.p_name);
        // Float.valueOf throws NumberFormatException for text that is not a number; an empty price
        // leaves the previous text.
        if(StringUtil.isNotEmpty(model.price)){
            tvPrice.setText(PriceFormator.format(Float.valueOf(model.price)));
        }
    }
}
