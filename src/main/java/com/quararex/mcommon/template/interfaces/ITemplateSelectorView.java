/*
 * Single selection field that takes its options as a TemplateField list and can be switched to a
 * time selector by an int.
 */
package com.quararex.mcommon.template.interfaces;

import com.quararex.mcommon.template.response.TemplateResponse;

import java.util.List;

public interface ITemplateSelectorView extends ITemplateView {
    void setValues(List<TemplateResponse.TemplateField> values);

    void setHint(String hint);

    void setTimeSelector(int timeSelector);

    String getValueText();

    void setIntegrity(int integrity);

}
