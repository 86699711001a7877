/*
 * Drives ServiceQQFragment under Robolectric. A bare Activity calls go with one contact, and the
 * Intent it starts is replayed into a GenericFragmentActivity. The test then checks the list row
 * and clicks it twice. The first click runs with no QQ package known to the package manager and
 * expects a toast. The test then registers com.tencent.mobileqq so that the second click starts a
 * VIEW intent, so installing before the first click would skip the toast check.
 */
package com.quararex.mhh.business.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.model.TalkTypeQQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * A trade's provider QQ list: each contact shows its name and number, and "联系" opens a QQ chat
 * with that number, or asks for QQ when it is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceQQFragmentTest {

    @Test
    public void contactOpensAQqChatWithTheNumber() {
        // setup() takes the Activity through create, start and resume, so it is ready to start the
        // fragment's host page.
        Activity trade = Robolectric.buildActivity(Activity.class).setup().get();
        TalkTypeQQ qq = new TalkTypeQQ();
        qq.qq = "800123";
        qq.qq_name = "代充客服";
        // go does not show the page itself; it starts an activity, and getNextStartedActivity pops
        // that Intent so the test can build the real host from it.
        ServiceQQFragment.go(trade, Collections.singletonList(qq));
        Intent start = shadowOf(trade).getNextStartedActivity();
        GenericFragmentActivity page = Robolectric.buildActivity(GenericFragmentActivity.class, start).setup().get();

        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Robolectric does not lay out views here by itself, so measure and layout are called to
        // make the ListView create its row children; without them getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tvName);
        // Name and number are joined as the name followed by the number in full-width brackets, so
        // 代充客服 and 800123 give 代充客服（800123）.
        assertEquals("代充客服（800123）", name.getText().toString());
        assertEquals("联系", ((TextView) list.getChildAt(0).findViewById(R.id.btnCopy)).getText().toString());

        // With no QQ package registered yet, clicking the contact action only shows the install
        // prompt.
        list.getChildAt(0).findViewById(R.id.btn_service_qq_copy).performClick();
        assertEquals("请先安装手机QQ", ShadowToast.getTextOfLatestToast());

        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        // A PackageInfo with just the package name is enough for the shadow package manager to
        // report QQ as installed.
        shadowOf(page.getPackageManager()).installPackage(qqApp);
        list.getChildAt(0).findViewById(R.id.btn_service_qq_copy).performClick();
        // The chat Intent is read from the host page, since that is where the row's click is
        // expected to start it.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The contact's number travels as the uin query parameter of the mqqwpa chat URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123", chat.getDataString());
    }
}
