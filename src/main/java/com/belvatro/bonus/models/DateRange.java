/*
 * Lists date-range choices for a SpinnerItem picker, each pairing a numeric id with display text;
 * ALL uses id 0 and the others use 1 to 5.
 */
package com.belvatro.bonus.models;

public enum DateRange implements SpinnerItem {
    TODAY(1, "今日"), YESTERDAY(2, "昨日"), ONE_MONTH(3, "最近一月"), THREE_MONTHS(4, "最近三月"), HALF_YEAR(5, "最近半年"), ALL(0, "全部");

    int id;
    String text;

    DateRange(int id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public String getItemText() {
        return text;
    }
}
