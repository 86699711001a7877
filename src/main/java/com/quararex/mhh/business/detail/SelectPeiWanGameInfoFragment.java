/*
 * Screen where the user picks options for a PeiWan order in one game, sees the resulting price and
 * moves on to payment. initView sets the title and game name and binds the bottom bar with no
 * price, so its button starts disabled. It then sets the draft key and loads the option template.
 * When the template arrives its views are built and the earlier draft is restored. Each later
 * field change saves the draft and requests a price, whose reply sets the bar's amount and the
 * book id; the next button opens the payment screen for that book id or shows a toast when none
 * has arrived.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.PeiWanBuyInfo;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_peiwan_gameinfo)
public class SelectPeiWanGameInfoFragment extends BaseFragment {

    /**
     * Game id from the fragment arguments; it keys the game lookup, the template and price
     * requests and the draft.
     */
    @FragmentArg
    int gameId;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    LinearLayout gameinfo_template;
    @ViewById
    PayDetailBottomBarView bottomBar;

    @ViewById
    TemplateTextView game_name;

    private GameResponse gameInfo;
    /**
     * Last set of head-group values sent for pricing.
     */
    private Map<String, String> template_value;
    private UITemplateWithGroup templateWithGroup;
    //草稿key
    private static String DRIFT_KEY = "";

    /**
     * Null until a price reply arrives; the bottom bar's next action depends on it.
     */
    private String bookId;

    public static void go(Activity activity, int gameId) {
        GenericFragmentActivity.start(activity, SelectPeiWanGameInfoFragment_.class, SelectPeiWanGameInfoFragment_.builder().gameId(gameId).build().getArguments());
    }

    @AfterViews
    void initView() {
        gameInfo = GameResponse.getGameInfo(gameId);
        // The title is set only when both the game and its ext_info are known; otherwise the
        // layout's title stays.
        if (gameInfo != null && gameInfo.ext_info != null) {
            titleBar.setTitle(gameInfo.game_name + "陪玩");
        }
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        game_name.setText("游戏");
        // GameResponse may have no entry for gameId, so the value is set only when gameInfo exists.
        if (gameInfo != null) {
            game_name.setValue(gameInfo.game_name);
        }
        // With a null amount, bind disables the next button and shows a zero price until
        // getPeiwanGoodPrice supplies one.
        bottomBar.bind(getActivity(), "next", null, new DefaultSampleCallback() {
            public void onSuccess() {
                // Covers a click that arrives after the fragment has left its activity.
                if(getActivity() == null) return;
                if (!StringUtil.isEmpty(bookId)){
                    FillPeiWanBuyPayFragment.go(getActivity(), gameId, bookId);
                } else {
                    ToastUtil.showToast(getActivity(), "无该商品");
                }
            }
        });
        // The key must be set before initData, because the template reply reads the draft with it.
        setDriftKey();
        initData();
    }

    private void initData() {
        addRequestTag(ServiceApi.queryGameTemplateByLevel(gameId, TypeCondition.PeiWan.typeId, 3, 0, null, new MhhReqCallback<TemplateResponse>() {
            protected void onSuccess(TemplateResponse response) {
                // Nothing is built unless the reply has at least one group.
                if (response != null && response.content != null && response.content.groups != null && response.content.groups.size() > 0) {
                    templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), response);
                    // Clears views from an earlier load so a repeated load does not stack two
                    // copies.
                    if (gameinfo_template.getChildCount() > 0) {
                        gameinfo_template.removeAllViews();
                    }
                    templateWithGroup.createView(gameinfo_template, "head");
                    templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
                        @Override
                        public void onGroupFieldValueChanged(String groupId, TemplateResponse.TemplateField fieldInfo, String newValue) {
                            // Each field change saves the draft first, then requests a new price.
                            saveDrift();
                            getPeiwanGoodPrice();
                        }
                    });
                    // Restores the saved draft into the new views; with no saved draft getDrift
                    // passes an empty map.
                    templateWithGroup.setValues(getDrift());
                }
            }
        }));
    }

    private void getPeiwanGoodPrice() {
        // Only the head group's values, keyed by field id, are sent to price the order.
        template_value = templateWithGroup.getUploadDataWithID("head");
        addRequestTag(ServiceApi.getPeiWanInfo(getActivity(), gameId, template_value, new MhhReqCallback<PeiWanBuyInfo>() {
            @Override
            protected void onSuccess(PeiWanBuyInfo peiWanBuyInfo) {
                // An empty price disables the next button again; bookId is replaced by each reply,
                // so the last reply to arrive wins.
                bottomBar.setPrice(peiWanBuyInfo.price);
                bookId = peiWanBuyInfo.book_id;
            }
        }));
    }


    private void setDriftKey(){
        if(Session.UserInfo != null){
            // Combines the literal prefix, the game id and the user's mid, e.g. game 12 and mid
            // 345 give "peiwan12345"; with no user the key is left as it was.
            DRIFT_KEY = "peiwan"+gameId+ Session.UserInfo.mid;
        }
    }

    /**
     * 保存草稿
     */
    private void saveDrift() {
        // The draft stores getAllUploadData, unlike pricing, which sends only the head group's
        // values.
        Map<String, String> value = templateWithGroup.getAllUploadData();
        L.d("gson      " + DRIFT_KEY, App.getInstance().gson.toJson(value));
        SharedPreferencesUtil.setSharedPreferences(getActivity(), DRIFT_KEY, App.getInstance().gson.toJson(value));
    }

    /**
     * 取草稿
     */
    private Map<String, String> getDrift(){
        // An empty default means no draft; the stored JSON is read back as a string-to-string map,
        // the same shape saveDrift wrote.
        String result = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), DRIFT_KEY, "");
        L.d("gson get     " + DRIFT_KEY, result);
        if (!StringUtil.isEmpty(result)) {
            Type jsonType = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> draval = App.getInstance().gson.fromJson(result, jsonType);
            return draval;
        } else {
            return new HashMap<>();
        }
    }

}
