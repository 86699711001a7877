/*
 * Converts between emotion codes and pictures. toPictures covers each found code with an ImageSpan
 * of the given height whose source is the code, and toCodes splices each span's source back into
 * its range, returning plain text.
 */
package com.quararex.mcommon.xwidget.spannable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfoContainer;

import java.util.Map;

/**
 * Emotion codes in a text shown as pictures (ImageSpans keeping the code as their source), and
 * back.
 */
class EmotionSpans {

    static CharSequence toPictures(Context context, CharSequence text, int size) {
        if (text == null || text.length() == 0) return text;
        Map<String, Integer> emotions;
        try {
            emotions = EmotionInfoContainer.allEmotions();
        } catch (RuntimeException | LinkageError e) {
            return text;
        }
        if (emotions.isEmpty()) return text;
        SpannableStringBuilder b = new SpannableStringBuilder(text);
        String s = b.toString();
        for (Map.Entry<String, Integer> e : emotions.entrySet()) {
            String code = e.getKey();
            if (code == null || code.length() == 0) continue;
            int from = 0;
            int at;
            while ((at = s.indexOf(code, from)) >= 0) {
                from = at + code.length();
                // A range already covered by an ImageSpan is skipped, so where codes overlap,
                // whichever was placed first wins. Matching runs on the unchanging copy s.
                if (b.getSpans(at, from, ImageSpan.class).length > 0) continue;
                Drawable d = context.getResources().getDrawable(e.getValue());
                int h = Math.max(size, 1);
                // Width keeps the drawable's aspect ratio at height h: size 30 with a 64x32
                // drawable gives 60x30.
                int w = d.getIntrinsicHeight() > 0 ? h * d.getIntrinsicWidth() / d.getIntrinsicHeight() : h;
                d.setBounds(0, 0, w, h);
                b.setSpan(new ImageSpan(d, code), at, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return b;
    }

    static CharSequence toCodes(CharSequence text) {
        if (text == null) return "";
        SpannableStringBuilder b = new SpannableStringBuilder(text);
        ImageSpan[] spans = b.getSpans(0, b.length(), ImageSpan.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            ImageSpan span = spans[i];
            int start = b.getSpanStart(span);
            int end = b.getSpanEnd(span);
            b.removeSpan(span);
            // A span without a source only loses the span; the characters it covered stay.
            if (span.getSource() != null) b.replace(start, end, span.getSource());
        }
        // toString drops any remaining spans, so the result is plain text.
        return b.toString();
    }
}
