/*
 * Wraps a single Android Intent in a public field so it can be passed as one object.
 */
package com.quararex.mhh.model;

import android.content.Intent;

public class UpVideo {

    public Intent data;

    public UpVideo(Intent data) {
        this.data = data;
    }
}
