/*
 * Accepts an edit by returning null and rejects it by returning an empty string, judging the whole
 * text the field would hold after the edit.
 */
package com.quararex.mcommon.support;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only edits through that leave a whole number within [min, max], or a partial number that may still grow into it (or an empty field).
 */
public class InputFilterNumberLimit implements InputFilter {

    private final long min;
    private final long max;

    public InputFilterNumberLimit(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text after the edit is the kept head, then the inserted source, then the kept tail;
        // for example, dest "12" with "3" inserted at 1 gives "132".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.length() == 0) return null;
        if (result.equals("-")) return min < 0 ? null : "";
        try {
            long v = Long.parseLong(result);
            // Non-negative values are checked only against max and negative ones only against min,
            // so with min 10 and max 99, typing "1" passes on its way to "15". Non-numeric text,
            // and numbers too large for a long, fail parsing and are rejected.
            if (v >= 0 ? v <= max : v >= min) return null;
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
