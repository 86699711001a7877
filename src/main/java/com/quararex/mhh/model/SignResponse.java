/*
 * Holds two integer show flags and a URL string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SignResponse implements Serializable {
	public int my_page_show;
	public int load_show;
	public String url;
}
