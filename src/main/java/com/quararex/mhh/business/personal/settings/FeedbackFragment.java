/*
 * Collects user feedback with a contact number and device details, and posts them as a form after
 * a drag-image verification dialog returns. The title-bar menu item checks that the feedback and
 * phone are non-empty, then starts the dialog for a result. onActivityResult rereads every input,
 * fills cleared device fields with fallback values and submits. The feedback and phone fields are
 * shared by both handlers, though the result handler reloads them from the views.
 */
package com.quararex.mhh.business.personal.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nornetia.greport.model.DeviceInfo;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.acc.DragImgActDialog;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_feedback)
public class FeedbackFragment extends Fragment{

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    EditText editText,edt_phone,edt_brand,edt_osType,edt_osVersion;

    String feedback,phone;

    /**
     * Uses the generated FeedbackFragment_ subclass so the annotation-driven view binding runs; no
     * arguments are passed.
     */
    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, FeedbackFragment_.class, null);
    }

    @AfterViews
    void initView() {
        L.d("van--","--Brand--"+DeviceInfo.getDeviceBrand()+"--getModel--"+DeviceInfo.getModel()+"--getOSVersion--"+DeviceInfo.getOSVersion());

        // Prefills editable device fields, joining brand and model with an underscore, so brand X
        // and model Y give "X_Y".
        edt_brand.setText(DeviceInfo.getDeviceBrand()+"_"+DeviceInfo.getModel());
        edt_osType.setText("Android");
        edt_osVersion.setText(DeviceInfo.getOSVersion());

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                String msg;
                // Feedback is checked before phone, so empty feedback shows its own toast even
                // when the phone is also empty; the dialog starts only when both are non-empty.
                feedback=editText.getText().toString();

                if (!TextUtils.isEmpty(feedback)) {

                    phone=edt_phone.getText().toString();

                    if (!TextUtils.isEmpty(phone)) {

                        // verification dialog first; the form is sent from onActivityResult
                        Intent intent = new Intent(getActivity(), DragImgActDialog.class);
                        intent.putExtra("key_bizType", "6");
                        startActivityForResult(intent, 3000);


                    } else {
                        msg = "请输入手机号码";
                        App.showToast(msg);
                    }

                } else {
                    msg = "总要写点东西吧。";
                    App.showToast(msg);
                }

                // Returns true in every branch, marking the click as handled whether or not
                // validation passed.
                return true;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30000: verification passed
        if (resultCode == 30000) {


            // Values are read again from the views, so any edits made while the dialog was open
            // are what gets sent.
            feedback=editText.getText().toString();
            phone=edt_phone.getText().toString();
            String title =feedback;

            // A field the user cleared is replaced with the same value initView prefilled.
            String brand=TextUtils.isEmpty(edt_brand.getText().toString()) ? DeviceInfo.getDeviceBrand()+"_"+DeviceInfo.getModel():edt_brand.getText().toString();
            String system_type=TextUtils.isEmpty(edt_osType.getText().toString()) ? "Android":edt_osType.getText().toString();
            String system_version=TextUtils.isEmpty(edt_osVersion.getText().toString()) ? DeviceInfo.getOSVersion():edt_osVersion.getText().toString();

            Map<String, String> params = new HashMap<>();
            // The session key comes from the verification dialog's result intent.
            params.put("sessionKey",data.getStringExtra("key_sessionKey"));
            // Titles longer than ten characters are cut to the first ten plus "...", so 15
            // characters of feedback become 10 followed by "..."; ten or fewer are sent unchanged,
            // and the full text always goes in content.
            if(title.length()>10){
                params.put("title",title.substring(0,10)+"...");
            }else{
                params.put("title",title);
            }
            params.put("content",feedback);
            params.put("brand",brand);
            params.put("system_type",system_type);
            params.put("contact", phone);
            params.put("system_version",system_version);
            MhhHttp.postForm("https://api.shop.example/gate/accountapi/order/submitsuggestion",
                    params, new MhhReqCallback<Object>() {
                        @Override
                        protected void onSuccess(Object result) {

                            App.showToast("提交成功！感谢您的反馈！");
                            // If the fragment has been detached by the time the callback runs,
                            // getActivity returns null and finishing is skipped.
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            // The screen stays open with the input intact, so submitting again
                            // repeats verification.
                            App.showToast("提交失败，请稍后重试！");
                        }
                    });
        }
    }

}
