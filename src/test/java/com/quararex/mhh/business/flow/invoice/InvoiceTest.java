/*
 * Tests the invoice request screen that InvoiceDetailFragment.go opens inside a
 * GenericFragmentActivity, against a local ApiStandIn server. open builds a host activity and a
 * TradeAccount with an order, a fee and an optional mail address. It calls go with a callback that
 * sets applied, then builds the screen from the Intent Robolectric recorded. Each apply request is
 * read back from the server, and its JSON params are checked for order, invoice type, goods type
 * and address. In the tests that wait for it, the screen must also call back or finish after
 * success. Session.UserInfo is static and is cleared in tearDown once AppRequests are done.
 */
package com.quararex.mhh.business.flow.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.InvoiceMailAddress;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.UserInfo;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Asking an invoice for a trade's fee (InvoiceDetailFragment.go, as the trade's time line does):
 * the type chosen in its dialog and the trade's mailing address are sent; with no address the
 * screen asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    private ApiStandIn server;
    private ActivityController<GenericFragmentActivity> controller;
    /**
     * Set by the callback that open passes to go; chosenTypeAndAddressAreSent polls for it after
     * the apply request.
     */
    private boolean applied;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * A null address leaves the trade without a mail address, which the no-address and new-address
     * tests rely on.
     */
    private void open(InvoiceMailAddress address) {
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeAccount t = new TradeAccount();
        t.order_id = "AC0000000001";
        t.goods_type = 1;
        t.s_fee = "5.00";
        t.mail_address = address;
        InvoiceDetailFragment.go(trade, t, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                applied = true;
            }
        });
        Intent intent = shadowOf(trade).getNextStartedActivity();
        // go's start request is recorded by Robolectric rather than run, so the invoice screen is
        // built here from that Intent.
        controller = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup();
    }

    /**
     * Draining the main looper after the click lets the dialogs and the work the click posts run
     * before the test looks at them.
     */
    private void click(int id) {
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenTypeAndAddressAreSent() throws Exception {
        InvoiceMailAddress address = new InvoiceMailAddress();
        address.addressee = "张三";
        address.addressee_phone = "13800000000";
        address.province_name = "上海";
        address.town_street_name = "浦东";
        address.address = "世纪大道1号";
        open(address);
        // Registered after open but before the submit click, so the apply request is answered with
        // an empty JSON object.
        server.givenData("GET", "/api/accountapi/trade", "{}");

        // type_invoice shows InvoiceTypeDialog as a fragment of the invoice activity, and the loop
        // keeps the last one found.
        click(R.id.type_invoice);
        InvoiceTypeDialog dialog = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof InvoiceTypeDialog) dialog = (InvoiceTypeDialog) f;
        }
        assertNotNull(dialog);
        // The dialog's views are looked up through getDialog(), not through the activity; the idle
        // after submit lets the chosen type reach the screen before tv_make_invoice sends.
        dialog.getDialog().findViewById(R.id.invoice_type_tax).performClick();
        dialog.getDialog().findViewById(R.id.btn_invoice_submit).performClick();
        ShadowLooper.idleMainLooper();
        click(R.id.tv_make_invoice);

        // Waits up to 20000 ms for a request on the trade path.
        ApiStandIn.Request apply = server.awaitRequest("/api/accountapi/trade", 20000);
        assertNotNull(apply);
        JsonObject params = JsonParser.parseString(apply.param("params")).getAsJsonObject();
        assertEquals("AC0000000001", params.get("order_id").getAsString());
        // The tax option picked in the dialog is sent as invoice_type 1.
        assertEquals(1, params.get("invoice_type").getAsInt()); // 增值税发票
        // addressee and address come from the trade's mail_address; the phone, province and street
        // are not checked here.
        assertEquals("张三", params.get("addressee").getAsString());
        assertEquals("世纪大道1号", params.get("address").getAsString());
        // The callback runs only after the response; this polls up to 1000 rounds of 20 ms.
        for (int i = 0; i < 1000 && !applied; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(applied);
        assertTrue(controller.get().isFinishing());
    }

    /** A common-goods trade (its time line's go) shows its own fee and sends its own order. */
    @Test
    public void aCommonGoodsTradeShowsItsFeeAndSendsItsOrder() throws Exception {
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeCommonGoods t = new TradeCommonGoods();
        t.order_id = "CG0000000001";
        // goods_type is the string "13" on this model but is sent as the number 13, and the fee
        // "3.00" is shown as "¥3.00".
        t.goods_type = "13";
        t.s_fee = "3.00";
        // An address with only an addressee is enough for the request to be sent.
        t.mail_address = new InvoiceMailAddress();
        t.mail_address.addressee = "张三";
        InvoiceDetailFragment.go(trade, t, new DefaultSampleCallback());
        controller = Robolectric.buildActivity(GenericFragmentActivity.class, shadowOf(trade).getNextStartedActivity()).setup();
        assertEquals("¥3.00", ((TemplateTextView) controller.get().findViewById(R.id.invoice_money)).getValue());

        server.givenData("GET", "/api/accountapi/trade", "{}");
        click(R.id.tv_make_invoice);
        ApiStandIn.Request apply = server.awaitRequest("/api/accountapi/trade", 20000);
        JsonObject params = JsonParser.parseString(apply.param("params")).getAsJsonObject();
        assertEquals("CG0000000001", params.get("order_id").getAsString());
        assertEquals(13, params.get("goods_type").getAsInt());
        // After success the screen finishes, and this polls up to 1000 rounds of 20 ms for that.
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noAddressAsksForOne() {
        open(null);
        click(R.id.tv_make_invoice);
        // With no address the screen only shows a toast, and nothing is recorded on the trade
        // path.
        assertEquals("请填写邮寄地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/api/accountapi/trade"));
    }

    /** A new address is filled in its own screen, saved to the user centre and used by the invoice. */
    @Test
    public void newAddressIsSavedAndSent() throws Exception {
        open(null);
        click(R.id.new_mail_address);
        // new_mail_address starts the address screen for a result, and the recorded Intent is used
        // to build that screen.
        Intent toAddress = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        ActivityController<GenericFragmentActivity> address = Robolectric.buildActivity(GenericFragmentActivity.class, toAddress).setup();
        // Submitting the empty form stops at the missing-addressee toast first.
        address.get().findViewById(R.id.mc_menu_submit).performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());

        // The address is saved to the user centre by POST, and the save is answered with an empty
        // object.
        server.givenData("POST", "/gate/usercenter/modifyUserCenterInfo", "{}");
        ((EditText) address.get().findViewById(R.id.mail_name)).setText("李四");
        ((EditText) address.get().findViewById(R.id.mail_phone)).setText("13900000000");
        ((EditText) address.get().findViewById(R.id.mail_province)).setText("浙江");
        ((EditText) address.get().findViewById(R.id.mail_street_address)).setText("西湖");
        ((EditText) address.get().findViewById(R.id.mail_address_detail)).setText("文三路2号");
        address.get().findViewById(R.id.mc_menu_submit).performClick();
        ApiStandIn.Request save = server.awaitRequest("/gate/usercenter/modifyUserCenterInfo", 20000);
        assertNotNull(save);
        // The mail_address parameter must contain the detail line; on failure the whole request
        // body is printed.
        assertTrue(save.body, save.param("mail_address").contains("文三路2号"));
        for (int i = 0; i < 1000 && !address.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Robolectric does not pass the address screen's result back by itself, so its result code
        // and Intent are handed to the invoice activity here.
        shadowOf(controller.get()).receiveResult(toAddress, shadowOf(address.get()).getResultCode(), shadowOf(address.get()).getResultIntent());

        server.givenData("GET", "/api/accountapi/trade", "{}");
        click(R.id.tv_make_invoice);
        ApiStandIn.Request apply = server.awaitRequest("/api/accountapi/trade", 20000);
        JsonObject params = JsonParser.parseString(apply.param("params")).getAsJsonObject();
        // The saved address fills the missing one, so the apply request carries the addressee and
        // detail entered on the address screen.
        assertEquals("李四", params.get("addressee").getAsString());
        assertEquals("文三路2号", params.get("address").getAsString());
    }
}
