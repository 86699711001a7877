/*
 * Drives the profile screen through a nickname change against ApiStandIn. The profile loads its
 * info with a GET, and a click on the nickname opens the editor in a GenericFragmentActivity. The
 * test then swaps the GET answer and finishes the edit, so the profile's reload returns the new
 * name. It checks the POSTed field, the profile's text, the editor closing and the nickname kept
 * in Session.
 */
package com.quararex.mhh.business.personal.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.personal.PersonalTestBase;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.stub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's profile page and its nickname editor: a changed nickname is sent, and once the
 * review state says it is final, the profile shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends PersonalTestBase {

    /**
     * Both the first load and the reload after the edit use this path, which is why the test gives
     * it a second answer midway.
     */
    private static final String INFO = "/gate/usercenter/queryUserCenterInfo";

    @Test
    public void changedNicknameIsSentAndShown() throws Exception {
        server.givenData("GET", INFO, "{\"nickname\":\"user****01\",\"u_qq\":\"10001\",\"modify_state\":0}");
        server.givenData("POST", "/gate/usercenter/modifyUserCenterInfo", "{}");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity_.class)).setup().get();
        // Waiting for the first nickname makes sure the first load has finished, so the answer
        // given later cannot be served to it.
        waitForText(info.getWindow().getDecorView(), "user****01");

        info.findViewById(R.id.nickname).performClick();
        GenericFragmentActivity edit = next(info, GenericFragmentActivity.class);
        waitForText(edit.getWindow().getDecorView(), "修改昵称");
        ((TemplateInputView) edit.findViewById(R.id.edit_value)).setValue("新昵称");
        // Replaced before finish is clicked, so the reload that follows the POST already gets the
        // new nickname.
        server.givenData("GET", INFO, "{\"nickname\":\"新昵称\",\"modify_state\":2}");
        edit.findViewById(R.id.finish).performClick();

        // Waits up to 20 s for the POST; param reads its nickname field.
        ApiStandIn.Request sent = server.awaitRequest("/gate/usercenter/modifyUserCenterInfo", 20000);
        assertNotNull(sent);
        assertEquals("新昵称", sent.param("nickname"));
        // Waits on the profile screen, which stays alive under the editor.
        waitForText(info.getWindow().getDecorView(), "新昵称");
        assertTrue(edit.isFinishing());
        // Session's copy of the user must change too, not only the text on the screen.
        assertEquals("新昵称", Session.UserInfo.nickname);
    }
}
