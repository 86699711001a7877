package com.quararex.mcommon.xwidget;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Links in a text view's text that report to a listener instead of opening a browser.
 */
public class TextViewUtil {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /** Every link of the text (HTML text is read as such) calls the listener with its url. */
    public static void observeUrlClick(TextView textView, final OnLinkClickListener listener) {
        CharSequence text = textView.getText();
        // HTML is parsed only when the text has no links of its own and contains "<"; text that
        // already has URL spans is kept as it is.
        if (!(text instanceof Spanned) || ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length == 0) {
            String s = text.toString();
            if (s.contains("<")) text = Html.fromHtml(s);
        }
        // A copy whose spans can be swapped.
        SpannableString spannable = new SpannableString(text);
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            // Removing the URLSpan keeps a tap from opening a browser.
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.onLinkClick(span.getURL());
                }
            }, start, end, flags == 0 ? Spannable.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
        }
        textView.setText(spannable);
        // Without a movement method the spans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
