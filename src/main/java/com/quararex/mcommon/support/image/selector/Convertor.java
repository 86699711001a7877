/*
 * Builds one Image per non-null item, copying the two named fields' values as strings (null stays
 * null) into url and smallUrl. Fields are looked up from the given class up through its
 * superclasses and made accessible, so private or inherited fields work; a missing field or a
 * failed read becomes an IllegalArgumentException naming both fields.
 */
package com.quararex.mcommon.support.image.selector;

import com.quararex.mcommon.support.image.Image;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of any picture model into Images, reading the small and large url from the named
 * fields.
 */
public class Convertor {

    public static <T> ArrayList<Image> convert(Class<T> cls, List<T> items, String smallUrlField, String urlField) {
        ArrayList<Image> out = new ArrayList<Image>();
        // A null list gives an empty list, not null.
        if (items == null) return out;
        try {
            Field small = field(cls, smallUrlField);
            Field large = field(cls, urlField);
            for (T item : items) {
                if (item == null) continue;
                Object s = small.get(item);
                Object l = large.get(item);
                out.add(new Image(l == null ? null : l.toString(), s == null ? null : s.toString()));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("can't read " + smallUrlField + "/" + urlField + " of " + cls.getName(), e);
        }
        return out;
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        // The nearest declaration wins, walking up toward Object.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
