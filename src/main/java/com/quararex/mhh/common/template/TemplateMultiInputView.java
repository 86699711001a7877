/*
 * Multi-line template text field. It forwards every edit to a ValueChangedListener and adjusts an
 * optional progress bar when the text becomes empty or non-empty, as the single-line input does.
 * The EditText is looked up by id on each access instead of being kept in a field. The
 * allow-empty, id, tip, HTML-tip and title setters do nothing here. getText returns the entered
 * text rather than a title.
 */
package com.quararex.mhh.common.template;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.interfaces.ITemplateMultiInputView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mhh.R;

public class TemplateMultiInputView extends LinearLayout implements ITemplateMultiInputView {

    private int integrity;
    ProgressWithTextBar bar;
    ValueChangedListener mListener;
    /**
     * Text before the current edit, set in beforeTextChanged and read in afterTextChanged.
     */
    String __orignal;

    public TemplateMultiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TemplateMultiInputView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.template_multi_input_view, this);
        ((EditText)this.findViewById(R.id.value)).setImeOptions(EditorInfo.IME_ACTION_GO);
        ((EditText)this.findViewById(R.id.value)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                __orignal = s.toString();
            }

            //实时监听输入的string
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports on every change without comparing against the previous value, so setting
                // identical text is reported as well.
                if (mListener != null) {
                    mListener.onValueChanged(TemplateMultiInputView.this, s.toString(), s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bar == null) {
                    return;
                }
                // Only transitions reach the bar: 1 when the text is cleared, and 0 when it goes
                // from empty to non-empty.
                if (!__orignal.equals(s.toString())){
                    if ("".equals(s.toString())){
                        bar.setProgress(1, integrity);
                    } else if ("".equals(__orignal)){
                        bar.setProgress(0, integrity);
                    }
                    return;
                }
            }
        });
    }

    @Override
    public void setAllowEmpty(int allowEmpty) {

    }

    @Override
    public void setHint(String hint) {
        if (hint == null) {
            return;
        }
        ((EditText)this.findViewById(R.id.value)).setHint(hint);
    }

    /**
     * Replaces any existing filters with a single length limit.
     */
    @Override
    public void setMaxLength(int maxLength) {
        ((EditText)this.findViewById(R.id.value)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setminiValue(int mValue) {
        // -1 means no limit. Other values set the minimum width in ems, not a numeric bound.
        if (mValue == -1) {
            return;
        }
        ((EditText)this.findViewById(R.id.value)).setMinEms(mValue);
    }

    @Override
    public void setmaxValue(int mValue) {
        // Same -1 convention; other values set the maximum width in ems.
        if (mValue == -1) {
            return;
        }
        ((EditText)this.findViewById(R.id.value)).setMaxEms(mValue);
    }

    @Override
    public void setId(String id) {
    }


    @Override
    public void setTip(String tip) {

    }

    @Override
    public CharSequence getText() {
        // Returns the entered text, unlike TemplateInputView, which returns its title.
        return  ((EditText)this.findViewById(R.id.value)).getText().toString();
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setEnable(int enable) {
        // Only 1 enables the field; any other value disables it.
        this.findViewById(R.id.value).setEnabled(enable == 1);
    }

    @Override
    public void setFocus(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void setIntegrity(int Integrity) {
        this.integrity = Integrity;
    }

    @Override
    public String getValue() {
        return  ((EditText)this.findViewById(R.id.value)).getText().toString();
    }

    @Override
    public void setValue(String value) {
        ((EditText)this.findViewById(R.id.value)).setText(value);
        // setText above already fired the watcher, which notified the listener; this call notifies
        // it a second time with the same value.
        if (mListener != null) {
            mListener.onValueChanged(TemplateMultiInputView.this, value, value);
        }
    }

    @Override
    public void setValueChangedListener(ValueChangedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void setHtmlTip(String tip) {
    }

    @Override
    public void setProgressWithTextBar(ProgressWithTextBar bar) {
        this.bar = bar;
    }
}
