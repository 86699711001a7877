/*
 * Response holding an int code and an Mdata with key and method strings.
 */
package com.quararex.mhh.model.acc;

/**
 * 交易账户 获取注册秘钥
 */
public class PkeyBean {
    public int code;
    public Mdata data;

    public class Mdata{
        public String key; //3DES秘钥
        public String method; //算法类型
    }
}
