/*
 * Shows the success screen for one listing, identified by bookid. initViews asks
 * ServiceApi.getGoodDetailJishou for the listing and fills the warning bar, state texts and item
 * view from the JishouAccounts it gets back. Once that data arrives, it asks for an ad config
 * keyed on the listing's game and goods type, and may show a single banner. The fetched listing is
 * kept in a field that the item-view and next-button handlers read, so both handlers do nothing
 * until the first request succeeds. The next button is visible only when isOnshelf is true, and it
 * passes accountInfo on to SMSkip.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJishou;
import com.quararex.mhh.business.flow.common.manager.sell.JsSellManager;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sell_jishou_success)
public class FillSellingJishouAccountSuccessFragment extends BaseFragment {

    /**
     * Read from the fragment arguments before the views are bound, and used only as the id for the
     * detail request.
     */
    @FragmentArg
    String bookid;
    @FragmentArg
    boolean isOnshelf;
    @FragmentArg
    UserAccountInfo accountInfo;

    @ViewById
    ItemViewSimpleJishou jishouView;
    @ViewById
    TextView home_btn, next_btn;
    @ViewById
    TextView description, state;
    @ViewById
    McTitleBarExt title;
    @ViewById
    WarningBar warningBar;
    @ViewById
    AdBar adBar;
    /**
     * Stays null until the detail request succeeds, and nothing resets it afterwards; the click
     * handlers check it for null before using it.
     */
    JishouAccounts jishouAccounts;

    @AfterViews
    void initViews() {
        // The back arrow finishes the whole host activity, because this fragment is the only
        // content of its GenericFragmentActivity.
        title.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {

                getActivity().finish();
            }

        });

        next_btn.setVisibility(isOnshelf ? View.VISIBLE : View.GONE);

        // The callback is built with the activity, while the nested ad callback below is built
        // without one.
        ServiceApi.getGoodDetailJishou(bookid, null, null, new MhhReqCallback<JishouAccounts>(getActivity()) {

            @Override
            protected void onSuccess(final JishouAccounts jishouAccounts) {
                // The callback parameter has the same name as the field, so the outer instance is
                // named explicitly to store the listing for the click handlers.
                FillSellingJishouAccountSuccessFragment.this.jishouAccounts = jishouAccounts;
                // The warning text is taken from JsSellManager, built from the activity and the
                // fetched listing, instead of from a field of the response.
                JsSellManager mJsSellManager = new JsSellManager(FillSellingJishouAccountSuccessFragment.this.getActivity(), jishouAccounts);
                warningBar.setText(mJsSellManager.getWarningText());
                state.setText(jishouAccounts.state_desc);
                description.setText(jishouAccounts.state_hint);
                jishouView.bind(jishouAccounts);

                // The ad request is chained inside the detail callback because it needs the
                // listing's game_id and goods_type, sent as strings with the placement key
                // "publish_suc".
                ServiceApi.GetAdvertiseCfg("publish_suc", String.valueOf(FillSellingJishouAccountSuccessFragment.this.jishouAccounts.game_id), String.valueOf(FillSellingJishouAccountSuccessFragment.this.jishouAccounts.goods_type),
                        new MhhReqCallback<AdCfg>() {
                            @Override
                            protected void onSuccess(final AdCfg adcfg) {
                                // The response can arrive after onDestroyView has cleared adBar or
                                // after the fragment has been detached, so it is dropped in either
                                // case.
                                if (adBar == null || getContext() == null) {
                                    return;
                                }
                                if (adcfg.content != null && adcfg.content.list != null) {
                                    // Only a list with exactly one entry is handled; an empty list
                                    // or one with several entries leaves the bar as the layout
                                    // defines it.
                                    if (adcfg.content.list.size() == 1) {
                                        AdCfg.AdInfo info = adcfg.content.list.get(0);
                                        String close_tag = adBar.getCloseTag(FillSellingJishouAccountSuccessFragment.this.getContext());
                                        // If the tag held by adBar equals this config's
                                        // update_time, the bar is hidden; a config with a
                                        // different update_time shows again. An entry with no
                                        // image leaves the bar unchanged.
                                        if (!StringUtil.isEmpty(close_tag) && close_tag.equals(adcfg.update_time)) {
                                            adBar.setVisibility(View.GONE);
                                        } else if (info == null || StringUtil.isEmpty(info.img_url)) {
                                        } else {
                                            // All setters run before init(), which is called last
                                            // so it sees the complete configuration.
                                            adBar.setVisibility(View.VISIBLE);
                                            adBar.setUpdate_time(adcfg.update_time);
                                            adBar.setUrl(info.link_url);
                                            adBar.setIsShowLabel(info.icon_flag);
                                            adBar.setImageUrl(info.img_url);
                                            adBar.init();
                                        }
                                    }
                                }

                            }

                        });

            }
        });

    }

    /**
     * Packs the three values into an argument bundle with the subclass's builder and opens that
     * subclass in a GenericFragmentActivity. accountInfo is stored with putSerializable.
     */
    public static void go(Activity activity, String bookid, UserAccountInfo accountInfo, boolean isOnshelf) {
        GenericFragmentActivity.start(activity, FillSellingJishouAccountSuccessFragment_.class,
                FillSellingJishouAccountSuccessFragment_.builder().bookid(bookid).isOnshelf(isOnshelf).accountInfo(accountInfo).build().getArguments());
    }

    @Click
    void home_btn() {
        // The current host is finished after opening home, so pressing back does not return to
        // this screen.
        HomeActivity.goHome(getActivity());
        getActivity().finish();

    }

    // 跳转到详情页
    @Click
    void jishouView() {
        // A tap before the listing loads is ignored; goods_type is converted through
        // Constants.getInnerGoodType before it is passed to the detail page.
        if (jishouAccounts == null) return;
        DetailActivity.go(getActivity(), jishouAccounts.game_id, Constants.getInnerGoodType(jishouAccounts.goods_type), jishouAccounts.book_id);
    }

    @Click
    void next_btn() {
        if (jishouAccounts == null) return;
        if (jishouAccounts.game_id == 791000282) { // 该游戏先展示自动上架介绍页，再按所选类型进入发布流程
            AutoOnshelfWebViewFragment.go(getActivity(), new GoodsTypeSelected() {
                @Override
                public void OnSelect(TypeCondition condition, String typeName, CommonGoodsCfg cfg) {
                    // 选择了微信QQ，走自动上架发布
                    if ("微信QQ".equals(typeName)) {
                        SMSkip.goAutoSell(jishouAccounts.game_id, jishouAccounts.game_name, accountInfo, getActivity());
                    } else {
                        // 其他类型走寄售上架流程
                        SMSkip.goJiShouSell(jishouAccounts.game_id, jishouAccounts.game_name, accountInfo, getActivity(), false);
                    }
                }
            });
        } else {
            // Every other game goes straight to the consignment flow, passing false as the last
            // argument, the same as the non-WeChat/QQ branch above.
            SMSkip.goJiShouSell(jishouAccounts.game_id, jishouAccounts.game_name, accountInfo, getActivity(), false);
        }

    }
}
