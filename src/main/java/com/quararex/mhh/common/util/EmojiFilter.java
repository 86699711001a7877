/*
 * Drops every code point that isEmoji flags from typed or pasted text, walking the text by code
 * point so that surrogate pairs are removed whole.
 */
package com.quararex.mhh.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji (characters outside the basic plane, and the symbol blocks) out of a text field.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until the first emoji is found, and returning null tells the framework to
        // keep the input unchanged.
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    // Copies the characters before the first emoji, and later non-emoji characters
                    // are appended after them, so "a😀b" becomes "ab".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += count;
        }
        return kept;
    }

    private static boolean isEmoji(int codePoint) {
        // Every code point above 0xFFFF counts, including characters outside the basic plane that
        // are not emoji.
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
