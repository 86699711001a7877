package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Values 0 to 3 are listed in the comment below.
 */
public class AdShareCfg implements Serializable {
    // 商品分享开关 0：关闭 1：支持水印 2：支持图片 3：支持水印和图片
    public int ad_share_flag;
}
