package com.quararex.mhh.model.acc;

/**
 * 交易账户 余额明细实体类
 */
public class AccBalance {
    /**
     * Kept as a String so the two decimal places are not lost to floating point.
     */
    public String balance;//代表更新后的余额，保留2位
}
