package com.quararex.mcommon.xwidget.spannable;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text box that shows emotion codes as their pictures (once escaping is on); getTextEx gives
 * the text with the codes back.
 */
public class SpannableEditText extends EditText {

    private boolean escapeEnable;

    public SpannableEditText(Context context) {
        super(context);
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEscapeEnable(boolean enable) {
        this.escapeEnable = enable;
        // Sets the current text again, so codes already typed turn into pictures. getTextEx first
        // turns any pictures back into codes.
        if (enable) setText(getTextEx());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The super constructor also calls this, before escapeEnable is set, so text from the
        // layout is shown as it is.
        super.setText(escapeEnable ? EmotionSpans.toPictures(getContext(), text, (int) getTextSize()) : text, type);
    }

    /** Puts the text (e.g. an emotion code) in at the cursor. */
    public void appendText(String text) {
        if (text == null) return;
        Editable editable = getText();
        // With no cursor (-1), the text goes in at the start.
        int start = Math.max(0, getSelectionStart());
        CharSequence insert = escapeEnable ? EmotionSpans.toPictures(getContext(), text, (int) getTextSize()) : text;
        editable.insert(start, insert);
        // Puts the cursor after the inserted text. Pictures keep their code's characters, so the
        // length is the code's length.
        setSelection(Math.min(editable.length(), start + insert.length()));
    }

    /** The text with emotion pictures turned back into their codes. */
    public CharSequence getTextEx() {
        return EmotionSpans.toCodes(getText());
    }

    /** The text with emotion pictures turned back into their codes. */
    public String encodeString(CharSequence text) {
        return text == null ? "" : EmotionSpans.toCodes(new SpannableStringBuilder(text)).toString();
    }
}
