/*
 * Carries a third-party login's user id, type, ticket and phone number in public fields that the
 * constructor sets and any caller may later change.
 */
package com.nornetia.gameplus.model;

public class ThirdLoginInfoModel {
    public String thirdUserId;
    public String thirdType;
    public String thirdTicket;
    public String phoneNum;

    public ThirdLoginInfoModel(String thirdUserId, String thirdType, String thirdTicket, String phoneNum) {
        this.thirdUserId = thirdUserId;
        this.thirdType = thirdType;
        this.thirdTicket = thirdTicket;
        this.phoneNum = phoneNum;
    }
}
