/*
 * Holds an extended-accounts reply: a result string, a message and a list of per-account entries,
 * with plain getters and setters and no other logic. Each entry carries string fields for account
 * name and type, app ids, area, display name, role name and mid.
 */
package com.nornetia.gameplus.model;

import java.util.List;

public class ExtendAccsModel {

    /**
     * These top-level fields have no initializer, so they stay null until set.
     */
    String result;
    String message;
    List<ExtendAccsInfoModel> appInfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ExtendAccsInfoModel> getAppInfo() {
        return appInfo;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getAppInfo.
     */
    public void setAppInfo(List<ExtendAccsInfoModel> ex) {
        this.appInfo = ex;
    }

    /**
     * Static, so entries can be created without an enclosing ExtendAccsModel. Every field starts
     * as "", so unset fields read as empty, though a setter can still store null.
     */
    public static class ExtendAccsInfoModel {
        String acctname = "";
        String acctype = "";
        String appid = "";
        String appmid = "";
        String areaid = "";
        String displayacc = "";
        String rolename = "";
        String mid = "";

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getAcctname() {
            return acctname;
        }

        public void setAcctname(String acctname) {
            this.acctname = acctname;
        }

        public String getAcctype() {
            return acctype;
        }

        public void setAcctype(String acctype) {
            this.acctype = acctype;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppmid() {
            return appmid;
        }

        public void setAppmid(String appmid) {
            this.appmid = appmid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getDisplayacc() {
            return displayacc;
        }

        public void setDisplayacc(String displayacc) {
            this.displayacc = displayacc;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }
    }

    /**
     * These constants are ints while acctype is a String, so comparing them needs a conversion,
     * such as "1" to 1.
     */
    public static final int ACC_TYPE_MAIN = 0;//主账号
    public static final int ACC_TYPE_EXTEND = 1;//拓展账号

}
