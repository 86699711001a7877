/*
 * Holds one support contact entry as number, qq, name and time strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class ServiceQQ implements Serializable {
	public String no;
	public String qq;
	public String name;
	public String time;
}
