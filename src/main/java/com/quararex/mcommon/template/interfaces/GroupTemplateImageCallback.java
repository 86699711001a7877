/*
 * Group-level image callbacks: each event names the group the field sits in, as well as the
 * TemplateField and the TemplateImageItem involved.
 */
package com.quararex.mcommon.template.interfaces;

import com.quararex.mcommon.template.model.TemplateImageItem;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.widget.TemplateImageView;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;

public interface GroupTemplateImageCallback {
    void addImgCallback(String groupName, TemplateResponse.TemplateField field, TemplateImageItem item, TemplateImageCallback.AfterCallback afterCallback);

    void deleteImgCallback(String groupName, TemplateResponse.TemplateField field, TemplateImageItem item, TemplateImageCallback.AfterCallback afterCallback);

    /**
     * Receives the adapter that holds the images, so the handler can change the shown list
     * directly.
     */
    void OnItemLongClickListener(String groupName, TemplateResponse.TemplateField field, TemplateImageItem item, SimpleArrayAdapter<TemplateImageItem, TemplateImageView.TemplateImageItemView> adapter);
}
