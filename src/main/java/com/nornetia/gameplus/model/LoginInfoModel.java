package com.nornetia.gameplus.model;

import java.io.Serializable;

/**
 * The logged-in account: user id (empty for a guest) or guest id, its auto-login key and ticket,
 * and the fields of the login reply.
 */
public class LoginInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    String activation = "";

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    String autokey = "";

    public String getAutokey() {
        return autokey;
    }

    public void setAutokey(String autokey) {
        this.autokey = autokey;
    }

    /** A guest login has a guest id and no user id. */
    public boolean isGuest() {
        return (userid == null || userid.length() == 0) && guestid != null && guestid.length() > 0;
    }

    String guestid = "";

    public String getGuestid() {
        return guestid;
    }

    public void setGuestid(String guestid) {
        this.guestid = guestid;
    }

    String message = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    String result = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    String subName = "";

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    String ticket = "";

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    String tip = "";

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    String userid = "";

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
