package com.nornetia.gameplus.util;

import android.content.Context;

import java.util.UUID;

/**
 * 一次登录流程的日志标识：首次取用时生成，重新开始流程时重置
 */
public class LogIDUtil {

    public static String sID = "";

    public static String id(Context context) {
        if (StringUtils.isNull(sID)) {
            sID = UUID.randomUUID().toString().replace("-", "");
        }
        return sID;
    }

    public static void resetLogID(Context context) {
        sID = UUID.randomUUID().toString().replace("-", "");
    }
}
