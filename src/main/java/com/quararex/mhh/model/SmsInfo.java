/*
 * Carries the settings that tell whether an extra SMS check applies, with the context and type
 * used for that check.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SmsInfo implements Serializable {

    /**
     * 安全手机检查标识 0为不需要检查，1为需要短信检查
     */
    public int needVerifySmsFlag;

    /**
     * needVerifySmsFlag为1时候必须带入，返回前必须bese64
     */
    public String validContext;
    /**
     * 需要校验的sms类型
     */
    public int validType;

}
