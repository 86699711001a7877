/*
 * Receives a chosen date as separate year, month and day values.
 */
package com.obvaria.gbao.interfaces;

public interface DateSelectorCallBack {
    public void getDate(int year, int month, int day);
}
