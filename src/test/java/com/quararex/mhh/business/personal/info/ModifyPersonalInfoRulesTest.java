/*
 * Opens the profile editor as a GenericFragmentActivity for one field type and checks its input
 * rules, its review tips and what it sends. The edit helper builds the arguments the editor reads,
 * the type as an ordinal plus a serialized user, starts it from a bare activity, and takes the
 * started page through the inherited next. The server, idle and waitForText are inherited from
 * PersonalTestBase as well. The success callback sets refreshed, which the QQ test waits on.
 */
package com.quararex.mhh.business.personal.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.personal.PersonalTestBase;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.model.UserInfo;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile editor's rules: a nickname that breaks them is refused with its message and not sent;
 * review states show their tips; a QQ number or a phone is sent under its own field and the editor
 * closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPersonalInfoRulesTest extends PersonalTestBase {

    /**
     * Query endpoint whose answer sets the nickname's review state.
     */
    private static final String INFO = "/gate/usercenter/queryUserCenterInfo";
    /**
     * Submit endpoint; the refusal test checks that it never receives a request.
     */
    private static final String MODIFY = "/gate/usercenter/modifyUserCenterInfo";
    /**
     * Set only by the callback's onSuccess; JUnit makes a new instance per test, so each test
     * starts with false.
     */
    private boolean refreshed;

    private GenericFragmentActivity edit(ModifyPersonalInfoFragment.Type type) {
        UserInfo user = new UserInfo();
        user.nickname = "user****01";
        // The QQ test expects this value prefilled in the input.
        user.u_qq = "10001";
        Bundle args = new Bundle();
        // The argument holds the enum's ordinal, so its meaning depends on the order of the Type
        // constants.
        args.putInt("type", type.ordinal());
        args.putSerializable("userInfo", user);
        FragmentActivity info = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModifyPersonalInfoFragment.go(info, args, new SampleCallback() {
            @Override
            public void onSuccess() {
                refreshed = true;
            }

            @Override
            public void onFailed() {
            }
        });
        return next(info, GenericFragmentActivity.class);
    }

    /**
     * Types into the template input and presses finish, the same path a user takes.
     */
    private static void submit(GenericFragmentActivity page, String value) {
        ((TemplateInputView) page.findViewById(R.id.edit_value)).setValue(value);
        page.findViewById(R.id.finish).performClick();
    }

    @Test
    public void badNicknamesAreRefused() throws Exception {
        // modify_state 0 with no pending nickname, so the editor accepts input.
        server.givenData("GET", INFO, "{\"nickname\":\"user****01\",\"modify_state\":0}");
        GenericFragmentActivity page = edit(ModifyPersonalInfoFragment.Type.NICKNAME);
        // Waits for the info answer, so its state is set before anything is submitted.
        AppRequests.awaitDone();
        submit(page, "  ");
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        submit(page, "a*b");
        assertEquals("修改后的昵称中不能包含*或者空格！", ShadowToast.getTextOfLatestToast());
        // A space between letters is refused as well, not only one at either end.
        submit(page, " ab c ");
        assertEquals("修改后的昵称中不能包含*或者空格！", ShadowToast.getTextOfLatestToast());
        // Thirty-three characters, one more than the 32 the message names.
        submit(page, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
        assertEquals("昵称长度超过32！", ShadowToast.getTextOfLatestToast());
        // After waiting out any request a submit might have started, the modify endpoint has still
        // seen none of the four.
        AppRequests.awaitDone();
        assertNull(server.lastRequest(MODIFY));
    }

    @Test
    public void nicknameUnderReviewHidesTheSave() throws Exception {
        // modify_state 1 with a pending nickname puts the field under review.
        server.givenData("GET", INFO, "{\"nickname\":\"user****01\",\"post_nickname\":\"待审昵称\",\"modify_state\":1}");
        GenericFragmentActivity page = edit(ModifyPersonalInfoFragment.Type.NICKNAME);
        waitForText(page.getWindow().getDecorView(), "客服将在30分钟内完成审核，请耐心等待");
        assertEquals("待审昵称", ((TemplateInputView) page.findViewById(R.id.edit_value)).getValue());
        // Passes whether the finish button is missing or just hidden.
        assertTrue(page.findViewById(R.id.finish) == null || !page.findViewById(R.id.finish).isShown());
    }

    @Test
    public void qqIsSentAndTheEditorCloses() throws Exception {
        // An empty JSON answer is enough for the editor to treat the submit as done.
        server.givenData("POST", MODIFY, "{}");
        GenericFragmentActivity page = edit(ModifyPersonalInfoFragment.Type.QQ);
        assertEquals("10001", ((TemplateInputView) page.findViewById(R.id.edit_value)).getValue());
        // The padded value arrives as 12345, so the QQ value is trimmed before it is sent.
        submit(page, " 12345 ");
        // Blocks for up to 20000 ms until the modify request arrives.
        ApiStandIn.Request sent = server.awaitRequest(MODIFY, 20000);
        assertNotNull(sent);
        assertEquals("12345", sent.param("u_qq"));
        // Up to 100 idle rounds for the success callback to run.
        for (int i = 0; i < 100 && !refreshed; i++) idle();
        assertTrue(refreshed);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPhoneIsSentUnderItsField() throws Exception {
        server.givenData("POST", MODIFY, "{}");
        GenericFragmentActivity page = edit(ModifyPersonalInfoFragment.Type.PHONE);
        submit(page, "13800138000");
        ApiStandIn.Request sent = server.awaitRequest(MODIFY, 20000);
        assertNotNull(sent);
        // The phone goes under the phone parameter, not u_qq.
        assertEquals("13800138000", sent.param("phone"));
        for (int i = 0; i < 100 && !page.isFinishing(); i++) idle();
        assertTrue(page.isFinishing());
    }
}
