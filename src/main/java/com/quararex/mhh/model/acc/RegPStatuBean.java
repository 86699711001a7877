package com.quararex.mhh.model.acc;

/**
 * 交易账户 获取注册状态 实体类
 */
public class RegPStatuBean {
    public int code;//0：成功
    public MData data;

    public class MData{
        public int activation; //账号是否激活，1为激活，0为未激活
        /**
         * Uses -1 and 1, not 0 and 1 like the other flags.
         */
        public int result; //-1未注册，1为手机管家已注册
        public String message; //账号不存在、false：账号存在
        public int realInfo_status; //是否填写实名，1为已填写，0为未填写
        public int realInfo_force; //是否需要实名认证，1为要，0为不要

    }
}
