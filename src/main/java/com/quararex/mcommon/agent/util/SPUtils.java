package com.quararex.mcommon.agent.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's own settings file.
 */
public class SPUtils {

    private static final String NAME = "gagent";

    public static SharedPreferences getGAgentSP(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getGAgentSP(context).edit();
    }
}
