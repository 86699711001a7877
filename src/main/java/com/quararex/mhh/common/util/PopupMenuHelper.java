/*
 * Builds support-library popup menus that show their item icons: create makes the menu, forces
 * icon display through reflection on its private mPopup field, then inflates the given menu
 * resource into it.
 */
package com.quararex.mhh.common.util;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import java.lang.reflect.Field;

public final class PopupMenuHelper {

    public static void showIcon(PopupMenu popupMenu) {
        try {
            final Class<?> hidden_PopupMenu = popupMenu.getClass();
            for (final Field field : hidden_PopupMenu.getDeclaredFields()) {
                // Finds the declared field named mPopup and calls setForceShowIcon(true) on its
                // value; any exception, such as a missing field or method, is caught and ignored,
                // so the menu is still returned and shown without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    final Object hidden_mPopup = field.get(popupMenu);
                    Class.forName(hidden_mPopup.getClass().getName())
                            .getMethod("setForceShowIcon", new Class[] { boolean.class })
                            .invoke(hidden_mPopup, new Object[] { true });
                    break;
                }
            }
        } catch (final Exception e) {
        }
    }

    public static PopupMenu create(int resource, Context context, View view) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        showIcon(popupMenu);
        popupMenu.getMenuInflater().inflate(resource, popupMenu.getMenu());
        return popupMenu;
    }
}
