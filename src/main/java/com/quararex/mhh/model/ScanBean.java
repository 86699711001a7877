/*
 * Holds three strings: cxt, a uuid and a QR code URL.
 */
package com.quararex.mhh.model;

public class ScanBean {
	public String cxt;
	public String uuid;
	public String qrurl;
}
