/*
 * Implements all three TextWatcher callbacks as empty methods, so a subclass such as the filter
 * page's number-box watchers overrides only the one it needs.
 */
package com.quararex.mhh.business.list.filter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * No-op TextWatcher, so the filter pages override only afterTextChanged.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
