/*
 * Shows a purchase form for a "ShouChong" item, or a "XuChong" item when isXuChong is set, then
 * submits the order. initView sets the title and calls initData. initData requests the page info
 * for bookId; its success callback fills the price and description fields, builds the template
 * form and shows the area row if the template asks for it. selectArea stores the chosen region and
 * server in areaId and groupId. pay validates the form, splits it into plain and secret values,
 * shows a confirmation dialog and, on confirm, calls the matching GBaoServiceApi buy method,
 * closing the activity on success. pay does nothing until a response carrying a template has
 * arrived, because templateWithGroup is only set in createTemplateUI.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleShouChong;
import com.quararex.mhh.business.flow.sell.AreaListDialog;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.Reason;
import com.quararex.mhh.model.ShouChongAccountsFillInfo;
import com.quararex.mhh.model.XuChongAccountFillInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_buy_pay)
public class FillShouChongBuyPayFragment extends BaseFragment {
    @ViewById
    McTitleBarExt   titleBar;
    @ViewById
    TextView        pay_amount;
    @ViewById
    TextView        tvBuy;
    @ViewById
    ItemViewSimpleShouChong    vItemShouchong;
    @ViewById
    RelativeLayout  area;
    @ViewById
    TextView        areaValue;

    @ViewById
    LinearLayout              temp_layout;

    /**
     * Used to look up GameResponse in initView and to build the area filter in selectArea.
     */
    @FragmentArg
    int             gameId;
    /**
     * Chooses the template group, the page-info request, the goodsType and the buy call throughout
     * the fragment.
     */
    @FragmentArg
    boolean         isXuChong;
    /**
     * Sent with both the page-info request and the buy request.
     */
    @FragmentArg
    String          bookId;
    @FragmentArg
    String          appName;
    @FragmentArg
    String          channelName;
    /**
     * Used only on the XuChong path: in the page-info request, the buy request and the
     * confirmation message.
     */
    @FragmentArg
    int             num;
    /**
     * Added to the secret values under "dep_account" on the XuChong path only.
     */
    @FragmentArg
    String          depAccount;

    /**
     * These fields are filled by the onSuccess callbacks in initData and read later by selectArea
     * and pay, so they keep their defaults (0 or null) until a response arrives.
     */
    private int     appId;
    private int     channelId;
    private String  title;
    private String  deliverType;
    private String  showPrice;
    private String  totalPrice;
    /**
     * Set to 4 for XuChong and 3 otherwise, and passed to AreaListDialog.
     */
    private int     goodsType;
    private String  depMethod;
    private String  secretValue;

    private GameResponse          gameInfo;


    /**
     * Template group ids; initData puts one of them in groupName, which then selects the group for
     * createView, value extraction and the last-input lookup.
     */
    private final String GROUP_DEP_INFO = "depTemplate";
    private final String GROUP_CONDEP_INFO = "conDepTemplate";
    private UITemplateWithGroup   templateWithGroup;
    private String                groupName = GROUP_DEP_INFO;
    private TemplateResponse      templateResponse;

    /**
     * Both keep -99 and are sent as-is to the buy call when the user never picks an area.
     */
    private int     groupId = -99;
    private int     areaId  = -99;

    /**
     * Filled in pay from the template and serialized with gson for the buy request.
     */
    private Map<String, String>   buyer_value;
    private List<Reason> buyer_tips;
    private Map<String, String> secret_value;
    private List<Reason> secret_tips;
    private Gson gson = new Gson();

    /**
     * Starts the generic host activity with the generated subclass, packing every argument into
     * the Bundle through its builder.
     */
    public static void go(Activity context, int gameId, String appName,
            String channelName, String bookId, int num, boolean isXuChong,
            String depAccount) {
        GenericFragmentActivity.start(
                context,
                FillShouChongBuyPayFragment_.class,
                FillShouChongBuyPayFragment_
                .builder()
                .gameId(gameId)
                .appName(appName)
                .channelName(channelName)
                .bookId(bookId)
                .num(num)
                .isXuChong(isXuChong)
                .depAccount(depAccount)
                .build()
                .getArguments());
    }

    @AfterViews
    void initView() {
        // The title is only changed when the game info and its ext_info exist; otherwise the title
        // bar keeps what the layout gives it.
        gameInfo = GameResponse.getGameInfo(gameId);
        if (gameInfo != null && gameInfo.ext_info != null) {
            if (isXuChong) {
                titleBar.setTitle(gameInfo.ext_info.ad_text + "续充");
            } else {
                titleBar.setTitle(gameInfo.ext_info.ad_text);
            }
        }
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                return false;
            }
        });
        initData();
    }

    /**
     * Sends one of two page-info requests; the tag returned by the chosen call is handed to
     * addRequestTag after the branch.
     */
    private void initData() {
        String reqTag = null;
        if (isXuChong) {
            // groupName must be set here, before the response arrives, because createTemplateUI
            // reads it to pick the group to render.
            groupName = GROUP_CONDEP_INFO;
            reqTag = ServiceApi.getXuChongFillPageInfo(getActivity(),
                    bookId, num, new MhhReqCallback<XuChongAccountFillInfo>(getActivity()) {
                @Override
                protected void onSuccess(XuChongAccountFillInfo response) {
                    appId = response.game_app_os;
                    channelId = response.game_operator_id;
                    title = response.goods_name;
                    totalPrice = response.total_price;
                    showPrice = response.item_name;
                    deliverType = response.deliver_type_desc;
                    depMethod = response.dep_method;
                    vItemShouchong.bind(response);
                    // total_price arrives as a string and is parsed to a float before formatting.
                    pay_amount.setText(PriceFormator.format(Float
                            .valueOf(response.total_price)));

                    goodsType = 4;

                    // The form is only built when the template, its content and its groups all
                    // exist; otherwise templateWithGroup stays null and the buy button does
                    // nothing.
                    if (response.buy_template != null
                            && response.buy_template.content != null
                            && response.buy_template.content.groups != null) {
                        // createTemplateUI also stores the response, which getLastInputViewID
                        // needs.
                        createTemplateUI(response.buy_template);
                        createAreaUI(response.buy_template.content.groups);
                    }
                }
            });
        } else {
            groupName = GROUP_DEP_INFO;
            reqTag = ServiceApi.getShouChongFillPageInfo(getActivity(),
                    bookId, new MhhReqCallback<ShouChongAccountsFillInfo>(getActivity()) {
                @Override
                protected void onSuccess(ShouChongAccountsFillInfo response) {
                    appId = response.game_app_os;
                    channelId = response.game_operator_id;
                    title = response.goods_name;
                    totalPrice = response.total_price;
                    showPrice = response.item_name;
                    deliverType = response.deliver_type_desc;
                    depMethod = response.dep_method;
                    vItemShouchong.bind(response);
                    pay_amount.setText(PriceFormator.format(Float
                            .valueOf(response.total_price)));
                    goodsType = 3;

                    if (response.buy_template != null
                            && response.buy_template.content != null
                            && response.buy_template.content.groups != null) {
                        createTemplateUI(response.buy_template);
                        createAreaUI(response.buy_template.content.groups);
                    }
                }
            });
        }
        addRequestTag(reqTag);
    }

    @Click(R.id.area)
    void selectArea() {
        // The region list is filtered by game, platform (appId) and operator (channelId), so
        // picking before the page info arrives filters with 0 ids.
        GoodFilterCondition filterCondition = new GoodFilterCondition(
                String.valueOf(gameId));
        filterCondition.platform(appId, "");
        filterCondition.operator(channelId, "");
        // 选择大区
        AreaListDialog.show(getActivity(), filterCondition,
                new AreaListDialog.AreaCallback() {
            @Override
            public void callback(int regionId, String regionName,
                        int serverId, String serverName) {
                areaId = regionId;
                groupId = serverId;
                // A serverId of -1 shows the region alone: region "R1" with server "S2" shows
                // "R1/S2", and with serverId -1 only "R1".
                areaValue.setText(
                        regionName
                        + (serverId == -1 ? "" : ("/" + serverName)));
            }
        }, false, false, goodsType);
    }

    @Click(R.id.tvBuy)
    void pay() {
        // Returns silently while the form is not built.
        if (templateWithGroup == null) return;
        // validate returns a message; only the exact pass text lets the purchase go on, and any
        // other text is shown as a toast.
        String m_templateTips = templateWithGroup.validate();
        if (!m_templateTips.equals("校验通过")) {
            ToastUtil.show(getActivity(), m_templateTips);
            return;
        }
        // Plain and secret values of the current group are read separately because the buy calls
        // send them as separate parameters.
        buyer_value = templateWithGroup
                .getNoSecretUploadDataWithID(groupName);
        secret_value = templateWithGroup
                .getSecretUploadDataWithID(groupName);

        if (isXuChong) { //续充
            // Makes sure dep_account is sent even when the template has no secret fields.
            if (secret_value != null) {
                secret_value.put("dep_account", depAccount);
            } else {
                secret_value = new HashMap<>();
                secret_value.put("dep_account", depAccount);
            }

            // Secret display values become name/value tips, and entries with empty values are
            // skipped.
            Map<String, String> m_showSecretDataWithID = templateWithGroup.getShowSecretDataWithID(groupName);
            if (m_showSecretDataWithID != null &&
                    m_showSecretDataWithID.size() > 0) {
                secret_tips = new ArrayList<Reason>();
                for (String key : m_showSecretDataWithID.keySet()) {
                    Reason reason = new Reason();
                    reason.name = key;
                    reason.value = m_showSecretDataWithID.get(key);
                    if (StringUtil.isNotEmpty(reason.value)) {
                        secret_tips.add(reason);
                    }
                }
            }
            // Formats the total to two decimals, for example "12.5" becomes "12.50".
            String price = new DecimalFormat("0.00")
                    .format(Float.valueOf(totalPrice));
            // The arguments fill the resource's placeholders in this order: title, depAccount,
            // deliverType, showPrice, num, depMethod, price.
            Spanned message = Html.fromHtml(String
                    .format(getResources().getString(
                                            R.string.confirm_xuchong_account_buy_msg),
                            title, depAccount, deliverType,
                            showPrice, num + "", depMethod,
                            price));
            new PublicDialog(
                    getActivity(),
                    "确认购买",
                    "取消",
                    null,
                    "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Maps and lists are sent as JSON text, and a null one serializes to
                            // the text null.
                            GBaoServiceApi.buyXuChongWithInfo(
                                    getActivity(),
                                    areaId,
                                    groupId,
                                    bookId,
                                    num,
                                    gson.toJson(buyer_value),
                                    gson.toJson(secret_tips),
                                    gson.toJson(secret_value),
                                    new DefaultSampleCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The request can finish after the fragment has left
                                            // its activity, so the null check avoids a crash.
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    });
                        }
                    }, message,null).show();
            // Ends here so the ShouChong path below does not also run.
            return;
        }

        // 标签展示
        Map<String, String> m_showNoSecretDataWithID = templateWithGroup
                .getShowNoSecretDataWithID(groupName);
        // Plain display values become buyer_tips, skipping empty ones; addModifyData later adds
        // the game details in front of them.
        if (m_showNoSecretDataWithID != null &&
                m_showNoSecretDataWithID.size() > 0) {
            buyer_tips = new ArrayList<Reason>();
            for (String key : m_showNoSecretDataWithID.keySet()) {
                Reason reason = new Reason();
                reason.name = key;
                reason.value = m_showNoSecretDataWithID.get(key);
                if (StringUtil.isNotEmpty(reason.value)) {
                    buyer_tips.add(reason);
                }
            }
        }
        Map<String, String> m_showSecretDataWithID = templateWithGroup
                .getShowSecretDataWithID(groupName);
        if (m_showSecretDataWithID != null
                && m_showSecretDataWithID.size() > 0) {
            secret_tips = new ArrayList<Reason>();
            for (String key : m_showSecretDataWithID.keySet()) {
                Reason reason = new Reason();
                reason.name = key;
                reason.value = m_showSecretDataWithID.get(key);
                if (StringUtil.isNotEmpty(reason.value)) {
                    secret_tips.add(reason);
                }
            }
        }

        // 保密展示
        if (secret_value != null && secret_value.size() > 0) {
            secretValue = gson.toJson(secret_value);
        } else {
            secretValue = "";
        }

        String price = new DecimalFormat("0.00")
                .format(Float.valueOf(totalPrice));
        // This resource takes five values in order: title, deliverType, showPrice, depMethod,
        // price.
        Spanned message = Html.fromHtml(String.format(
                getResources().getString(
                        R.string.confirm_shouchong_account_buy_msg),
                        title, deliverType, showPrice,
                        depMethod, price));

        new PublicDialog(
                getActivity(),
                "确认购买",
                "取消",
                null,
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GBaoServiceApi.buyShouChongWithInfo(
                                getActivity(),
                                areaId,
                                groupId,
                                bookId,
                                gson.toJson(addModifyData(buyer_tips)),
                                gson.toJson(buyer_value),
                                gson.toJson(secret_tips),
                                secretValue,
                                new DefaultSampleCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                });
                    }
                }, message,null).show();
    }

    /**
     * Inserts game name, system (appName) and channel (channelName) at positions 0 to 2 of the
     * given list, changing that list in place, or of a new list when it is null. For example, [A]
     * becomes [game, system, channel, A].
     */
    private List<Reason> addModifyData(List<Reason> list) {
        if (list == null) {
            list = new ArrayList<Reason>();
        }
        Reason r = new Reason();
        r.name = "游戏";
        // The game entry keeps a null value when no game info was found.
        if (gameInfo != null) {
            r.value = gameInfo.game_name;
        }

        Reason r2 = new Reason();
        r2.name = "手机系统";
        r2.value = appName;

        Reason r3 = new Reason();
        r3.name = "渠道";
        r3.value = channelName;

        // 在第0个位置添加信息
        list.add(0, r);
        list.add(1, r2);
        list.add(2, r3);

        return list;
    }

    /**
     * Builds the form from the template: it keeps the response, clears any earlier fields, renders
     * the current group, prefills contact values and sets the Done action on the last input.
     */
    private void createTemplateUI(TemplateResponse templateResponse) {
        this.templateResponse = templateResponse;
        templateWithGroup = new UITemplateWithGroup(
                new TemplateFactroy(getActivity()), templateResponse);
        // Clears fields from an earlier build so a repeated response does not stack a second form.
        if (temp_layout.getChildCount() > 0) {
            temp_layout.removeAllViews();
        }
        templateWithGroup.createView(temp_layout, groupName);

        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {

            @Override
            public void onGroupFieldValueChanged(String groupId, TemplateResponse.TemplateField field, String value) {

            }

        });
        // Prefill must follow createView so the values have fields to go into.
        bindData2TemplateUI();

        // Must run after createView because it looks up the rendered view by field id.
        setLastInputView();
    }

    /**
     * Hides the area row, then shows it again only if some group has the id "area".
     */
    private void createAreaUI(List<TemplateResponse.GroupItem> groups) {
        area.setVisibility(View.GONE);
        for (TemplateResponse.GroupItem group : groups) {
            if ("area".equals(group.id)) {
                area.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void bindData2TemplateUI() {
        // LinkedHashMap keeps the insertion order of the prefill values.
        Map<String, String> tempValues = new LinkedHashMap<>();
        // 初始化模板值
        templateWithGroup.setValues(loadPersonnalData(tempValues));
    }

    //加载联系人信息
    private Map<String, String> loadPersonnalData(Map<String, String> data) {
        // Fills the buyer QQ and phone fields from the logged-in user's session data.
        data.put("buyer_qq",Session.UserInfo.u_qq);
        data.put("buyer_phone", Session.UserInfo.phone);
        return data;
    }

    /**
     * Returns the id of the last "input" field in the current group, "" when the group has none,
     * and null when no group matches. For example, fields [input a, select b, input c] give "c".
     */
    private String getLastInputViewID() {
        for (TemplateResponse.GroupItem gi : templateResponse.content.groups) {
            if (gi.id.equals(groupName)) {
                String tempId = "";
                for (TemplateResponse.TemplateField field : gi.fields) {
                    if (field.type.equals("input")) {
                        tempId = field.id;
                    }
                }
                return tempId;
            }
        }
        return null;
    }

    /**
     * Gives the last input a Done key that closes the keyboard and shows a toast; it returns early
     * when there is no such field.
     */
    private void setLastInputView() {
        String id = getLastInputViewID();
        if (id == null || id.isEmpty()) {
            return;
        }
        // The cast relies on an "input" field's view being a TemplateInputView.
        TemplateInputView view = (TemplateInputView) templateWithGroup.getView(id);
        EditText editText = view.getEditTextView();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ToastUtil.show(getActivity(), "下面没有内容了！");
                    // Returning true consumes the Done action, so the keyboard does not handle it
                    // again.
                    return true;
                }
                return false;
            }
        });
    }
}
