/*
 * Callback from an image field to its host for adding, deleting and long-pressing an image.
 */
package com.quararex.mcommon.template.interfaces;

import com.quararex.mcommon.template.model.TemplateImageItem;
import com.quararex.mcommon.template.widget.TemplateImageView;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;

public interface TemplateImageCallback {

    /**
     * Given with each add or delete so the host can pass an item back to the caller.
     */
    interface AfterCallback {
        void callback(TemplateImageItem item);
    }

    void addImgCallback(TemplateImageItem item, AfterCallback afterCallback);

    void deleteImgCallback(TemplateImageItem item, AfterCallback afterCallback);

    void OnItemLongClickListener(TemplateImageItem item, SimpleArrayAdapter<TemplateImageItem, TemplateImageView.TemplateImageItemView> adapter);
}
