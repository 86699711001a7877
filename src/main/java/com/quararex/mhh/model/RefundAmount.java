/*
 * Wraps a single refund amount kept as a string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class RefundAmount implements Serializable {
	public String refundAmount;
	
	
}
