/*
 * memo maps string keys to inner maps of string keys to string values.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户与卖家联系方式配置
 */
public class contactSellerCfgResponse implements Serializable {

    public Map<String, Map<String, String>> memo;
}
