/*
 * Contract for views that display one item of type T through bind.
 */
package com.belvatro.bonus.common.widget;

import org.androidannotations.api.view.HasViews;

public interface ItemView<T> extends HasViews {
    public void bind(T item);
}
