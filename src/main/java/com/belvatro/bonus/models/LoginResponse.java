/*
 * Login result: the user, push connection details and the linked Alipay account.
 */
package com.belvatro.bonus.models;

import com.belvatro.bonus.common.widget.AlipayAccount;

public class LoginResponse {
    public User user;
    public PushConnectionInfo loginInfo;
    public AlipayAccount alipay;
}
