/*
 * Plain field holder with an integer audit_id and four string fields; unlike its neighbours it is
 * not Serializable.
 */
package com.quararex.mhh.model;

public class CheckingBean {



    public int audit_id;
    public String audit_time;
    public String reason;
    public String remark;
    public String auditFlag;
}
