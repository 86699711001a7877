/*
 * Lets a picker show any item through an int id and a display text.
 */
package com.belvatro.bonus.models;

public interface SpinnerItem {
    int getItemId();

    String getItemText();
}
