/*
 * Shows a grid of recommended goods beneath a detail page and opens the tapped good's own detail
 * page. bind builds a new adapter whose cells come from the generated ItemViewRecommendGoods_
 * factory and attaches it to the grid. It fills the adapter only with a non-empty list, then
 * installs a click handler that reads items back from that same adapter. The grid field is
 * assigned only by the generated BaseDetailRecommendGoodsGridView_ once its layout is inflated, so
 * bind needs an instance built through that subclass.
 */
package com.quararex.mhh.business.detail.recommend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.RecommendGoodsResponse;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_recommend_goods)
public class BaseDetailRecommendGoodsGridView extends FrameLayout {

    public BaseDetailRecommendGoodsGridView(Context context) {
        super(context);
    }

    public BaseDetailRecommendGoodsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailRecommendGoodsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the four-argument FrameLayout constructor called here needs API 21, so the annotation
     * covers just this constructor.
     */
    @TargetApi(21)
    public BaseDetailRecommendGoodsGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    GridView recommend_goods_list;


    /**
     * Replaced on every bind that gets past the null check; the click handler reads this field, so
     * positions always resolve against the newest adapter.
     */
    private SimpleArrayAdapter<RecommendGoodsResponse.RecommendGoodsInfo, ItemViewRecommendGoods> recommendGoodsAdapter;

    public void bind(Activity activity, List<RecommendGoodsResponse.RecommendGoodsInfo> goods) {
        // A null activity leaves the grid untouched, keeping any earlier adapter and click
        // handler.
        if(activity == null){
            return;
        }

        recommendGoodsAdapter = new SimpleArrayAdapter<RecommendGoodsResponse.RecommendGoodsInfo, ItemViewRecommendGoods>(activity) {
            @Override
            protected ItemViewRecommendGoods build(Context context) {
                return ItemViewRecommendGoods_.build(context);
            }
        };
        recommend_goods_list.setAdapter(recommendGoodsAdapter);

        // A null or empty list leaves the new adapter empty, so the grid shows no cells rather
        // than stale ones.
        if (goods != null && goods.size() > 0) {
            recommendGoodsAdapter.bind(goods, true);
        }

        recommend_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The grid position is used directly as the adapter index.
                RecommendGoodsResponse.RecommendGoodsInfo item = recommendGoodsAdapter.getItem(pos);
                if (activity != null) {
                    // goods_type is mapped through Constants.getInnerGoodType before it is passed
                    // on, and the fixed source tag and the item's rcmd_policy go with the request.
                    DetailActivity.goWithPolicy(activity, item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id, "recommendOfDetailPage", item.rcmd_policy);
                }
            }
        });
    }
}
