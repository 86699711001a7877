/*
 * Single-method contract for receiving a value of type T through bind.
 */
package com.quararex.mhh.common.widget;

public interface Bindable<T> {
    void bind(T t);
}
