/*
 * Adds PersonalFragment_ directly to a bare FragmentActivity and checks how the me tab reacts to
 * login state and server config. Each test starts from showMeTab(). The sign-in test posts the
 * "EVENT_LOGIN_SUCCESS" string on EventBus to make the tab reload, changing the account answer
 * between posts. Results that depend on the network are polled with idle().
 */
package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.acc.LoginActivity_;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The me tab's rules: logged out, its entries ask for a login and its button opens the login
 * page; the sign-in label follows the config and today's sign state; the wallet asks for real-name
 * verification first.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentRulesTest extends PersonalTestBase {

    /**
     * Host created by showMeTab(); each test reads its views and started intents from it.
     */
    private FragmentActivity host;

    private void showMeTab() throws InterruptedException {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment_()).commitNow();
        idle();
    }

    @Test
    public void loggedOutEntriesAskForALogin() throws Exception {
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        showMeTab();
        Button login = host.findViewById(R.id.btn_login_sign);
        assertEquals("登录/注册", login.getText().toString());
        // The toast is reset before each click, so every entry must raise its own login prompt; a
        // toast left from an earlier entry cannot pass the check.
        for (int id : new int[]{R.id.buy_order, R.id.sell_order, R.id.my_goods, R.id.favorite, R.id.wallet, R.id.user_img}) {
            ShadowToast.reset();
            host.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        login.performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signLabelFollowsTheConfigAndOpensTheSignPage() throws Exception {
        // my_page_show set to 1 makes the tab show the sign button, and its url is the page the
        // button opens.
        server.givenData("GET", "/api/tradeapi/config", "{\"signin_10\":{\"my_page_show\":1,\"url\":\"https://www.trade.example/sign\"}}");
        // today_flag 0 means not signed today, so the button reads as the sign-in action.
        server.givenData("GET", "/api/accountapi/config", "{\"today_flag\":0,\"sign_days\":3}");
        showMeTab();
        for (int i = 0; i < 100 && server.requests().size() < 5; i++) idle();
        EventBus.getDefault().post("EVENT_LOGIN_SUCCESS");
        Button sign = host.findViewById(R.id.btn_login_sign);
        for (int i = 0; i < 100 && !"签到".equals(sign.getText().toString()); i++) idle();
        assertEquals("签到", sign.getText().toString());

        // With today_flag 1 the label turns into the signed-days text, built from sign_days, here
        // 3.
        server.givenData("GET", "/api/accountapi/config", "{\"today_flag\":1,\"sign_days\":3}");
        EventBus.getDefault().post("EVENT_LOGIN_SUCCESS");
        for (int i = 0; i < 100 && !"已签到3天".equals(sign.getText().toString()); i++) idle();
        assertEquals("已签到3天", sign.getText().toString());
        sign.performClick();
        android.content.Intent page = null;
        // Polls until a started intent is recorded; its fragment args carry the url from the
        // config.
        for (int i = 0; i < 100 && (page = shadowOf(host).getNextStartedActivity()) == null; i++) idle();
        assertEquals("https://www.trade.example/sign",
                page.getBundleExtra(GenericFragmentActivity.EXTRA_FRAGMENT_ARGS).getString("url"));
    }

    @Test
    public void walletAsksForRealNameVerification() throws Exception {
        // A realNameStatus of "0" makes the wallet show the real-name dialog instead of opening.
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"0\"}");
        showMeTab();
        host.findViewById(R.id.wallet).performClick();
        Dialog ask = null;
        for (int i = 0; i < 100 && (ask = ShadowDialog.getLatestDialog()) == null; i++) idle();
        waitForText(ask.getWindow().getDecorView(), "请依法完成实名认证");
    }
}
