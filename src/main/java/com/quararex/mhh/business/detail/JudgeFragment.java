/*
 * Lets the user submit a price estimate and an optional reason for one account listing, then
 * reports the accepted price back to the caller. go stores the caller's callback in a static
 * field, starts Fresco and opens this fragment in a generic host activity with the listing as its
 * argument. init fills the screen with several parts: a compact listing card that opens the detail
 * page, the two labelled inputs, a link to a web page, a rules dialog and an optional promo image.
 * commit checks the price text and sends it with the reason and the listing's book id. On success
 * it passes the price to the stored callback and closes the activity.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJishou;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJishou_;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_good_judge)
public class JudgeFragment extends BaseFragment {

    @ViewById
    SimpleDraweeView img_ad;

    @ViewById
    TemplateInputView price;

    @ViewById
    TemplateInputView reason;

    @ViewById
    TextView btn_judge;

    @ViewById
    TextView tv_judge_role;

    @ViewById
    TextView tv_my_judge;

    /**
     * Listing being estimated, passed as a fragment argument by go; init, goAdPage and commit all
     * dereference it, so it must be non-null.
     */
    @FragmentArg
    JishouAccounts item;

    @ViewById
    ViewGroup itemViewContainer;

    @ViewById
    McTitleBarExt titleBar;

    public static void go(Activity activity, JishouAccounts item, JudgeCallBack callBack) {
        // The callback sits in a static field, so every instance shares it and a later go call
        // replaces the one an open screen will notify.
        JudgeFragment.callBack = callBack;
        // img_ad is a Fresco view, and nothing on the way here has started Fresco
        Fresco.initialize(activity);
        GenericFragmentActivity.start(activity, JudgeFragment_.class, JudgeFragment_.builder().item(item).build().getArguments());
    }
    @AfterViews
    void init() {

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        // Hides the soft keyboard against the price field's window; closeInput at the end of init
        // also sets the window to start with the keyboard hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(price.getWindowToken(),0);
        ItemViewSimpleJishou itemviewSimple = ItemViewSimpleJishou_.build(getActivity());
        // The host activity is cast to BaseActivity, so this fragment must run inside one or the
        // cast throws.
        itemviewSimple.bind(item,(BaseActivity)getActivity(),new DefaultSampleCallback());
        itemViewContainer.addView(itemviewSimple);
        itemViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card opens the listing's detail page, mapping goods_type through
                // Constants.getInnerGoodType.
                DetailActivity.go(getActivity(),item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id);
            }
        });

        price.setText("估价价格");
        price.setHint("你觉得该账号值多少钱呢？");
        price.setInputType("numberic");
        // The price field shows a yuan unit after the number.
        price.setUnitName("元");
        reason.setText("估价理由");
        reason.setHint("填写你估此价格的理由，可不填");

        tv_my_judge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page in the web view fragment, with no result callback.
                WebViewFragment.go(getActivity(),false, "https://www.gamemarket.example/events/pages/dnfValue/index.html",null);
            }
        });
        tv_judge_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules text is an HTML string resource rendered into a Spanned for the dialog
                // body.
                Spanned message = Html.fromHtml(getResources().getString(R.string.judge_role));
                PublicDialog dialog = new PublicDialog(getActivity(),"确认购买","取消",new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    }
                },message,null);
                dialog.show();
            }
        });



        // The promo image is shown only when the flag equals 1; otherwise img_ad keeps the
        // visibility its layout gives it.
        if (item.evalue_activity_flag == 1) {
            Uri uri = Uri.parse(item.evalue_activity_image);
            if (uri != null) {
                img_ad.setVisibility(View.VISIBLE);
                img_ad.setImageURI(uri);
            }
        }
        closeInput();
    }

    @Click(R.id.img_ad)
    void goAdPage() {
        // Tapping the promo image opens the listing's activity URL; the result callback ignores
        // both outcomes.
        WebViewFragment.go(getActivity(),false, item.evalue_activity_url, new SampleCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Click(R.id.btn_judge)
    void commit() {
        String value = price.getValue();
        if(value.contains(".")) {
            // 小数点前的位数
            int int_bitnum = value.substring(0, value.indexOf(".")).length();
        }
        // Checks run in order and the first failure shows a toast and stops: empty, exactly "0",
        // too many integer digits, then too many decimals.
        if (StringUtil.isEmpty(value)) {
            ToastUtil.showToast("请填写价格");
            return;
        }
        if ("0".equals(value)) {
            ToastUtil.showToast("价格不可为0");
            return;
        }
        // Whole numbers may have at most 8 digits, e.g. 123456789 (9 digits) is rejected while
        // 12345678 passes.
        if (value.contains(".") == false && value.length() > 8) {
            ToastUtil.showToast("价格过高");
            return;
        }

        // With a decimal point only the digits before it count, so 12345678.5 passes and
        // 123456789.5 is rejected.
        if (value.contains(".") && value.substring(0, value.indexOf(".")).length() > 8) {
            ToastUtil.showToast("价格过高");
            return;
        }

        for (int i = 0; i < value.length(); i++) {
            char a = value.charAt(i);
            // A dot is rejected when more than two characters follow it: for 12.345 (length 6) the
            // dot at index 2 is below 6 - 3 = 3, but for 12.34 (length 5) index 2 is not below 2.
            if ('.' == a && i < value.length() - 3) {
                // 不可输入2位以上的小数位数
                ToastUtil.showToast("最多保留小数点后两位");
                return;
            }
        }
        // The price is read again from the field both for the request and for the callback.
        ServiceApi.EvalueProduct(getActivity(), price.getValue(), reason.getValue(), item.book_id, new MhhReqCallback<Void>() {
            @Override
            protected void onSuccess(Void response) {
                // Notifies whichever callback go last stored; this class calls only onSuccess,
                // never onFailed.
                callBack.onSuccess(price.getValue());
                getActivity().finish();
            }
        });
    }

    public interface  JudgeCallBack {
        void onSuccess(String price);
        void onFailed();
    }

    static JudgeCallBack callBack;

    /**
     * Complements the immediate hide in init by setting the window's soft input state to hidden.
     */
    private void closeInput(){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
