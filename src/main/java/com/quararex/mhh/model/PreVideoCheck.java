/*
 * Reports whether a queue is needed, the number validating and the expected wait.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class PreVideoCheck implements Serializable{
	public int need_queue_flag;  //1为需要排队，0为不需要排队

	public int validating_person_num; //正在认证的人数

	public int need_wait_time;//需要等待的时间（分）
}
