package com.quararex.mcommon.support;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only edits through that leave a whole number within [min, max] (or an empty field).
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
        // The field's text as it would be after this edit.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // An empty field is always let through.
        if (result.length() == 0) return null;
        try {
            long v = Long.parseLong(result);
            // Every in-between text must be in range too: with min 10, a first digit "1" is
            // refused.
            if (v >= min && v <= max) return null;
        } catch (NumberFormatException ignored) {
        }
        // Returning "" drops the edit and leaves the field as it was.
        return "";
    }
}
