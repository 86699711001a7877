/*
 * Shows the goods types a game supports in a list and posts the tapped type on the EventBus. The
 * list is rebuilt from a game id, first from the gameId argument once views are bound and again
 * whenever a GameResponse event arrives on the main thread. In search mode each row shows a
 * selection mark, cleared on load and moved to the tapped row; EventBus delivery is turned on in
 * initViews and off in onDestroy.
 */
package com.quararex.mhh.business.flow.select;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.flow.sell.ItemGoodsType;
import com.quararex.mhh.business.flow.sell.ItemGoodsType_;
import com.quararex.mhh.business.flow.sell.SelectGoodsTypeFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.GameResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择商品类型
 * 点击进行搜索
 */
@EFragment(R.layout.fragment_select_goodstype)
public class LSelectGoodsTypeFragment extends FilterableFragment {

    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ListView list_goodtype;

    /**
     * Same list the adapter was filled from, so a tapped position indexes it directly.
     */
    List<TypeCondition> type_list;

    @FragmentArg
    ArrayList<CommonGoodsCfg> commonGoodsInfoList;

    @FragmentArg
    String gameId;

    @Override
    public String getTitleName() {
        return "商品类型";
    }

    SimpleArrayAdapter adapter;

    /**
     * Defaults to false when the argument is absent; it is read both when rows are built and when
     * taps are handled.
     */
    @FragmentArg
    boolean isFromSearch = false;

    @AfterViews
    void initViews() {
        enableEventBus();
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        initDataByGid(gameId);
    }

    public void initDataByGid(String gid) {
        // An id that StringUtil.isEmpty rejects leaves the current list and adapter untouched.
        if (StringUtil.isEmpty(gid)) {
            return;
        }
        // Integer.valueOf throws NumberFormatException if the id is not a decimal integer.
        type_list = GameResponse.getGameOnShelfSupportTypeList(Integer.valueOf(gid));
        // Only for this one game id is the ShenYuanPiao type appended to the list.
        if ("791000283".equals(gid)) {
            type_list.add(TypeCondition.ShenYuanPiao);
        }
        // Each call makes a new adapter, so a repeated event replaces the rows instead of
        // appending to the old ones.
        adapter = new SimpleArrayAdapter<TypeCondition, ItemGoodsType>(getActivity()) {

            @Override
            protected ItemGoodsType build(Context context) {
                ItemGoodsType itemGoodType = ItemGoodsType_.build(context);
                // Row views take the search flag when built, so they follow the value isFromSearch
                // has at that moment.
                itemGoodType.setIs4Search(isFromSearch);
                return itemGoodType;
            }
        };
        list_goodtype.setAdapter(adapter);
        if (type_list != null && !type_list.isEmpty()) {
            if (isFromSearch) {
                for (TypeCondition typeCondition : type_list) {
                    typeCondition.is_sel_img_r = false;
                }
            }
            adapter.addAll(type_list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameResponse game) {
        L.d("van", "receive it  fragment --" + game.game_id);
        initDataByGid(game.game_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disableEventBus();
    }


    static GoodsTypeSelected sampleCallback;

    public static void go(Activity activity, String gameId, ArrayList<CommonGoodsCfg> commonGoodsInfoList, GoodsTypeSelected callback) {
        // Static, so the callback outlives this call and is shared by all instances until the next
        // go call replaces it.
        sampleCallback = callback;
        Class fragClass = SelectGoodsTypeFragment_.class;
        // The Bundle is taken from a builder-made SelectGoodsTypeFragment_ and passed with that
        // class to GenericFragmentActivity.start.
        Bundle fragArgs = SelectGoodsTypeFragment_.builder().gameId(gameId).commonGoodsInfoList(commonGoodsInfoList).build().getArguments();
        GenericFragmentActivity.start(activity, fragClass, fragArgs);
    }

    @ItemClick(R.id.list_goodtype)
    void onItemClicked(int position) {
        TypeCondition condition = type_list.get(position);

        if (isFromSearch) {
            for (TypeCondition typeCondition : type_list) {
                // Marks only the tapped type, compared with equals, and clears all others before
                // the list redraws.
                typeCondition.is_sel_img_r = typeCondition.equals(condition);
            }
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().post(condition);
    }

    /**
     * Returns the first entry whose goods_type matches, or null when nothing matches or the list
     * is absent.
     */
    CommonGoodsCfg getCommonGoodsInfoWithType(int goods_type) {
        if (commonGoodsInfoList != null) {
            for (CommonGoodsCfg cfg : commonGoodsInfoList) {
                if (cfg.goods_type == goods_type) {
                    return cfg;
                }
            }
        }
        return null;
    }

    @Override
    public void onFilterReset() {

    }
}
