/*
 * Drives the home screen under Robolectric against an ApiStandIn server and checks the new-client
 * coupon offer, the coupon list it leads to, and the use of a fresh coupon. setUp gives the server
 * its config and coupon answers, writes the coupon preference and marks a logged-in user in static
 * state. tearDown waits for requests still running before it stops the server and resets that
 * static state. The answers arrive on other threads, so each test polls: it idles the main looper,
 * sleeps, and looks again through the find helper.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.select.SelectGameFragment_;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialog;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialogNew;
import com.quararex.mhh.business.home.coupon.DiscountCouponDialogNew_;
import com.quararex.mhh.business.home.coupon.NewClientCouponDialog;
import com.quararex.mhh.business.home.coupon.NewClientCouponDialog_;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The new-client coupon: on the first home page of a version, with the coupon switched on, the
 * offer shows its sum; taking it as a new client opens the coupon list and shows the crown. A new
 * coupon's immediate use leads on to its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class NewClientCouponTest {

    /**
     * Started in each setUp, so every test gets a server holding only the answers given to it.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // The default EventBus is process-wide, so a sticky event left by an earlier test would
        // otherwise reach the new home screen's subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        // Minimal trade config answer, so the home page's config request succeeds without extra
        // content.
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        // Front-config answer: memo.sum 30 is the value the offer's sum view must show, and the
        // two coupon entries are why the list wait below needs an adapter count of 2.
        server.givenData("GET", "/gate/frontconfigapi", "{\"receive_flag\":0,\"memo\":{\"sum\":30},"
                + "\"raffle_info\":{\"coupon\":[{\"cat_id\":1,\"coupon_amount\":\"10\",\"kind_name\":\"满减券\"},"
                + "{\"cat_id\":2,\"coupon_amount\":\"20\",\"kind_name\":\"满减券\"}]}}");
        // Written here, before any test builds an activity, so the coupon switch is already on
        // when the home screen starts.
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), Config.CLIENT_DISCOUNT_COUPON_KEY, 1L);
        // User M1 is placed in static Session and ServiceGHomeApi state; because it outlives the
        // test, tearDown sets both back.
        UserInfo user = new UserInfo();
        user.mid = "M1";
        Session.UserInfo = user;
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        // Requests still in flight get their answers before the server goes away.
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
        ServiceGHomeApi.isLogin = false;
    }

    @Test
    public void newClientTakesTheCoupon() throws Exception {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewClientCouponDialog offer = null;
        TextView sum = null;
        // Up to 200 rounds of about 200 ms each. Each round finds the offer again, because the
        // dialog and its view can appear in any round. The loop ends once the sum view reads 30.
        for (int i = 0; i < 200 && (sum == null || !"30".contentEquals(sum.getText())); i++) {
            idle();
            offer = find(activity, NewClientCouponDialog.class);
            sum = offer == null || offer.getView() == null ? null : (TextView) offer.getView().findViewById(R.id.new_client_coupon);
        }
        // If the loop ran out with no sum view, this line throws a NullPointerException rather
        // than an assertion failure.
        assertEquals("30", sum.getText().toString());

        offer.getView().findViewById(R.id.btn_to_get).performClick();
        DiscountCouponDialog list = null;
        // Up to 50 rounds, until the list dialog is found, has its view, and its adapter holds at
        // least the two coupons from setUp.
        for (int i = 0; i < 50 && (list == null || list.getView() == null
                || ((ListView) list.getView().findViewById(R.id.list_discount_coupon)).getAdapter().getCount() < 2); i++) {
            idle();
            list = find(activity, DiscountCouponDialog.class);
        }
        assertNotNull(list);
        assertEquals(2, ((ListView) list.getView().findViewById(R.id.list_discount_coupon)).getAdapter().getCount());
        // The new_client view belongs to the activity, not to either dialog.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_client).getVisibility());
    }

    /** The offer that the manager brings back after a rotation, without its opener, closes on the flag. */
    @Test
    public void restoredOfferClosesOnTheFlag() throws Exception {
        // A bare FragmentActivity and a dialog added straight through the manager are set up the
        // way the manager re-creates a dialog, with nothing else calling into it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewClientCouponDialog offer = new NewClientCouponDialog_();
        // commitNow builds the view at once, so the button can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(offer, null).commitNow();
        offer.getView().findViewById(R.id.btn_to_get).performClick();
        // Lets the request started by the click finish before the dialog's state is checked.
        AppRequests.awaitDone();
        assertFalse(offer.isAdded());
    }

    /** A new coupon for every game: its row's immediate use opens the game picker. */
    @Test
    public void aNewCouponsImmediateUseOpensTheGamePicker() throws Exception {
        // One coupon row; the wait and the assertion below expect exactly one.
        server.givenData("GET", "/gate/frontconfigapi/queryUserCoupons", "{\"list\":[{\"name\":\"满减券\",\"amount\":\"1000\","
                + "\"startTime\":\"1000000000\",\"endTime\":\"4000000000\",\"itemtypes\":\"10\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscountCouponDialogNew coupons = new DiscountCouponDialogNew_();
        coupons.show(host.getSupportFragmentManager());
        ListView list = null;
        // Up to 50 rounds, until the dialog has a view and its list shows the single coupon.
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getCount() < 1); i++) {
            idle();
            list = coupons.getView() == null ? null : (ListView) coupons.getView().findViewById(R.id.list_discount_coupon);
        }
        assertEquals(1, list.getAdapter().getCount());

        // getView builds row 0 outside the list's layout, so the click runs the adapter's listener
        // without any layout pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.immediate_use).performClick();

        // Takes the intent the host started last; reading it removes it from the shadow's queue.
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectGameFragment_.class.getName(), picker.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
    }

    /**
     * Returns the first fragment of the given class met in the nested walk over the managers'
     * fragment lists, or null when there is none.
     */
    private static <T extends Fragment> T find(HomeActivity activity, Class<T> type) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getFragmentManager().getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // Runs main-looper tasks due within 100 ms of looper time. The real sleep then gives
        // background threads time to post their answers, so each round costs at least 100 ms of
        // wall time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
