/*
 * Holds an integer index with a name and a value string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class Reason implements Serializable {
	public int index;
	public String name;
	public String value;
}
