/*
 * Mutable holder with two public string fields, account and name.
 */
package com.belvatro.bonus.common.widget;

/*
 * 支付宝账户信息
 */
public class AlipayAccount {

    public String account;

    public String name;
}
