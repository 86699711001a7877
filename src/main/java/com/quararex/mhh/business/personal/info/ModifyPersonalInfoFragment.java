/*
 * Lets the user edit one profile field (nickname, phone, QQ or email), chosen by an int "type"
 * argument that indexes Type. init fills the title bar and input from the "userInfo" argument and
 * wires the menu button. A click runs the matching validator, which stores the trimmed input in
 * value, then posts field and value as a form. On success, non-nickname edits finish the activity
 * and fire the static callback once. Nickname edits instead re-query the user center, because the
 * result depends on a review state.
 */
package com.quararex.mhh.business.personal.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.network.AuthMhhHttp;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_modify_personal_info)
public class ModifyPersonalInfoFragment extends BaseFragment {

    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TemplateInputView edit_value;
    @ViewById
    TextView tv_tip;

    /**
     * Form keys sent to the modify endpoint; the menu handler picks one into field according to
     * type.
     */
    public static final String MODIFY_NICKNAME = "nickname";
    public static final String MODIFY_PHONE = "phone";
    public static final String MODIFY_QQ = "u_qq";
    public static final String MODIFY_EMAIL = "u_email";
    public static final String MODIFY_IMAGE = "image_id";
    private UserInfo userInfo;
    /**
     * Starts as NICKNAME but is always replaced in init from the arguments.
     */
    private Type type = Type.NICKNAME;
    private String field;
    /**
     * Set only by a validator that passed, so it holds the last accepted input, already trimmed.
     */
    private String value;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(
                new McTitleBarExt.OnLeftButtonClickListener() {
                    public void onLeftButtonClick(View v) {
                        getActivity().finish();
                    }
                });
        init();
    }

    /**
     * Fetches current user info and shows it by modify_state. State 1 means pending review: it
     * shows the submitted post_nickname and hides the menu. State 2 means no further change is
     * allowed: it stores the info in Session. State 3 means rejected: it shows post_nickname and
     * keeps the menu so the user can resubmit. Any other state changes nothing.
     */
    private void getUserInfo() {
        AuthMhhHttp.get(getActivity(), "https://api.example/gate/usercenter/queryUserCenterInfo",
                new MhhReqCallback<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo obj) {
                        if (obj.modify_state==1){
                            tv_tip.setVisibility(View.VISIBLE);
                            tv_tip.setText("客服将在30分钟内完成审核，请耐心等待");
                            edit_value.setValue(obj.post_nickname);
                            titleBar.setRightLayoutGOV(View.GONE);
                        }else if (obj.modify_state==2){
                            tv_tip.setVisibility(View.VISIBLE);
                            tv_tip.setText("无法修改昵称");
                            edit_value.setValue(obj.nickname);
                            titleBar.setRightLayoutGOV(View.GONE);
                            Session.UserInfo=obj;
                            Session.save();
                            //刷新会话列表中的用户信息
                            if (!userInfo.nickname.equals(obj.nickname)) {
                                ServiceChatApi.updateUserInfo(getActivity(),obj.nickname,obj.image_id);

                                // The callback is cleared after firing, so one go() call notifies
                                // its caller at most once.
                                getActivity().finish();
                                if (mCallback != null) {
                                    mCallback.onSuccess();
                                    mCallback=null;
                                }
                            }

                        }else if (obj.modify_state==3){
                            tv_tip.setVisibility(View.VISIBLE);
                            tv_tip.setText("审核不通过");
                            edit_value.setValue(obj.post_nickname);
                            titleBar.setRightLayoutGOV(View.VISIBLE);

                        }
                    }
                });
    }

    private void init() {
        final Bundle args = getArguments();
        // The int is an ordinal of Type. Bundle.getInt returns 0 for a missing key, which selects
        // NICKNAME, while a value outside 0..3 throws.
        type = Type.values()[args.getInt("type")];
        // Assigned before the switch because the switch and getUserInfo both read it.
        userInfo = (UserInfo) args.getSerializable("userInfo");
        switch (type) {
            case NICKNAME:
                titleBar.setTitle("修改昵称");
                edit_value.setText("昵称");
                edit_value.setHint("仅能修改一次");

                // For nickname, the initial input value comes from the server query rather than
                // from the arguments.
                getUserInfo();

                break;
            case PHONE:
                titleBar.setTitle("修改手机");
                edit_value.setText("手机");
                edit_value.setValue(userInfo.phone);
                break;
            case QQ:
                // Only the QQ and EMAIL screens report a page code.
                reportPage("P7.2");
                titleBar.setTitle("修改QQ号");
                edit_value.setText("QQ号");
                edit_value.setValue(userInfo.u_qq);
                break;
            case EMAIL:
                reportPage("P7.3");
                titleBar.setTitle("修改邮箱");
                edit_value.setText("邮箱");
                edit_value.setValue(userInfo.u_email);
                break;
        }

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                // Each validator shows its own toast on rejection, so a false result here needs no
                // further message.
                boolean validate = false;
                switch (type) {
                    case NICKNAME:
                        field = MODIFY_NICKNAME;
                        validate = modifyNickname();
                        break;
                    case PHONE:
                        field = MODIFY_PHONE;
                        validate = modifyPhone();
                        break;
                    case QQ:
                        field = MODIFY_QQ;
                        validate = modifyQQ();
                        break;
                    case EMAIL:
                        field = MODIFY_EMAIL;
                        validate = modifyEmail();
                        break;
                }
                if (validate) {
                    Map<String, String> map = new HashMap<String, String>();
                    // For example, type QQ with input " 12345 " gives the map {u_qq: "12345",
                    // src_code: "10"}.
                    map.put(field, value);
                    map.put("src_code", "10");
                    MhhHttp.postForm(
                            "https://api.example/gate/usercenter/modifyUserCenterInfo",
                            map,
                            new MhhReqCallback<Object>() {
                                @Override
                                protected void onSuccess(Object obj) {
                                    L.d("van--",obj.toString());
                                    if (Type.NICKNAME == type) {
                                        // A nickname change goes through review, so the screen
                                        // refreshes the state instead of closing.
                                        getUserInfo();
                                    }else{

                                        getActivity().finish();
                                        if (mCallback != null) {
                                            mCallback.onSuccess();
                                            mCallback=null;
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(ServiceException e) {
                                    super.onFailure(e);
                                    // Runs the base failure handling first, then shows the
                                    // server's return message.
                                    ToastUtil.showToast(e.getReturnMessage());
                                }
                            });
                }
                // The click counts as handled whether or not validation passed.
                return true;
            }
        });
    }


    //回调
     static SampleCallback mCallback;

    /**
     * The bundle must carry "type" as a Type ordinal and "userInfo" as a serializable UserInfo,
     * both read in init.
     */
    public static void go(Activity act, Bundle bundle,SampleCallback callback) {
        mCallback=callback;
        GenericFragmentActivity.start(act, ModifyPersonalInfoFragment_.class,
                bundle);
    }

    /**
     * Trims the input, then rejects null or empty input, input with any '*' or inner space, and
     * input over 32 chars. For example, "  ab c " trims to "ab c", which is refused for its space.
     * Length counts UTF-16 chars.
     */
    private boolean modifyNickname() {
        String value = edit_value.getValue();
        String msg = null;
        if (value != null) {
            value = value.trim();
            if (value.length() != 0) {
                if (value.contains("*") || value.contains(" ")) {
                    msg = "修改后的昵称中不能包含*或者空格！";
                } else {
                    if (value.length() <= 32) {
                        this.value = value;
                        return true;
                    } else {
                        msg = "昵称长度超过32！";
                    }
                }
            } else {
                msg = "请输入昵称！";
            }
        } else {
            msg = "请输入昵称！";
        }
        App.showToast(msg);
        return false;
    }

    /**
     * Accepts only trimmed input that StringUtil.isNumeric approves and that is exactly 11 chars
     * long. The non-numeric message takes precedence over the length message.
     */
    private boolean modifyPhone() {
        String value = edit_value.getValue();
        String msg = null;
        if (value != null) {
            value = value.trim();
            if (value.length() != 0) {
                if (StringUtil.isNumeric(value)) {
                    if (value.length() == 11) {
                        this.value = value;
                        return true;
                    } else {
                        msg = "手机号必须为11位！";
                    }
                } else {
                    msg = "手机号中包含非数字！";
                }
            } else {
                msg = "请输入手机号！";
            }
        } else {
            msg = "请输入手机号！";
        }
        App.showToast(msg);
        return false;
    }

    /**
     * Checks only that the trimmed input is non-empty and at most 16 chars; it does not check the
     * characters.
     */
    private boolean modifyQQ() {
        String value = edit_value.getValue();
        String msg = null;
        if (value != null) {
            value = value.trim();
            if (value.length() != 0) {
                if (value.length() <= 16) {
                    this.value = value;
                    return true;
                } else {
                    msg = "QQ号长度超过16！";
                }
            } else {
                msg = "请输入QQ号！";
            }
        } else {
            msg = "请输入QQ号！";
        }
        App.showToast(msg);
        return false;
    }

    /**
     * The format check by StringUtil.isEmail runs before the 32-char limit, so a malformed long
     * address gets the format message.
     */
    private boolean modifyEmail() {
        String value = edit_value.getValue();
        String msg = null;
        if (value != null) {
            value = value.trim();
            if (value.length() != 0) {
                if (StringUtil.isEmail(value)) {
                    if (value.length() <= 32) {
                        this.value = value;
                        return true;
                    } else {
                        msg = "邮箱长度超过32！";
                    }
                } else {
                    msg = "邮箱格式不正确！";
                }
            } else {
                msg = "请输入邮箱！";
            }
        } else {
            msg = "请输入邮箱！";
        }
        App.showToast(msg);
        return false;
    }

    /**
     * init indexes values() by the "type" argument, so reordering these constants changes which
     * screen a stored int opens.
     */
    public static enum Type {
        NICKNAME, PHONE, QQ, EMAIL
    }
}
