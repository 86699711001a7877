package com.quararex.mcommon.compt;

import android.view.View;

public class ViewCompt {

    /**
     * Ids come from View.generateViewId, which needs API 17 or later.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
