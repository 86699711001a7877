/*
 * Multi-line input field with hint, length, integrity and value-range settings, but no EditText
 * access.
 */
package com.quararex.mcommon.template.interfaces;

public interface ITemplateMultiInputView extends ITemplateView {

    void setHint(String hint);

    void setIntegrity(int integrity);

    void setmaxValue(int maxValue);

    void setminiValue(int miniValue);

    void setMaxLength(int maxLength);
}
