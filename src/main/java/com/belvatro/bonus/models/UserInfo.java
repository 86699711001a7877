/*
 * Pairs a User with the linked Alipay account.
 */
package com.belvatro.bonus.models;

import com.belvatro.bonus.common.widget.AlipayAccount;

public class UserInfo {
    public User user;
    public AlipayAccount alipay;
}
