/*
 * Collects a buyer's identity details and two password-hint question and answer pairs for a trade
 * account order, checks the name and ID number locally, and submits everything with
 * ServiceApi.updateRegister. go opens the fragment inside GenericFragmentActivity with the trade
 * account as an argument and parks the caller's callback in a static field. onDestroyView fires
 * that callback and clears it. initView labels the inputs, wires the title bar and the two
 * question pickers, then calls initData, which replaces tradeAccount with fresh details from
 * getTradeDetail when they arrive.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.MenuDialog;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ownership_complete_userinfo)
public class CompleteUserInfoFragment extends BaseFragment {

    /**
     * Static so the callback passed to go reaches the fragment instance created later;
     * onDestroyView consumes and clears it.
     */
    private static DefaultSampleCallback callback;
    @FragmentArg
    static int isBind;


    @ViewById
    McTitleBarExt change_account_info;
    @ViewById
    TemplateInputView address;

    @ViewById
    TemplateInputView cardno;

    @ViewById
    TemplateInputView phone;

    @ViewById
    SelectBtnView question2;

    @ViewById
    TemplateInputView username;

    @ViewById
    TemplateInputView email;

    @ViewById
    TemplateInputView answer2;

    @ViewById
    SelectBtnView question1;

    @ViewById
    TemplateInputView answer1;

    @FragmentArg
    static TradeAccount tradeAccount;

    public static void go(Activity activity, TradeAccount tradeAccount, DefaultSampleCallback callback) {
        GenericFragmentActivity.start(activity, CompleteUserInfoFragment_.class, CompleteUserInfoFragment_.builder().tradeAccount(tradeAccount).build().getArguments());
        // Assigned after the start request; it is read only when the fragment's view is destroyed.
        CompleteUserInfoFragment.callback = callback;
    }

    @AfterViews
    void initView() {

        change_account_info.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
               getActivity().finish();
            }
        });

        // Any title-bar menu item triggers submission through confirmClick.
        change_account_info.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem mMenuItem) {
                confirmClick();
                return false;
            }
        });

        username.setText("姓名");
        cardno.setText("身份证");
        email.setText("Email");
        phone.setText("手机");
        address.setText("地址");

        question1.setTitle("问题1");
        question1.setHint("选择密码提示问题");
        // Both selectors open the same question list, and the chosen text becomes the button text
        // that confirmClick later reads with getText.
        question1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog(question1);
            }
        });

        question2.setTitle("问题2");
        question2.setHint("选择密码提示问题");
        question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog(question2);
            }
        });

        answer1.setText("答案");
        answer2.setText("答案");


        initData();
    }

    void initData() {
        // Asynchronous: until onSuccess runs, tradeAccount is still the object passed to go, and
        // confirmClick reads order_id from whichever object is current at click time.
        ServiceApi.getTradeDetail(tradeAccount.order_id, new MhhReqCallback<TradeAccount>() {

            @Override
            protected void onSuccess(TradeAccount data) {

                tradeAccount = data;
            }

        });


    }


    /**
     * Validates the name, then the ID number; the first failure sets tip and falls through to the
     * toast, while a passing form sends the request and returns early.
     */
    void confirmClick() {

        String tip="";


        // Accepts one or more characters in U+4E00–U+9FA5, optionally followed by further groups
        // each led by "·"; an empty value or one containing Latin letters fails.
        if(!Pattern.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$",username.getValue())){
            tip="姓名格式不正确";
        }else if(!Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", cardno.getValue())){
            tip="身份证格式不正确";
        }else{

            // The request handle is registered through BaseFragment.addRequestTag; the question
            // texts come from the selector buttons, not from separate fields.
            addRequestTag(ServiceApi.updateRegister(

                getActivity(),
                Integer.valueOf("10"),
                tradeAccount.order_id,
                username.getValue(),
                cardno.getValue(),
                question1.getText().toString(),
                answer1.getValue(),
                question2.getText().toString(),
                answer2.getValue(),
                email.getValue(),
                phone.getValue(),
                address.getValue(),
                new MhhReqCallback<Object>(getActivity()) {
                    @Override
                    protected void onSuccess(Object data) {

                            // Finishing the activity destroys this view, which runs onDestroyView
                            // and so the stored callback.
                            getActivity().finish();

                    }

                }

            ));
            // Skips the toast; tip stays empty on this path.
            return ;

        }

        App.showToast(tip);
    }

    /**
     * Rebuilds the fixed list of nine hint questions on each call and writes the picked text into
     * the button passed in, so both selectors can end up with the same question.
     */
    void showMenuDialog(final SelectBtnView view) {
        List<String> datas = new ArrayList<String>();
        datas.add("我的小学名字？");
        datas.add("我妈妈的生日？");
        datas.add("我最难忘的日子？");
        datas.add("我的手机号码是什么？");
        datas.add("我的学号（或工号）是？");
        datas.add("我配偶的姓名是？");
        datas.add("我最喜欢的休闲运动是什么？");
        datas.add("我最喜欢的歌曲？");
        datas.add("我最喜爱的电影？");
        MenuDialog menuDialog=  new MenuDialog();
        menuDialog.build(getActivity()).data(datas).onItemClickListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                view.setText(text);
                super.onItemClick(text);
            }
        }).show();



    }




    /**
     * The null check plus reset makes the callback run at most once per go call; a later destroy
     * finds it null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != callback) {
            callback.onSuccess();
            callback = null;
        }
    }
}
