package com.nornetia.greport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GReport自己的设置文件
 */
public class SPUtils {

    /**
     * Renaming this file name leaves any data stored under the old name behind.
     */
    public static final String NAME = "gagent";

    public static SharedPreferences getGAgentSP(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call gives a new editor; changes need commit or apply on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getGAgentSP(context).edit();
    }
}
