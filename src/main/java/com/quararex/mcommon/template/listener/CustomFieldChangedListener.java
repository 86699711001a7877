/*
 * Notified with a custom type and a min and max bound, all given as strings.
 */
package com.quararex.mcommon.template.listener;

public interface CustomFieldChangedListener {
    public void onCustomFieldChanged(String customType, String minX, String maxX);
}
