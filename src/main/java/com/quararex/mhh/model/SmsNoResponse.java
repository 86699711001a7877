/*
 * Serializable holder of two public strings, smsno and sms, with no behavior.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SmsNoResponse implements Serializable {

    public String smsno;

    public String sms;

}
