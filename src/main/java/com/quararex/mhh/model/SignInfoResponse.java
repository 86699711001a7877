/*
 * Holds sign-in counts and days, a today flag, and a list of sign records, each with a user id,
 * date, device id and phone.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class SignInfoResponse implements Serializable {
	public int has_times;
	public int used_times;
	public int sign_days;
	public int total_days;
	public int today_flag;
	public List<SignInfo> sign_list;
	
	public class SignInfo implements Serializable {
		public int b_uid;
		public String sign_date;
		public String device_id;
		public String phone;
	}
}
