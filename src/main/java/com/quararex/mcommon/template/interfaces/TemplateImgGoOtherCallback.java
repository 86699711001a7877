/*
 * Three handlers with the onActivityResult argument list, one each for big_image,
 * multi_pic_from_local and take_phone.
 */
package com.quararex.mcommon.template.interfaces;

import android.content.Intent;

public interface TemplateImgGoOtherCallback {
    void big_image(int requestCode, int resultCode, Intent data);

    void multi_pic_from_local(int requestCode, int resultCode, Intent data);

    void take_phone(int requestCode, int resultCode, Intent data);
}
