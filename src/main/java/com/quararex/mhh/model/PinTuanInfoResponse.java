/*
 * Carries a single integer type value and nothing else.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public  class PinTuanInfoResponse implements Serializable {
	public int type;
}
