package com.quararex.mhh.model;

/**
 * The status is held as a string, not an int.
 */
public class AuthIDBean {
    //0:未实名认证 ，1:已提交资料 ，2:修改信息,之后可调到2 3:通过 4:拒绝
    public String realNameStatus;

}
