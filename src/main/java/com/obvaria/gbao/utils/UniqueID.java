package com.obvaria.gbao.utils;

import java.util.UUID;

/**
 * An id that names one ticket request.
 */
public class UniqueID {

    public static String getUIDofStr() {
        // 32 hex characters: the 36-character random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
