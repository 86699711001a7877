/*
 * Single-line form field with a title, an EditText, and an optional unit, tips and password eye;
 * it reports edits to a ValueChangedListener. The TextWatcher installed in init does most of the
 * work. It rewrites numeric text for the p_price and p_rate ids and forwards the value. It clears
 * a masked value as soon as it is edited, and it nudges an optional progress bar when the field
 * becomes empty or non-empty. In mask mode, setValue keeps the real value in oldValue and displays
 * an asterisk version. While the asterisks remain, getValue and the listener return oldValue.
 */
package com.quararex.mhh.common.template;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.template.interfaces.ITemplateInputView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;

public class TemplateInputView extends LinearLayout implements ITemplateInputView {
    /**
     * Values understood by setInputType; any other string leaves the EditText's input type
     * unchanged.
     */
    public static final String INPUTTYPE_PASSWORD = "password";
    public static final String INPUTTYPE_NUMBER = "numberic";
    public static final String INPUTTYPE_TEXT = "text";
    public static final String INPUTTYPE_NUMBER_NODIGITS = "number_nodigits";
    private TextView title;
    private EditText value;
    private TextView unitName;
    private ImageView eye;
    private View tip_layout;
    private TextView tip;
    private View htmlTip_layout;
    private TextView htmlTip;
    private TextView not_allow_empty;
    private int integrity;
    ProgressWithTextBar bar;
    /**
     * Text before the current edit, captured in beforeTextChanged and compared in
     * afterTextChanged.
     */
    String __orignal;
    private boolean isMask;
    ValueChangedListener mListener;
    /**
     * Unmasked value saved by setValue in mask mode, reported in place of the displayed asterisks.
     */
    private String oldValue;
    private int minValue;
    private int maxValue;
    /**
     * True while the password is displayed as plain text; toggled by the eye icon.
     */
    private boolean passwordIsShow = false;

    private String mId;

    public TemplateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TemplateInputView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Last text reported to the listener, used to skip repeat notifications. An empty text is
     * always reported, even though this starts empty.
     */
    private String mLastValue = "";

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.template_input_view, this);
        title = (TextView) findViewById(R.id.title);
        value = (EditText) findViewById(R.id.value);
        unitName = (TextView) findViewById(R.id.unitName);
        eye = (ImageView) findViewById(R.id.eye);
        // Toggles between hidden-password and plain-text input types and swaps the icon. The eye
        // is made visible only by setInputType with the password type.
        eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordIsShow){
                    eye.setImageResource(R.drawable.icon_eye);
                    value.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordIsShow = false;
                }else {
                    eye.setImageResource(R.drawable.icon_eye_close);
                    value.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordIsShow = true;
                }
            }
        });
        tip = (TextView) findViewById(R.id.tip);
        tip_layout = findViewById(R.id.tip_layout);
        htmlTip_layout = findViewById(R.id.htmlTip_layout);
        not_allow_empty = (TextView) findViewById(R.id.not_allow_empty);
        htmlTip = (TextView) findViewById(R.id.htmlTip);
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                __orignal = s.toString();
            }

            //实时监听输入的string
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces the cursor to the end on every change, so an edit in the middle of the
                // text moves the cursor back to the end.
                value.setSelection(s.toString().length());
                String getValue="";
                String valueString =  s.toString();
                // Price and rate fields get the 8-character limit re-applied on each change,
                // replacing any filter from setMaxLength, plus the decimal clean-up below.
                if (!StringUtil.isEmpty(mId) && ("p_price".equals(mId) || "p_rate".equals(mId))){
                    value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    // Allowed decimal places: 4 for p_price, 2 for p_rate.
                    int digit = "p_price".equals(mId) ? 4 : "p_rate".equals(mId) ? 2 : 0;
                    if(s.toString().contains(".")) {
                        // Truncates extra decimals. For p_price, "12.34567" has 5 digits after the
                        // point at index 2, so it is cut to subSequence(0, 7), which is "12.3456".
                        // The setText call re-enters this watcher with the shorter text.
                        if(s.length()-1-s.toString().indexOf(".") > digit) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + digit + 1);
                            value.setText(s);
                            value.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor placed after the point.
                    if(s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        value.setText(s);
                        value.setSelection(2);
                    }

                    // A leading zero not followed by a point is collapsed, so "05" is reset to
                    // "0". This pass then returns before the notification step.
                    if(s.toString().startsWith("0")
                            && s.toString().trim().length()>1) {
                        if(!s.toString().substring(1, 2).equals(".")) {
                            value.setText(s.subSequence(0, 1));
                            value.setSelection(1);
                            return;
                        }
                    }
                    // getValue holds the adjusted text, while valueString keeps the text as it
                    // arrived.
                    getValue = s.toString();
                }
                // only notify when the text actually changed (or was cleared)
                if (!valueString.equals(mLastValue) || valueString.equals("")){
                    mLastValue =valueString;
                    // Text containing asterisks is the masked display written by setValue, so the
                    // listener gets the stored oldValue instead.
                    if (valueString.contains("*")) {
                        if (mListener != null) {
                            mListener.onValueChanged(TemplateInputView.this, oldValue, oldValue);
                        }
                    } else {
                        if (mListener != null) {
                            // Falls back to the raw text when no adjustment ran, which is the case
                            // for every id other than p_price and p_rate.
                            String newValue = StringUtil.isEmpty(getValue)?valueString:getValue;
                            mListener.onValueChanged(TemplateInputView.this, newValue, newValue);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing a masked value that contained asterisks wipes the whole field, so the
                // user retypes the value instead of editing around the asterisks.
                if (isMask) {
                    if (!__orignal.equals(s.toString()) && __orignal.contains("*")) {
                        s.clear();
                    }
                } else {
                    if (bar == null) {
                        return;
                    }
                    // Only transitions reach the bar. It gets 1 when the text becomes empty and 0
                    // when the text goes from empty to non-empty; other edits leave it alone.
                    if (!__orignal.equals(s.toString())) {
                        if ("".equals(s.toString())) {
                            bar.setProgress(1, integrity);
                        } else if ("".equals(__orignal)) {
                            bar.setProgress(0, integrity);
                        }
                        return;
                    }
                }
            }
        });
        // Optional parts start hidden. The setters reveal them but never hide them again.
        unitName.setVisibility(View.GONE);
        tip_layout.setVisibility(View.GONE);
        htmlTip_layout.setVisibility(View.GONE);
        eye.setVisibility(View.GONE);
    }



    @Override
    public void setInputType(String inputType) {
        if (inputType == null) {
            value.setInputType(InputType.TYPE_CLASS_TEXT);
            return;
        }
        // numberic allows a decimal point. number_nodigits allows digits only and caps the length
        // at 9 by replacing all filters.
        if (inputType.equals(INPUTTYPE_NUMBER)) {
            value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        } else if (inputType.equals(INPUTTYPE_TEXT)) {
            value.setInputType(InputType.TYPE_CLASS_TEXT);
            value.setSingleLine(true);
            value.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            value.setHorizontallyScrolling(true);
        } else if (inputType.equals(INPUTTYPE_PASSWORD)) {
            value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Only the password type reveals the eye toggle.
            eye.setVisibility(View.VISIBLE);
        } else if (inputType.equals(INPUTTYPE_NUMBER_NODIGITS)) {
            value.setInputType(InputType.TYPE_CLASS_NUMBER);
            value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        }
    }

    @Override
    public void setAllowEmpty(int allowEmpty) {
        // A value of 1 means empty input is allowed and hides the marker; INVISIBLE keeps its
        // space so the layout does not shift. Any other value shows the marker.
        if (allowEmpty == 1) {
            not_allow_empty.setVisibility(View.INVISIBLE);
        } else {
            not_allow_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHint(String hint) {
        if (hint == null) {
            return;
        }
        value.setHint(hint);
    }

    @Override
    public void setMaxLength(int maxLength) {
        // Replaces all existing filters. For p_price and p_rate, the watcher overrides this with
        // its limit of 8 on the next change.
        value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setminiValue(int minValue) {
        this.minValue = minValue;
    }

    @Override
    public void setmaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    @Override
    public void setUnitName(String unitName) {
        if (unitName != null && !unitName.isEmpty()) {
            this.unitName.setVisibility(View.VISIBLE);
            this.unitName.setText(unitName);
        }
    }

    @Override
    public void setIntegrity(int Integrity) {
        this.integrity = Integrity;
    }

    @Override
    public void setImeOptions(int i) {
        value.setImeOptions(i);
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener i) {
        value.setOnEditorActionListener(i);
    }

    @Override
    public void setProgressWithTextBar(ProgressWithTextBar progressWithTextBar) {
        this.bar = progressWithTextBar;
    }

    /**
     * Returns the title label, not the entered value; getValue returns the value.
     */
    @Override
    public CharSequence getText() {
        return this.title.getText().toString();
    }

    @Override
    public void setText(String text) {
        this.title.setText(text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setEnable(int enable) {
        // Only 1 enables editing; any other value disables it.
        value.setEnabled(enable == 1);
    }

    @Override
    public void setFocus(View view) {
        // Acts on the view passed in, which need not be this field.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void setId(String id) {
        // Setting p_price or p_rate applies the 8-character limit at once, before the first edit.
        mId = id;
        if (!StringUtil.isEmpty(mId) && ("p_price".equals(mId) || "p_rate".equals(mId))){
            value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
    }

    @Override
    public void setTip(String tip) {
        // A null or empty tip leaves the tip row as it was.
        if (tip != null && !tip.isEmpty()) {
            this.tip_layout.setVisibility(View.VISIBLE);
            this.tip.setText(tip);
        }
    }

    @Override
    public void setHtmlTip(String tip) {
        if (!StringUtil.isEmpty(tip)) {
            this.htmlTip_layout.setVisibility(View.VISIBLE);
            this.htmlTip.setText(Html.fromHtml(tip));
            // Links in the rendered HTML open a web page inside the app; the cast requires the
            // context to be an Activity.
            TextViewUtil.observeUrlClick(htmlTip, new TextViewUtil.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    if (!StringUtil.isEmpty(url)) {
                        WebViewFragment.go((Activity) getContext(), "帮助", url, new DefaultSampleCallback());
                    }
                }
            });
        }
    }


    @Override
    public String getValue() {
        String s = this.value.getText().toString();
        // While mask mode is on and asterisks are still shown, the real value is the one saved by
        // setValue.
        if (isMask && s.contains("*")) {
            return oldValue;
        } else {
            return s;
        }
    }

    @Override
    public void setValue(String value) {
        if (isMask) {
            if (StringUtil.isEmpty(value)) {
                this.value.setText("");
                if (mListener != null) {
                    mListener.onValueChanged(TemplateInputView.this, "", "");
                }
            } else {
                oldValue = value;
                String res = "";
                // Longer values keep their first and last characters: "abcdef" has the middle
                // "bcde" and becomes "a****f". Values of two characters or fewer are replaced with
                // asterisks through the regex.
                if (value.length() > 2) {
                    res = value.replace(value.substring(1, value.length() - 1), "****");
                } else {
                    res = value.replaceAll(".*", "*");
                }
                // Mask mode is switched off during setText. Without this, the watcher would clear
                // the new text whenever the previous text also held asterisks.
                isMask = false;
                this.value.setText(res);
                isMask = true;
                // The watcher may already have reported oldValue for the asterisk text; this call
                // reports the real value explicitly.
                if (mListener != null) {
                    mListener.onValueChanged(TemplateInputView.this, value, value);
                }
            }
        } else {
            if (this.value != null) {
                this.value.setText(value);
            }
        }
    }

    @Override
    public void setValueChangedListener(ValueChangedListener i) {
        this.mListener = i;
    }

    @Override
    public EditText getEditTextView() {
        return this.value;
    }

    @Override
    public void setMask(boolean mMask) {
        // Must be set before setValue, which reads this flag to decide whether to mask.
        this.isMask = mMask;
    }

    @Override
    public boolean isMask() {
        return isMask;
    }

}
