/*
 * Opens the settings page the way the me tab does, through SettingsFragment.go, and follows its
 * entries. General is opened with its cache-clearing dialog, the help entry's intent is read
 * rather than started, and about shows the package's versionName. The feedback form is checked for
 * its empty-field messages, its slider check and the submitted params, including after its page
 * has been destroyed. Logout is expected to clear the session as soon as it is clicked. settings()
 * is shared by all tests, so each starts from a fresh activity.
 */
package com.quararex.mhh.business.personal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.acc.DragImgActDialog;
import com.quararex.stub.ApiStandIn;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.personal.PersonalTestBase;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page, opened as the me tab opens it, and the pages it leads to: general, feedback,
 * help, about; and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends PersonalTestBase {

    /**
     * Starts settings from a bare activity and returns the GenericFragmentActivity it launched.
     */
    private GenericFragmentActivity settings() {
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment.go(me);
        return next(me, GenericFragmentActivity.class);
    }

    @Test
    public void pagesOpenFromSettings() throws Exception {
        GenericFragmentActivity settings = settings();
        settings.findViewById(R.id.genernal).performClick();
        GenericFragmentActivity general = next(settings, GenericFragmentActivity.class);
        general.findViewById(R.id.clean).performClick();
        idle();
        // Confirms the cache-clearing dialog; the success toast comes only after this.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_btn2).performClick();
        // String.valueOf turns the toast's CharSequence (or null) into a String, so equals can
        // match it; idles at most 100 times.
        for (int i = 0; i < 100 && !"清除缓存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) idle();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.help).performClick();
        // Help is read from the started intent rather than opened: it must name WebViewFragment_
        // and carry the help page's address as url.
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewFragment_.class.getName(), help.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("https://www.shop.example/pc/my/help.html",
                help.getBundleExtra(GenericFragmentActivity.EXTRA_FRAGMENT_ARGS).getString("url"));

        settings.findViewById(R.id.about).performClick();
        GenericFragmentActivity about = next(settings, GenericFragmentActivity.class);
        // The about page prints the running package's versionName after "版本号: V ".
        waitForText(about.getWindow().getDecorView(), "版本号: V " + about.getPackageManager()
                .getPackageInfo(about.getPackageName(), 0).versionName);
    }

    @Test
    public void feedbackWithNoTextShowsTheMessage() throws Exception {
        GenericFragmentActivity settings = settings();
        settings.findViewById(R.id.feedback).performClick();
        GenericFragmentActivity feedback = next(settings, GenericFragmentActivity.class);
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("13800000000");
        // Only a phone number is given, so submitting must show the empty-text message.
        feedback.findViewById(R.id.mc_menu_submit).performClick();
        assertEquals("总要写点东西吧。", ShadowToast.getTextOfLatestToast());
        // No slider check is started when the text is missing.
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    /** A feedback with text and phone is sent once the slider check passes, its title cut to 10 characters. */
    @Test
    public void feedbackIsSentAfterTheCheck() throws Exception {
        server.givenData("POST", "/gate/accountapi/order/submitsuggestion", "{}");
        GenericFragmentActivity settings = settings();
        settings.findViewById(R.id.feedback).performClick();
        GenericFragmentActivity feedback = next(settings, GenericFragmentActivity.class);
        ((EditText) feedback.findViewById(R.id.editText)).setText("下单后一直没有收到短信验证码");
        // With text but no phone, the phone message comes first and no check starts.
        feedback.findViewById(R.id.mc_menu_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("13800000000");
        feedback.findViewById(R.id.mc_menu_submit).performClick();
        // With both fields filled, the DragImgActDialog check is started for a result with bizType
        // "6".
        Intent check = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(DragImgActDialog.class.getName(), check.getComponent().getClassName());
        assertEquals("6", check.getStringExtra("key_bizType"));

        // Delivers the check's result with result code 30000 and session key S1, which the submit
        // must pass on as sessionKey.
        shadowOf(feedback).receiveResult(check, 30000, new Intent().putExtra("key_sessionKey", "S1"));
        ApiStandIn.Request sent = server.awaitRequest("/gate/accountapi/order/submitsuggestion", 20000);
        // The 14-character text is cut to its first 10 characters plus "...", giving
        // 下单后一直没有收到短....
        assertEquals("下单后一直没有收到短...", sent.param("title"));
        assertEquals("13800000000", sent.param("contact"));
        assertEquals("S1", sent.param("sessionKey"));
        // Idles at most 100 times until the feedback page finishes, then reads the success toast.
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) idle();
        assertEquals("提交成功！感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the feedback page before the server answers: the answer finds no page to close. */
    @Test
    public void feedbackAnsweredAfterLeaving() throws Exception {
        server.givenData("POST", "/gate/accountapi/order/submitsuggestion", "{}");
        GenericFragmentActivity settings = settings();
        settings.findViewById(R.id.feedback).performClick();
        // Built by hand from the started intent rather than through next, so the test holds the
        // ActivityController and can destroy the page.
        ActivityController<GenericFragmentActivity> page = Robolectric.buildActivity(GenericFragmentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        GenericFragmentActivity feedback = page.get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("收不到验证码");
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("13800000000");
        feedback.findViewById(R.id.mc_menu_submit).performClick();
        Intent check = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(check, 30000, new Intent().putExtra("key_sessionKey", "S1"));
        // The page is destroyed after the check result but before the server's answer is handled.
        page.pause().stop().destroy();

        assertNotNull(server.awaitRequest("/gate/accountapi/order/submitsuggestion", 20000));
        // The success toast must still appear although the page is gone.
        for (int i = 0; i < 100 && !"提交成功！感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals("提交成功！感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutClearsTheSession() throws Exception {
        server.givenData("GET", "/api/user/logout", "{}");
        GenericFragmentActivity settings = settings();
        TextView logout = settings.findViewById(R.id.logout);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        // Checked straight after the click with no idling, so the login flag and Session.UserInfo
        // must be cleared synchronously.
        assertFalse(ServiceGHomeApi.isLogin());
        assertNull(Session.UserInfo);
        // The logout entry's text turns into 登录 once logged out.
        waitForText(settings.getWindow().getDecorView(), "登录");
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
    }
}
