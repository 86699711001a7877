/*
 * Holds an SMS context id, a validation code and a failure reason.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SendSmsGetPwd implements Serializable {
	
	public String sms_context_id;
	
	public String validCode;
	
	public String fail_reason;
}
