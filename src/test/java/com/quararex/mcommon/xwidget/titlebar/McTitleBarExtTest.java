/*
 * Sets up an McTitleBarExt as an activity's content and applies the goods detail style. The check
 * then uses R.id.msg, the message item that this style adds. Inside that item's view the badge is
 * found by its "badge" tag; its visibility and text are checked for a large count and for zero,
 * and then the item's tap is checked.
 */
package com.quararex.mcommon.xwidget.titlebar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The goods detail title bar as the detail screens set it up: its style gives the message item,
 * which shows the unread count and reports its taps to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class McTitleBarExtTest {

    @Test
    public void styleGivesTheMessageItemWithItsCountAndTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        McTitleBarExt bar = new McTitleBarExt(activity);
        activity.setContentView(bar);
        bar.setStyle(R.style.mcTitleBarExtStyleLight_TopTitle1_GoodDetailTop);
        // A one-element array lets the anonymous listener write the tapped item's id back to the
        // test.
        final int[] tapped = {0};
        bar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                tapped[0] = item.id;
                return true;
            }
        });

        // 120 is above 99, so the badge shows "99+" instead of the number. A count of 0 then hides
        // the badge with GONE, not INVISIBLE.
        bar.notifyWithCount(R.id.msg, 120);
        View msg = bar.findViewById(R.id.msg);
        TextView badge = (TextView) msg.findViewWithTag("badge");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        bar.notifyWithCount(R.id.msg, 0);
        assertEquals(View.GONE, badge.getVisibility());

        msg.performClick();
        assertEquals(R.id.msg, tapped[0]);
    }
}
