/*
 * A single protocol frame: header values plus the raw body, which may be null.
 */
package com.nornetia.gameplus.chat.service.remoteservice.network;

public class TlvFrame {
	public static final int MAGIC_REQUEST = 0xa1;
	public static final int MAGIC_RESPONSE = 0xa2;
	/**
	 * Equals the 44 bytes TlvFrameUtil writes before the body.
	 */
	public static final int HEAD_LEN = 44;

	public int magicByte;
	public int serviceId;
	public int msgId;
	public int sequence;
	public byte[] body;
	public int returnCode;

	@Override
	public String toString() {
		return "" + serviceId + "," + msgId + "," + sequence + "," + returnCode + "," + (body == null ? null : body.length);
	}
}
