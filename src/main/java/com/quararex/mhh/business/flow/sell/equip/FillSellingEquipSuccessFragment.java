/*
 * Shows the result page after an equipment listing is submitted. It loads the listing by bookid
 * and fills the warning, state, description and item views. It then requests an ad configuration
 * keyed by the listing's game and goods type and shows or hides the ad bar. The underscore
 * subclass fills the annotated views and arguments before initViews runs. go launches the page
 * with arguments from that subclass's builder, and the item view and next button handlers act only
 * once the detail request has set zhuangbei.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleZhuangBei;
import com.quararex.mhh.business.flow.common.manager.sell.ZbSellManager;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sell_equip_success)
public class FillSellingEquipSuccessFragment extends BaseFragment {

    @ViewById
    WarningBar warningBar;
    @ViewById
    TextView home_btn, description;
    @ViewById
    TextView next_btn;
    @ViewById
    McTitleBarExt title;

    @ViewById
    TextView state;

    @ViewById
    ItemViewSimpleZhuangBei zhuangbeiView;

    @ViewById
    AdBar adBar;

    @AfterViews
    void initViews(){

        // The left title button finishes the whole hosting activity instead of popping one
        // fragment.
        title.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftButtonClick(View bt)
            {
                getActivity().finish();
            }
        });

        // isOnshelf comes from the fragment arguments; when it is false the next button is removed
        // from layout entirely, not just made invisible.
        next_btn.setVisibility(isOnshelf ? View.VISIBLE : View.GONE);

        // If this request does not reach onSuccess, zhuangbei stays null and the views keep their
        // layout contents.
        ServiceApi.getGoodDetailZhuangBei(bookid, null, null, new MhhReqCallback<ZhuangBei>(getActivity()) {
            @Override
            protected void onSuccess(ZhuangBei data) {

                // zhuangbei is set only when this request succeeds; until then the zhuangbeiView
                // and next_btn click handlers ignore taps.
                zhuangbei = data;

                // The warning text is derived from the freshly loaded listing by ZbSellManager.
                ZbSellManager manager = new ZbSellManager(getActivity(), data);
                warningBar.setText(manager.getWarningText());

                state.setText(data.state_desc);
                description.setText(data.state_hint);

                zhuangbeiView.bind(data);

                // The ad request is nested inside the detail success so that it can pass the
                // listing's game_id and goods_type, converted to strings.
                ServiceApi.GetAdvertiseCfg("publish_suc", String.valueOf(zhuangbei.game_id),String.valueOf(zhuangbei.goods_type),new MhhReqCallback<AdCfg>() {
                    @Override
                    protected void onSuccess(AdCfg data) {
                        // This reply can arrive after onDestroyView has nulled adBar or after the
                        // fragment has detached, so it exits early instead of touching a missing
                        // view or context.
                        if (adBar == null || getContext() == null) {
                            return;
                        }
                        // Only a list of exactly one entry is handled; a null, empty or longer
                        // list leaves adBar as the layout defines it.
                        if (data.content != null && data.content.list != null && data.content.list.size() == 1) {
                            AdCfg.AdInfo adInfo = data.content.list.get(0);

                            String closeTag = adBar.getCloseTag(getContext());
                            // A stored close tag equal to this config's update_time hides the bar;
                            // any other update_time, or no tag, falls through to showing the ad
                            // when it has an image URL.
                            if (!StringUtil.isEmpty(closeTag) && closeTag.equals(data.update_time)) {
                                adBar.setVisibility(View.GONE);
                            } else if (adInfo != null && !StringUtil.isEmpty(adInfo.img_url)) {
                                adBar.setVisibility(View.VISIBLE);
                                adBar.setUpdate_time(data.update_time);
                                adBar.setUrl(adInfo.link_url);
                                adBar.setIsShowLabel(adInfo.icon_flag);
                                adBar.setImageUrl(adInfo.img_url);
                                // init is called only after every property has been set on the
                                // bar.
                                adBar.init();
                            }
                        }
                    }
                });
            }
        });
    }

    @FragmentArg
    String bookid;

    @FragmentArg
    boolean isOnshelf;

    @FragmentArg
    UserAccountInfo accountInfo;

    @FragmentArg
    TypeCondition type_condition;



    public static void go(Activity activity, String bookid, UserAccountInfo accountInfo, boolean isOnShelf, TypeCondition type_condition) {
        // The builder is used only to produce an argument Bundle; passing the underscore class
        // lets the hosting activity create the variant that performs injection.
        GenericFragmentActivity.start(activity, FillSellingEquipSuccessFragment_.class,
                FillSellingEquipSuccessFragment_.builder()
                        .bookid(bookid)
                        .isOnshelf(isOnShelf)
                        .accountInfo(accountInfo)
                        .type_condition(type_condition)
                        .build()
                        .getArguments());
    }

    @Click
    void home_btn() {
        HomeActivity.goHome(getActivity());
        // The home screen is started first, then the current activity is finished so it does not
        // stay behind it.
        getActivity().finish();
    }

    @Click
    void zhuangbeiView() {
        if (zhuangbei == null) {
            return;
        }
        // The listing's goods_type is mapped through Constants.getInnerGoodType before the detail
        // page opens.
        DetailActivity.go(getActivity(), zhuangbei.game_id, Constants.getInnerGoodType(zhuangbei.goods_type), zhuangbei.book_id);
    }

    ZhuangBei zhuangbei;

    @Click
    void next_btn() {
        if (zhuangbei == null) {
            return;
        }
        // Starts another equipment sale for the same game, account and type condition, passing an
        // empty string as the last argument.
        SMSkip.goZhuangBeiSell(zhuangbei.game_id, zhuangbei.game_name, accountInfo, getActivity(), type_condition,"");
    }
}
