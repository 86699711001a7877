/*
 * Three handlers share the activity-result signature of request code, result code and data Intent:
 * takePhoto, multPicFromLocal and goBigImage.
 */
package com.quararex.mhh.common.widget.photo.helper;

import android.content.Intent;

public interface AddImgGoOtherCallback {
    void takePhoto(int requestCode, int resultCode, Intent data);

    void multPicFromLocal(int requestCode, int resultCode, Intent data);

    void goBigImage(int requestCode, int resultCode, Intent data);
}
