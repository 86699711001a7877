package com.nornetia.greport.util;

import com.nornetia.greport.Kv;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * 记录的文本形式：异常为其堆栈，对象为其字段，记录为一个JSON对象
 */
public class ToString {

    /**
     * The whole trace, causes included, as printStackTrace writes it.
     */
    public static String of(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** ClassName{field=value, ...} over the object's own instance fields. */
    public static String of(Object o) {
        if (o == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field f : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            // Lets private fields be read as well.
            f.setAccessible(true);
            try {
                Object v = f.get(o);
                sb.append(first ? "" : ", ").append(f.getName()).append('=')
                        .append(v instanceof int[] ? Arrays.toString((int[]) v) : String.valueOf(v));
                first = false;
            } catch (IllegalAccessException e) {
            }
        }
        return sb.append('}').toString();
    }

    /**
     * One record: the system fields at the top level and the info fields, when given, under
     * "info".
     */
    public static String of(List<Kv> sysKvList, List<Kv> infoKvList) {
        try {
            JSONObject record = new JSONObject();
            // A null sysKvList ends in the catch and gives "{}".
            for (Kv kv : sysKvList) {
                // A repeated key keeps its last value, and a null value leaves the key out.
                record.put(kv.key, kv.value);
            }
            // Only a null list leaves "info" out; an empty list still gives "info":{}.
            if (infoKvList != null) {
                JSONObject info = new JSONObject();
                for (Kv kv : infoKvList) {
                    info.put(kv.key, kv.value);
                }
                record.put("info", info);
            }
            return record.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
