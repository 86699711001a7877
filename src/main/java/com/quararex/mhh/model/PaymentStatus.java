package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * 检查帐单是否已经成功支付
 */
public class PaymentStatus implements Serializable {
	// 1 成功；其他 为失败,可以购买
    public String status;
    
    // 支付失败提示文案
    public String msg;

    // 小时 剩余的支付时间
    public int left_hours;
    
    // 订单金额
    public String amount;
}
