package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * 开始直播line 响应实体类
 * @Name StartVideoRep
 * @Package com.quararex.mhh.model
 */

public class StartVideoRep implements Serializable {
    /**
     * Returned as an opaque string; nothing here parses or checks it.
     */
    public String secret_info;
}
