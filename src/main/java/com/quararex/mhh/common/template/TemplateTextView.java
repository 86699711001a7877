/*
 * A free-text form row made of a title label and an editable value. A TextWatcher passes each
 * change of the value text to the ValueChangedListener, sending the same string as both id and
 * text. Most other ITemplateTextView setters do nothing here.
 */
package com.quararex.mhh.common.template;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.template.interfaces.ITemplateTextView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mhh.R;

public class TemplateTextView extends LinearLayout implements ITemplateTextView {
    /**
     * Null until set, so edits made before then are not reported.
     */
    ValueChangedListener changedListener;
    public TemplateTextView(Context context) {
        super(context);
        init(context,null);
    }

    public TemplateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public void init(Context context,AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.template_text_view, this);
        ((TextView) findViewById(R.id.value)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (changedListener != null)
                    changedListener.onValueChanged(TemplateTextView.this,charSequence.toString(),charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public CharSequence getText() {
        // Returns the title as a String, not the entered value.
        return ((TextView)findViewById(R.id.title)).getText().toString();
    }

    @Override
    public void setText(String text) {
        ((TextView)findViewById(R.id.title)).setText(text);
    }

    @Override
    public void setEnable(int enable) {
        // Only 1 enables editing; 0 and every other value disable it.
        findViewById(R.id.value).setEnabled(enable == 1);
    }

    @Override
    public void setFocus(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public String getValue() {
        return ((TextView)findViewById(R.id.value)).getText().toString();
    }

    /**
     * Setting the text triggers the watcher, so the listener also hears programmatic values.
     */
    @Override
    public void setValue(String value) {
        ((TextView)findViewById(R.id.value)).setText(value);
    }

    @Override
    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.changedListener = valueChangedListener;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Tip, required flag, id, progress bar and HTML tip are all ignored by this view.
     */
    @Override
    public void setTip(String s) {

    }

    @Override
    public void setAllowEmpty(int allowEmpty) {

    }

    @Override
    public void setId(String id) {

    }

    @Override
    public void setProgressWithTextBar(ProgressWithTextBar bar) {

    }

    @Override
    public void setHtmlTip(String tip) {

    }
}
