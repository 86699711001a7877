/*
 * Keeps each user's online status in one static map shared by the whole process, keyed by user ID.
 */
package com.nornetia.gameplus.chat.util;

import java.util.HashMap;

public final class UserStatusCache {
    /**
     * 在线状态
     */
    private static final HashMap map = new HashMap();

    /**
     * @return 用户在线状态，未设置时为-1
     */
    public static int getStatus(String userId) {
        Object result = map.get(userId);
        // A user never set reads as -1.
        if(result == null) {
            return -1;
        } else {
            return (Integer) result;
        }
    }

    /**
     * 设置用户在线状态
     *
     * @param userId 用户ID
     * @param status 状态
     */
    public static void setStatus(String userId, int status) {
        map.put(userId, status);
    }
}
