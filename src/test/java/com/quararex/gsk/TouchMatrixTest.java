/*
 * Tests the bridge between a WebViewGsk page and TouchMatrixActivity. The page's "gsk" JavaScript
 * object starts the screen, and the test builds that screen from the intent the host recorded.
 * Results come back to the web view as a javascript: URL that calls the named callback with a
 * status and the cells crossed: 1 with no cells after the back button, 0 with the cells after a
 * finished stroke. The back key reaches the page only after the page has registered a callback
 * name.
 */
package com.quararex.gsk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quararex.gsk.api.GskWebApi;
import com.quararex.gsk.ui.WebViewGsk;
import com.quararex.gsk.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A GSK page asks for the touch-matrix password screen through its "gsk" object; the screen shows
 * the page's title and reports a cancel back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchMatrixTest {

    @Test
    public void pageOpensTouchMatrixAndHearsTheCancel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewGsk webView = new WebViewGsk(host);
        // Robolectric's shadow keeps the objects handed to addJavascriptInterface, so the test
        // calls the same object the page would.
        GskWebApi gsk = (GskWebApi) shadowOf(webView).getJavascriptInterface("gsk");

        gsk.showTouchMatrix("请绘制手势", "提示", "onMatrix");
        // Robolectric records the started intent instead of launching it, so the screen is built
        // by hand from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TouchMatrixActivity.class.getName(), intent.getComponent().getClassName());
        TouchMatrixActivity screen = Robolectric.buildActivity(TouchMatrixActivity.class, intent).setup().get();
        TextView title = (TextView) screen.findViewById(ResourceHelper.getId(screen, "R.id.txt_title"));
        assertEquals("请绘制手势", title.getText().toString());

        screen.findViewById(ResourceHelper.getId(screen, "R.id.btn_back")).performClick();
        // The result reaches the web view through the main looper, so the looper is idled before
        // the last loaded URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:onMatrix(1, \"\")", shadowOf(webView).getLastLoadedUrl());
    }

    /** At 320 px (not a multiple of three) a stroke along the middle row gives its cells 3, 4, 5. */
    @Test
    public void strokeReachesThePageAsTheCellsCrossed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewGsk webView = new WebViewGsk(host);
        ((GskWebApi) shadowOf(webView).getJavascriptInterface("gsk")).showTouchMatrix("请绘制手势", "", "onMatrix");
        TouchMatrixActivity screen = Robolectric.buildActivity(TouchMatrixActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View matrix = screen.findViewById(ResourceHelper.getId(screen, "R.id.touch_matrix"));
        // The width is checked first because the x positions below only work for exactly 320 px.
        assertEquals(320, matrix.getWidth());
        int y = matrix.getHeight() / 2;

        // Each column is 320 / 3 ≈ 106.7 px wide, so x = 53, 160 and 266 land in columns 0, 1 and
        // 2. On the middle row (row 1) that gives 1*3+0, 1*3+1 and 1*3+2, which are the 3, 4 and 5
        // the page receives.
        matrix.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 53, y, 0));
        for (int x : new int[]{53, 160, 266}) {
            matrix.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        matrix.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 266, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:onMatrix(0, \"345\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesToThePageOnlyWhenItListens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewGsk webView = new WebViewGsk(host);
        GskWebApi gsk = (GskWebApi) shadowOf(webView).getJavascriptInterface("gsk");
        // With no callback registered, doBackKeyClick returns false and the key is left to the
        // activity.
        assertEquals(false, webView.doBackKeyClick());

        gsk.listenBackKeyClick("onBack");
        assertEquals(true, webView.doBackKeyClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:onBack()", shadowOf(webView).getLastLoadedUrl());
    }
}
