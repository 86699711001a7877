/*
 * Field-level image callbacks for a template form: the same add, delete and long-press events as
 * TemplateImageCallback, each also carrying the TemplateField the image belongs to.
 */
package com.quararex.mcommon.template.interfaces;

import com.quararex.mcommon.template.model.TemplateImageItem;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.widget.TemplateImageView;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;

public interface FieldTemplateImageCallback {

    /**
     * The AfterCallback is passed through so the handler has a way to hand an item back to the
     * caller.
     */
    void addImgCallback(TemplateResponse.TemplateField field, TemplateImageItem item, TemplateImageCallback.AfterCallback afterCallback);

    void deleteImgCallback(TemplateResponse.TemplateField field, TemplateImageItem item, TemplateImageCallback.AfterCallback afterCallback);

    void OnItemLongClickListener(TemplateResponse.TemplateField field, TemplateImageItem item, SimpleArrayAdapter<TemplateImageItem, TemplateImageView.TemplateImageItemView> adapter);
}
