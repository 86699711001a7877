package com.nornetia.gameplus.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Sets one JSON value (given as text) on a model: through its setter set<Key> when it has one
 * (name compared without case), else on the field of that name. String, int, long, boolean and
 * double values are converted; a key the model does not have is skipped.
 */
public class ModelReflector {

    public static void setProperty(Object object, String key, String value) throws IllegalAccessException {
        String setter = "set" + key;
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equalsIgnoreCase(setter) && m.getParameterTypes().length == 1) {
                Object v = convert(m.getParameterTypes()[0], value);
                if (v != null) {
                    try {
                        m.invoke(object, v);
                        return;
                    } catch (Exception e) {
                        // falls through to the field
                    }
                }
            }
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(key)) {
                    Object v = convert(f.getType(), value);
                    if (v != null) {
                        f.setAccessible(true);
                        f.set(object, v);
                    }
                    return;
                }
            }
        }
    }

    private static Object convert(Class<?> type, String value) {
        try {
            if (type == String.class) return value;
            if (type == int.class || type == Integer.class) return Integer.valueOf(value);
            if (type == long.class || type == Long.class) return Long.valueOf(value);
            if (type == boolean.class || type == Boolean.class) return "1".equals(value) || Boolean.parseBoolean(value);
            if (type == double.class || type == Double.class) return Double.valueOf(value);
            if (type == float.class || type == Float.class) return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
