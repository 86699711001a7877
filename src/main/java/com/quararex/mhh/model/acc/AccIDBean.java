package com.quararex.mhh.model.acc;

/**
 * 交易账户实名信息  从个人中心进去选择跳转到这里 如果是第一次认证的人 需要从接口获取 数据回显给用户
 */
public class AccIDBean {
    /**
     * Not Serializable, so it cannot be put in an Intent as a Serializable extra.
     */
    public String name;//姓名
    public String identityNo;//身份证号:
}
