package com.quararex.mcommon.xwidget.spannable;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows emotion codes as their pictures (once escaping is on) and can turn its
 * links off.
 */
public class SpannableTextView extends TextView {

    private boolean escapeEnable;
    private boolean noSpannable;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEscapeEnable(boolean enable) {
        this.escapeEnable = enable;
    }

    /** With true, links in the text no longer react (they show as plain text). */
    public void setNoSpannalbel(boolean noSpannable) {
        this.noSpannable = noSpannable;
        setLinksClickable(!noSpannable);
        // Sets the text again so the change takes effect on what is already shown.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence shown = text;
        if (escapeEnable && text != null) {
            // The super constructor also calls this before escapeEnable is set, so layout text is
            // not converted.
            shown = EmotionSpans.toPictures(getContext(), text, (int) getTextSize());
        }
        if (noSpannable && shown != null) {
            SpannableStringBuilder b = new SpannableStringBuilder(shown);
            // Only clickable spans go; emotion pictures stay.
            for (ClickableSpan span : b.getSpans(0, b.length(), ClickableSpan.class)) b.removeSpan(span);
            shown = b;
        }
        super.setText(shown, type);
    }
}
