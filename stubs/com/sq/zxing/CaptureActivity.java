/*
 * Stand-in for the QR-code capture activity of the zxing copy under com.sq.zxing (a repackaged
 * capture screen; zxing's core is served, its Android capture activity is not). A device camera is
 * not available here: the screen says so and returns cancelled, with no scan result.
 */
package com.sq.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Camera not available");
        setContentView(message);
        setResult(RESULT_CANCELED);
    }
}
