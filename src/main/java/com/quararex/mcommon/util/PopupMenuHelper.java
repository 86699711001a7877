package com.quararex.mcommon.util;

import android.widget.PopupMenu;

import java.lang.reflect.Field;

public final class PopupMenuHelper {

    /** Makes the popup menu show its items' icons (the framework hides them by default). */
    public static void showIcon(PopupMenu popupMenu) {
        try {
            // Reaches the private mPopup field by reflection. If it is renamed or absent, the menu
            // shows without icons and a warning is logged.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popupMenu);
            helper.getClass().getMethod("setForceShowIcon", boolean.class).invoke(helper, true);
        } catch (Exception e) {
            L.w("PopupMenuHelper", "icons not shown", e);
        }
    }
}
