/*
 * Describes one row of a sub-account login list: a type, a selected flag and the server's result,
 * message, subid, subname and ticket. String getters turn null into "", which lets equals compare
 * without null checks.
 */
package com.nornetia.gameplus.model;

public class SubLoginInfoModel {

    public static final int ACCOUNT_TYPE_PHONE = 1;
    public static final int ACCOUNT_TYPE_SUB_ACCOUNT = 2;
    public static final int ACCOUNT_TYPE_ADD = 3;

    boolean isSelected = false;
    String result = "";
    String message = "";
    String subid = "";
    String subname = "";
    String ticket = "";
    /**
     * Left at 0 by the no-argument constructor, which matches none of the ACCOUNT_TYPE values 1 to
     * 3.
     */
    private int type;

    public SubLoginInfoModel() {

    }

    public SubLoginInfoModel(int type, boolean isSelected, String result, String message, String subid, String subname, String ticket) {
        this.type = type;
        this.isSelected = isSelected;
        this.result = result;
        this.message = message;
        this.subid = subid;
        this.subname = subname;
        this.ticket = ticket;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public String getResult() {
        if (result == null) {
            return "";
        }
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        if (message == null) {
            return "";
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubid() {
        if (subid == null) {
            return "";
        }
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getSubname() {
        if (subname == null) {
            return "";
        }
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getTicket() {
        if (ticket == null) {
            return "";
        }
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Overloads rather than overrides Object.equals(Object), so collections and hash maps still
     * compare by identity. It compares subid, subname, type and selection, ignores result, message
     * and ticket, and throws NullPointerException on a null argument.
     */
    public boolean equals(SubLoginInfoModel subLoginInfoModel) {

        // Null fields read as "", so a null subid matches an empty one.
        return getSubid().equals(subLoginInfoModel.getSubid()) && getSubname().equals(subLoginInfoModel.getSubname()) && getType() == subLoginInfoModel.getType() && getIsSelected() == subLoginInfoModel.getIsSelected();
    }
}
