/*
 * Checks UITemplateWithGroup against a template fetched through MhhHttp from an ApiStandIn server.
 * fetch registers TEMPLATE under content, issues the GET, and idles the main looper until the
 * callback stores the parsed TemplateResponse. Each test then builds the "head" group's views in a
 * LinearLayout set as the activity's content. It then drives validate, setValues, setValueById and
 * the two upload-data getters. tearDown waits for app requests to finish before stopping the
 * server, so no request is still in flight when its server goes away.
 */
package com.quararex.mcommon.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.ReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A sell form's template as the screens use it: the server's template comes through MhhHttp, the
 * factory's views show its "head" group, validation names the first required field left empty,
 * and the values come back split into secret and plain ones.
 */
@RunWith(RobolectricTestRunner.class)
public class UITemplateWithGroupTest {

    private static final String PATH = "/api/test/template";
    /**
     * One group "head" with three fields: an input, a secret, and an input with allow_empty 1.
     * Only the first two are required, so validation passes once p_account and p_pwd have values.
     */
    private static final String TEMPLATE = "{\"groups\":[{\"id\":\"head\",\"fields\":["
            + "{\"id\":\"p_account\",\"text\":\"账号\",\"type\":\"input\"},"
            + "{\"id\":\"p_pwd\",\"text\":\"密码\",\"type\":\"secret\"},"
            + "{\"id\":\"p_note\",\"text\":\"备注\",\"type\":\"input\",\"allow_empty\":1}]}]}";

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    private TemplateResponse fetch() throws InterruptedException {
        // The reply is registered before the request is made, so the first GET finds it.
        server.givenData("GET", PATH, "{\"content\":" + TEMPLATE + "}");
        // A one-slot array lets the anonymous callback hand the response back to this method.
        final TemplateResponse[] got = new TemplateResponse[1];
        MhhHttp.get("https://api.mobile.example" + PATH, new ReqCallback<TemplateResponse>() {
            @Override
            public Type getGenericType() {
                return TemplateResponse.class;
            }

            @Override
            public void onFailure(ServiceException e) {
                // Any failure becomes an AssertionError carrying the server's return message,
                // instead of a silent null after the loop.
                throw new AssertionError(e.getReturnMessage());
            }

            @Override
            public void onResponse(TemplateResponse response) {
                got[0] = response;
            }
        });
        // Up to 800 rounds of 25 ms. Idling before each sleep lets an already posted callback run
        // at once.
        for (int i = 0; i < 800 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return got[0];
    }

    @Test
    public void showsValidatesAndSplitsTheValues() throws Exception {
        TemplateResponse response = fetch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout head = new LinearLayout(activity);
        activity.setContentView(head);
        UITemplateWithGroup template = new UITemplateWithGroup(new TemplateFactroy(activity), response);
        template.createView(head, "head");
        // Three children, one view per field of "head".
        assertEquals(3, head.getChildCount());

        // The first required field left empty is p_account. The message joins '请填写' with that
        // field's text '账号'.
        assertEquals("请填写账号", template.validate());

        Map<String, String> values = new HashMap<>();
        values.put("p_account", "seller01");
        values.put("p_pwd", "secret99");
        // p_note stays empty but allows it, so validation now returns the pass text '校验通过'.
        template.setValues(values);
        assertEquals("校验通过", template.validate());

        Map<String, String> secret = template.getSecretUploadDataWithID("head");
        // Only the secret-type field goes to the secret map, and the plain map leaves it out, so
        // the password is never uploaded as plain data.
        assertEquals(1, secret.size());
        assertEquals("secret99", secret.get("p_pwd"));
        Map<String, String> plain = template.getNoSecretUploadDataWithID("head");
        assertEquals("seller01", plain.get("p_account"));
        assertTrue(!plain.containsKey("p_pwd"));
    }

    /** A secret field given a new value keeps the new one, not an empty field. */
    @Test
    public void secretFieldTakesASecondValue() throws Exception {
        TemplateResponse response = fetch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout head = new LinearLayout(activity);
        activity.setContentView(head);
        UITemplateWithGroup template = new UITemplateWithGroup(new TemplateFactroy(activity), response);
        template.createView(head, "head");

        // Setting the same secret field twice must keep the later value; reading it back through
        // the secret map checks what would be uploaded.
        template.setValueById("head", "p_pwd", "secret99");
        template.setValueById("head", "p_pwd", "secret77");
        assertEquals("secret77", template.getSecretUploadDataWithID("head").get("p_pwd"));
    }
}
