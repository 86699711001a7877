/*
 * Like FieldChangedListener, but it also receives the name of the group that holds the field.
 */
package com.quararex.mcommon.template.listener;

import com.quararex.mcommon.template.response.TemplateResponse;

public interface GroupFieldChangedListener {
    public void onGroupFieldValueChanged(String name, TemplateResponse.TemplateField field, String str);
}
