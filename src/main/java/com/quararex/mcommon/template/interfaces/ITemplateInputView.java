/*
 * Single-line template text field that exposes its EditText along with input type, length, value
 * range, unit and masking settings.
 */
package com.quararex.mcommon.template.interfaces;

import android.widget.EditText;
import android.widget.TextView;

public interface ITemplateInputView extends ITemplateView {
    boolean isMask();

    void setImeOptions(int imeOptions);

    void setHint(String hint);

    /**
     * The input type is given as a string, not as an Android InputType int.
     */
    void setInputType(String inputType);

    void setUnitName(String unit);

    void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener);

    EditText getEditTextView();

    void setMask(boolean isMask);

    void setMaxLength(int maxLength);

    void setIntegrity(int integrity);

    void setmaxValue(int maxValue);

    void setminiValue(int miniValue);
}
