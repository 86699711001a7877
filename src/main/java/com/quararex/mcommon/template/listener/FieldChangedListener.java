/*
 * Notified with a TemplateField and a string when that field's value changes.
 */
package com.quararex.mcommon.template.listener;

import com.quararex.mcommon.template.response.TemplateResponse;

public interface FieldChangedListener {
    public void onFieldValueChanged(TemplateResponse.TemplateField field, String str);
}
