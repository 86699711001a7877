/*
 * Template view that selects several options from a field list and reports them as a string map
 * under its own field id.
 */
package com.quararex.mcommon.template.interfaces;

import com.quararex.mcommon.template.response.TemplateResponse;

import java.util.List;
import java.util.Map;

public interface ITemplateMultiSelectorView extends ITemplateView {

    String getFieldId();

    void setFieldId(String fieldId);

    void setFields(List<TemplateResponse.TemplateField> fieldList);

    void setValues(Map<String, String> selectValues);

    void setIntegrity(int integrity);

    Map<String, String> getValues();

}
