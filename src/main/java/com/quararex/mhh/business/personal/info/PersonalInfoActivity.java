/*
 * Shows the signed-in user's profile (avatar, nickname, QQ, email, phone and mailing address) and
 * sends edits to other screens. initView wires the back button and calls init, which fetches the
 * profile from the user-center endpoint and caches it in userInfo. Every edit handler refuses to
 * act until that cache is filled. Nickname, QQ and email edits open ModifyPersonalInfoFragment
 * with mRefreshCallback, and its success runs init again. Avatar changes go from the permission
 * check to a chooser, then pick or capture, crop and uploadImage, chained through request codes in
 * onActivityResult.
 */
package com.quararex.mhh.business.personal.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.PermissionActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.model.InvoiceMailAddress;
import com.quararex.mhh.model.PicUrl;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.GRequestApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_personal_information)
public class PersonalInfoActivity extends PermissionActivity {

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    ItemPersonalInfoView nickname;

    @ViewById
    ItemPersonalInfoView tvQQ;

    @ViewById
    ItemPersonalInfoView email;

    @ViewById
    ItemPersonalInfoView phone;

    @ViewById
    ItemPersonalInfoView mail_address;

    @ViewById
    ImageView user_img;

    /**
     * Profile from the latest successful fetch. It stays null until then, and each click handler
     * checks it before opening an editor.
     */
    private UserInfo userInfo;

    /**
     * Handed to the edit screen. On success it fetches the profile again, unless the activity is
     * finishing, so the rows show the saved value. Failure does nothing and leaves the rows as
     * they were.
     */
    private SampleCallback mRefreshCallback = new SampleCallback() {
        @Override
        public void onSuccess() {
            if (!PersonalInfoActivity.this.isFinishing())
            {
                init();
            }
        }

        @Override
        public void onFailed() {

        }
    };

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
        // The phone row gets no edit arrow and has no click handler here, so it is display-only.
        phone.setRightImgVisibility(View.GONE);
        init();
    }

    void init()
    {
        // Runs on every refresh, so each fetch after an edit reports the page again.
        reportPage("P7.1");
        // Runs asynchronously, so the rows keep their previous text until the response arrives. A
        // null result leaves both the views and userInfo unchanged.
        AuthMhhHttp.get(PersonalInfoActivity.this,
                "https://api.example/gate/usercenter/queryUserCenterInfo",
                new MhhReqCallback<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {

                            PersonalInfoActivity.this.userInfo = userInfo;

                            ImageViewHelper.show(user_img, getApplicationContext(),
                                    PersonalInfoActivity.this.userInfo.image_id);
                            nickname.setValue(PersonalInfoActivity.this.userInfo.nickname);
                            tvQQ.setValue(PersonalInfoActivity.this.userInfo.u_qq);
                            email.setValue(PersonalInfoActivity.this.userInfo.u_email);
                            phone.setValue(PersonalInfoActivity.this.userInfo.phone);

                            if (PersonalInfoActivity.this.userInfo.mail_address != null) {
                                String province = StringUtil.isEmpty(PersonalInfoActivity.this
                                        .userInfo.mail_address.province_name) ? "" : PersonalInfoActivity.this.userInfo.mail_address.province_name;
                                String street = StringUtil.isEmpty(PersonalInfoActivity.this
                                        .userInfo.mail_address.province_name) ? "" : PersonalInfoActivity.this.userInfo.mail_address.town_street_name;
                                String address = StringUtil.isEmpty(PersonalInfoActivity.this
                                        .userInfo.mail_address.province_name) ? "" : PersonalInfoActivity.this.userInfo.mail_address.address;

                                // The parts are joined with no separator: for example, parts "A",
                                // "B" and "C" show as "ABC". A missing mail_address clears the row
                                // instead.
                                mail_address.setValue(province + street + address);
                            } else {
                                mail_address.setValue("");
                            }

                            // The nickname's edit arrow is hidden only when a nickname exists and
                            // contains no "****". A null or masked nickname keeps the arrow
                            // visible.
                            if (PersonalInfoActivity.this.userInfo.nickname != null
                                    && !PersonalInfoActivity.this.userInfo.nickname.contains("****"))
                                nickname.setRightImgVisibility(View.GONE);
                        }
                    }
                });
    }

    @TargetApi(11)
    @Click
    void change_user_img() {
    }

    @Click(R.id.mail_address)
    void mailAddress(){
        // Blocks the editor until the first fetch has filled userInfo, and shows a toast instead.
        if(userInfo == null){
            App.showToast("您的个人信息加载失败，请稍后操作！");
            return;
        }

        // Passes the current address for editing when there is one. Otherwise the editor opens
        // empty.
        if(userInfo.mail_address != null){
            InvoiceMailAddressFragment.go(this,userInfo.mail_address);
        }else{
            InvoiceMailAddressFragment.go(this);
        }
    }

    @Click
    void nickname() {
        if (userInfo == null) {
            App.showToast("您的个人信息加载失败，请稍后操作！");
            return;
        }

        // The edit type is sent as the enum ordinal together with the whole cached profile.
        // Reordering ModifyPersonalInfoFragment.Type would therefore change which field the editor
        // treats as the target.
        Bundle args = new Bundle();
        args.putInt("type", ModifyPersonalInfoFragment.Type.NICKNAME.ordinal());
        args.putSerializable("userInfo", userInfo);
        ModifyPersonalInfoFragment.go(PersonalInfoActivity.this, args, mRefreshCallback);
    }

    @Click
    void tvQQ() {
        if (userInfo == null) {
            App.showToast("您的个人信息加载失败，请稍后操作！");
            return;
        }

        Bundle args = new Bundle();
        // Same flow as the nickname edit, with the QQ type.
        args.putInt("type", ModifyPersonalInfoFragment.Type.QQ.ordinal());
        args.putSerializable("userInfo", userInfo);
        ModifyPersonalInfoFragment.go(PersonalInfoActivity.this, args, mRefreshCallback);
    }

    @Click
    void email() {
        if (userInfo == null) {
            App.showToast("您的个人信息加载失败，请稍后操作！");
            return;
        }

        Bundle args = new Bundle();
        // Same flow as the nickname edit, with the EMAIL type.
        args.putInt("type", ModifyPersonalInfoFragment.Type.EMAIL.ordinal());
        args.putSerializable("userInfo", userInfo);
        ModifyPersonalInfoFragment.go(PersonalInfoActivity.this, args, mRefreshCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        L.d("onActivityResult", "requestCode=" + requestCode);

        // Every non-OK result stops here. A cancelled address edit (code 10) returns silently,
        // while any other code, including a cancelled crop, shows a cancel toast.
        if (Activity.RESULT_OK != resultCode) {
            if(requestCode == 10){
                return;
            }
            App.showToast("用户取消操作");
            return;
        }
        String filePath = null;
        // Gallery (1) and camera (2) results both go to cropImage with a file path. Only the
        // cropped result (3) is uploaded.
        switch (requestCode) {
            // picked from the gallery
            case 1:
                Log.d("van--", ImageSelecter.getFilePath4Local(PersonalInfoActivity.this, data));
                filePath = ImageSelecter.getFilePath4Local(this, data);
                ImageSelecter.cropImage(this, filePath);
                break;
            // taken with the camera
            case 2:
                Log.d("van--", "onActivityResult------" + ImageSelecter.getPhotoImagePathWithRotate(PersonalInfoActivity.this));
                filePath = ImageSelecter.getPhotoImagePathWithRotate(this);
                ImageSelecter.cropImage(this, filePath);
                break;
            // cropped image ready for upload
            case 3:
                Log.d("van--", ImageSelecter.getCropImagePath(data));
                filePath = ImageSelecter.getCropImagePath(data);
                uploadImage(filePath);
                break;
            // mail address edited
            case 10:
                // The row is rebuilt straight from the returned extras. getStringExtra returns
                // null for a missing key, and string concatenation prints that as "null".
                mail_address.setValue(data.getStringExtra("MAIL_PROVINCE")+data.getStringExtra("MAIL_STREET")+data.getStringExtra("MAIL_ADDRESS"));
                InvoiceMailAddress mailAddress = new InvoiceMailAddress();
                mailAddress.addressee = data.getStringExtra("MAIL_NAME");
                mailAddress.addressee_phone = data.getStringExtra("MAIL_PHONE");
                mailAddress.province_name = data.getStringExtra("MAIL_PROVINCE");
                mailAddress.town_street_name = data.getStringExtra("MAIL_STREET");
                mailAddress.address = data.getStringExtra("MAIL_ADDRESS");
                // The new address is stored on the static Session.UserInfo, and then init fetches
                // again. That fetch replaces the row text with whatever the server returns.
                Session.UserInfo.mail_address = mailAddress;
                init();
                break;
            default:
                break;
        }
    }

    /**
     * Works in two steps. First it uploads the downscaled image from BitmapUtil.getSmallImage.
     * Then it writes the returned photopath into the profile's image_id field. Only after that
     * second call succeeds is the avatar redrawn and the chat profile updated with the current
     * nickname and the new image.
     */
    private void uploadImage(String path) {
        L.d("uploadImage", "path=" + path);

        ServiceApi.uploadUserImage(BitmapUtil.getSmallImage(path), new MhhReqCallback<PicUrl>(PersonalInfoActivity.this) {

            @Override
            protected void onSuccess(final PicUrl data) {
                // A null body stops the flow before userInfo is touched.
                if (data == null) {
                    App.showToast("服务出错，请稍后重试！");
                    return;
                }

                userInfo.image_id = data.photopath;
                ServiceApi.updateUserInfo(PersonalInfoActivity.this, "image_id", userInfo.image_id, new MhhReqCallback<Object>(PersonalInfoActivity.this) {
                    @Override
                    protected void onSuccess(Object data) {
                        ImageViewHelper.show(user_img, getApplicationContext(), userInfo.image_id);
                        ServiceChatApi.updateUserInfo(PersonalInfoActivity.this, userInfo.nickname, userInfo.image_id);
                    }
                });
            }

        });
    }

    @Override
    protected void onPermissionSuccess(int requestCode) {
        // Message.what carries the chosen index: 0 opens the camera and 1 opens the gallery.
        UnifyDialog.newInstance(false, new String[]{"拍照", "从手机相册选择"}, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ImageSelecter.imageFromPhoto(PersonalInfoActivity.this);
                        break;
                    case 1:
                        ImageSelecter.imageFromLocal(PersonalInfoActivity.this);
                    default:
                        break;
                }
            }
        }).fixedShow(this);

    }

    @Override
    protected void onPermissionFail() {
        // A denial only shows a message, and no picker opens.
        showMessage("请允许需要的权限");
    }

    @Override
    protected void onDestroy() {

        // Cancels the requests held under the shared GRequestApi tag before the activity is torn
        // down.
        GRequestApi.getInstance().cancelTag();

        L.d("van", "onDestroy");
        super.onDestroy();
    }
}
