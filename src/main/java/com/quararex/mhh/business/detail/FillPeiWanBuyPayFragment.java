/*
 * Order screen for one PeiWan item. It loads the item's detail and a game-specific input form in
 * two independent requests. On the buy button it validates the form, splits the values into plain
 * and secret maps, and asks for confirmation before submitting the order. The detail request fills
 * itemPeiwan and totalPrice; the form request builds templateWithGroup from the "head" group,
 * prefills it and sets up its last text input. pay needs both results and returns quietly until
 * then, and a successful order closes the activity.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimplePeiWan;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.PeiWan;
import com.quararex.mhh.model.Reason;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_peiwan_buy_pay)
public class FillPeiWanBuyPayFragment extends BaseFragment {

    @FragmentArg
    String bookId;

    /**
     * Used both to look up game info for the title and to request the form template.
     */
    @FragmentArg
    int gameId;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    RelativeLayout area;

    @ViewById
    TextView areaValue;

    @ViewById
    ItemViewSimplePeiWan vItemPeiwan;

    @ViewById
    TextView tvBuy;

    @ViewById
    TextView pay_amount;

    @ViewById
    LinearLayout temp_layout;

    private GameResponse gameInfo;
    private PeiWan itemPeiwan;
    private String totalPrice;
    private UITemplateWithGroup templateWithGroup;
    private TemplateResponse templateResponse;
    /**
     * A single shared serializer for all the JSON strings sent with the order.
     */
    private Gson gson = new Gson();
    /**
     * Filled by pay from the form's display maps and kept for the confirm click that sends them.
     */
    private List<Reason> buyer_tips;
    private Map<String, String> buyer_value;
    private Map<String, String> secret_value;
    private List<Reason> secret_tips;
    private String secretValue;

    public static void go(Activity activity, int gameId, String bookId) {
        GenericFragmentActivity.start(
                activity,
                FillPeiWanBuyPayFragment_.class,
                FillPeiWanBuyPayFragment_.builder().gameId(gameId).bookId(bookId)
                        .build().getArguments());
    }

    @AfterViews
    void initView() {

        // The title is set only when the game is known and has ext_info; otherwise the layout's
        // own title stays.
        gameInfo = GameResponse.getGameInfo(gameId);
        if (gameInfo != null && gameInfo.ext_info != null)
            titleBar.setTitle(gameInfo.game_name + "陪玩");

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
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

    private void initData() {
        // The two requests run independently and may finish in either order, which is why pay
        // checks for both results.
        addRequestTag(ServiceApi.getPeiWanDetail(bookId,
                new MhhReqCallback<PeiWan>() {
                    @Override
                    protected void onSuccess(PeiWan peiWan) {
                        itemPeiwan = peiWan;
                        totalPrice = peiWan.price;
                        // price arrives as a string; Float.valueOf throws NumberFormatException if
                        // it does not parse.
                        pay_amount.setText(PriceFormator.format(Float.valueOf(peiWan.price)));
                        vItemPeiwan.bind(peiWan);
                    }
                }));
        addRequestTag(ServiceApi.queryGameTemplateByLevel(gameId, TypeCondition.PeiWan.typeId, 1, 0, null,
                new MhhReqCallback<TemplateResponse>() {
                    @Override
                    protected void onSuccess(TemplateResponse templateResponse) {
                        // The form is built only when the response carries at least one group;
                        // otherwise templateWithGroup stays null and pay does nothing.
                        if (templateResponse != null && templateResponse.content != null && templateResponse.content.groups != null && templateResponse.content.groups.size() > 0) {
                            createTemplateUI(templateResponse);
                        }
                    }
                }));
    }

    @Click(R.id.tvBuy)
    void pay() {

        // The form and the detail arrive asynchronously, so taps before both arrive do nothing.
        if (templateWithGroup == null || itemPeiwan == null || totalPrice == null) {
            return;
        }
        // validate returns a message rather than a flag. Only the exact pass text lets the order
        // go on; any other text is shown as a toast.
        String validate = templateWithGroup.validate();
        if (!validate.equals("校验通过")) {
            ToastUtil.show(getActivity(), validate);
            return;
        }

        /**
         * 获取输入框的值
         */
        buyer_value = templateWithGroup.getNoSecretUploadDataWithID("head");
        secret_value = templateWithGroup.getSecretUploadDataWithID("head");

        /**
         * 获取买家信息
         */
        Map<String, String> showNoSecretInfo = templateWithGroup.getShowNoSecretDataWithID("head");

        // The display maps hold the values to show. Each entry with a non-empty value becomes a
        // Reason with name and value, so fields a="x" and b="" yield one Reason for a.
        if (showNoSecretInfo != null && showNoSecretInfo.size() > 0) {
            buyer_tips = new ArrayList<>();

            for (String key : showNoSecretInfo.keySet()) {
                Reason reason = new Reason();
                reason.name = key;
                reason.value = showNoSecretInfo.get(key);
                if (StringUtil.isNotEmpty(reason.value))
                    buyer_tips.add(reason);
            }
        }

        /**
         * 获取密码框的值
         */
        Map<String, String> showSecretInfo = templateWithGroup.getShowSecretDataWithID("head");

        if (showSecretInfo != null && showSecretInfo.size() > 0) {
            secret_tips = new ArrayList<>();

            for (String key : showSecretInfo.keySet()) {
                Reason reason = new Reason();
                reason.name = key;
                reason.value = showSecretInfo.get(key);
                if (StringUtil.isNotEmpty(reason.value))
                    secret_tips.add(reason);
            }
        }

        // secretValue holds the JSON of the secret map, or is empty when the form has no secret
        // values.
        secretValue = "";
        if (secret_value != null && secret_value.size() > 0) {
            secretValue = gson.toJson(secret_value);
        }

        // Formats the price to two decimals for the confirmation text; for example, "12.5" becomes
        // "12.50".
        String resultPrice = new DecimalFormat("0.00").format(Float.valueOf(totalPrice));
        // itemPeiwan is known to be set here, since taps before the detail arrives return early.
        Spanned message = Html.fromHtml(String.format(getResources().getString(R.string.confirm_peiwan_account_buy_msg), itemPeiwan.p_name, itemPeiwan.play_type_name, itemPeiwan.play_level_name, resultPrice));
        final PublicDialog buyConfirmDialog = new PublicDialog(getActivity(), "确认购买", "取消", null, "确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the buyer and secret tip lists and the plain upload map as JSON,
                        // plus the secret map that pay already serialized.
                        GBaoServiceApi.buyPeiWanWithInfo(getActivity(), bookId,
                                gson.toJson(buyer_tips), gson.toJson(buyer_value), gson.toJson(secret_tips), secretValue, new DefaultSampleCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The fragment may be detached by the time the order
                                        // succeeds, so the activity is checked before finishing
                                        // it.
                                        if (getActivity() != null)
                                            getActivity().finish();
                                    }
                                });

                    }
                }, message, null);
        buyConfirmDialog.show();
    }

    /**
     * Stores the response for getLastInputViewID, rebuilds the "head" form in temp_layout,
     * prefills it, and then configures its last input. Old children are removed first so a
     * repeated response does not stack a second form.
     */
    private void createTemplateUI(TemplateResponse templateResponse) {
        this.templateResponse = templateResponse;
        templateWithGroup = new UITemplateWithGroup(
                new TemplateFactroy(getActivity()), templateResponse);
        if (temp_layout.getChildCount() > 0)
            temp_layout.removeAllViews();
        templateWithGroup.createView(temp_layout, "head");
        templateWithGroup
                .setGroupFieldChangedListener(new GroupFieldChangedListener() {
                    @Override
                    public void onGroupFieldValueChanged(String groupId,
                                                         TemplateResponse.TemplateField field, String value) {
                    }
                });

        bindData2TemplateUI();
        setLastInputView();
    }

    private void bindData2TemplateUI() {
        Map<String, String> templateData = new LinkedHashMap<String, String>();
        UserAccountInfo ehData = null;
        // The map returned by Session.loadPersonnalData is applied as the form's initial values.
        templateData = Session.loadPersonnalData(templateData, ehData);
        templateWithGroup.setValues(templateData);
    }

    /**
     * Returns the id of the last field of type "input" in the "head" group. Fields [input a,
     * select b, input c] give "c"; a head group with no input gives an empty string; no head group
     * gives null.
     */
    private String getLastInputViewID() {
        for (TemplateResponse.GroupItem group : templateResponse.content.groups) {
            if (group.id.equals("head")) {
                String id = "";
                for (TemplateResponse.TemplateField field : group.fields) {
                    if (field.type.equals("input")) {
                        id = field.id;
                    }
                }
                return id;
            }
        }
        return null;
    }

    /**
     * Makes the keyboard on the form's last text input show a Done action. The view for that id
     * must be a TemplateInputView, or the cast fails.
     */
    private void setLastInputView() {
        String id = getLastInputViewID();
        if (id == null) {
            return;
        }
        EditText etSmsCode = ((TemplateInputView) templateWithGroup
                .getView(id)).getEditTextView();
        etSmsCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etSmsCode
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Done hides the keyboard and shows a toast instead of moving focus, and
                        // returning true consumes the action. Other actions return false and fall
                        // through to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager m = (InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            m.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            ToastUtil.show(getActivity(), "下面没有内容了！");
                            return true;
                        }
                        return false;
                    }
                });

    }

    @Click(R.id.area)
    void selectArea() {

    }
}
