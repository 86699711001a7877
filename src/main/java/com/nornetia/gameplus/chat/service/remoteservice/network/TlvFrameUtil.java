/*
 * Builds outgoing frames and converts frames to and from bytes, each frame being a 44-byte header
 * plus an optional body. TlvMessage.encode, with or without a client key, turns a message into a
 * frame, and encodeRequest or encodeResponse then serializes it. decode reverses this and decrypts
 * the body for every service except the handshake service. One shared atomic counter supplies
 * sequence numbers for all of them.
 */
package com.nornetia.gameplus.chat.service.remoteservice.network;

import android.text.TextUtils;
import android.util.Log;

import com.nornetia.gameplus.chat.util.ByteConvert;
import com.nornetia.gameplus.chat.util.SecurityHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class TlvFrameUtil {

	private static String TAG = "GCHAT";
	/**
	 * Shared across threads. The first sequence handed out is 1, and after Integer.MAX_VALUE it
	 * wraps to negative values.
	 */
	private static AtomicInteger seq = new AtomicInteger(0);

	public static int nextSeq() {
		return seq.incrementAndGet();
	}

	/**
	 * generate the push response frame
	 */
	public static TlvFrame generatePushResponseFrame(int returnCode, int sequence, int msgId) {
		TlvMessage respM = new TlvMessage();
		respM.serviceId = TlvConstants.MC_PUSH_SERVICEID;
		respM.msgId = msgId;
		respM.sequence = sequence;
		respM.returnCode = returnCode;
		return encodeMessage(respM);
	}


	/**
	 * generate the shakehands frame    生成一个握手协议
	 */
	public static TlvFrame generateShakeHandFrame(String publicKey, String clientSecret, String version) {
		String encryClientSecret = "";
		// clientKey stays empty unless both clientSecret and version are non-empty. In that case
		// the secret is RSA-encrypted with publicKey and Base64-encoded.
		if (!TextUtils.isEmpty(clientSecret) && !TextUtils.isEmpty(version)) {
			encryClientSecret = SecurityHelper.encryptRsaBase64(clientSecret, publicKey);
		}

		TlvMessage msg = new TlvMessage(TlvConstants.SS_SERVICEID, TlvConstants.SS_MSGID_SHAKEHAND);
		msg.putString("clientKey", encryClientSecret);
		msg.putString("version", version);

		// The platform value is passed as the text "1".
		msg.putInt("platform", "" + TlvConstants.PLATFORM_ANDROID);
		return encodeMessage(msg);
	}

	/**
	 * Any encoding exception is logged and turned into a null frame, so callers must check for
	 * null; generateEncFrame does the same.
	 */
	private static TlvFrame encodeMessage(TlvMessage msg) {
		TlvFrame frame = null;
		try {
			frame = msg.encode();
		} catch (Exception e) {
			Log.e(TAG, "encodeMessage error", e);
		}
		return frame;
	}

	public static TlvFrame generateEncFrame(TlvMessage msg, String clientKey) {
		TlvFrame frame = null;
		try {
			frame = msg.encode(clientKey);
		} catch (Exception e) {
			Log.e(TAG, "generateEncFrame error", e);
		}
		return frame;
	}

	/**
	 * 构造ping包
	 */
	public static TlvFrame pingFrame() {
		// Service 0, message 0 and no body is exactly what isPing and isPong test for. Each ping
		// takes a fresh sequence number, and returnCode stays 0.
		TlvFrame ping = new TlvFrame();
		ping.magicByte = TlvFrame.MAGIC_REQUEST;
		ping.serviceId = 0;
		ping.msgId = 0;
		ping.sequence = TlvFrameUtil.nextSeq();
		ping.body = null;
		return ping;
	}

	/**
	 * The magic argument overrides frame.magicByte, so one frame can be sent as either kind.
	 */
	public static byte[] encodeRequest(TlvFrame frame) {
		return encodeInternal(frame, TlvFrame.MAGIC_REQUEST);
	}

	public static byte[] encodeResponse(TlvFrame frame) {
		return encodeInternal(frame, TlvFrame.MAGIC_RESPONSE);
	}

	private static byte[] encodeInternal(TlvFrame frame, int magic) {
		int bodyLen = frame.body == null ? 0 : frame.body.length;
		// Example: a 10-byte body gives a total_length of 54, and a null body gives 44.
		int messageLen = bodyLen + 44;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream(messageLen);
			//byte magic:
			bos.write(magic);
			//byte head_length:
			bos.write(44);
			//byte unsigned protocol_version:
			bos.write(1);
			//byte unsigned encryption_algo:
			bos.write(255);
			//int total_length:
			bos.write(ByteConvert.intToBytes(messageLen));
			//int service_id:
			bos.write(ByteConvert.intToBytes(frame.serviceId));
			//int msg_id:
			bos.write(ByteConvert.intToBytes(frame.msgId));
			//int sequence:
			bos.write(ByteConvert.intToBytes(frame.sequence));
			//int field, value 1:
			bos.write(0);
			bos.write(0);
			bos.write(0);
			bos.write(1);
			//int return_code:
			bos.write(ByteConvert.intToBytes(frame.returnCode));
			//byte[] deviceid:
			bos.write(new byte[16]);
			//body:
			if (frame.body != null) {
				bos.write(frame.body);
			}
			// The header sums to 44: four single bytes, six ints and 16 device-id bytes.
			byte[] messageByte = bos.toByteArray();
			bos.close();
			return messageByte;
		} catch (IOException e) {
			Log.e(TAG, "encode tlv error", e);
		}

		return null;
	}
	
	public static TlvFrame decode(byte[] data, int offset, int len) {
		ByteBuffer in = ByteBuffer.wrap(data, offset, len);
		// Masking maps the signed byte to 0..255, so 0xa2 compares equal to MAGIC_RESPONSE.
		int magic = in.get() & 0xFF;
		int headLen = in.get() & 0xFF;
		// protocol version and encryption type are skipped
		in.get();
		in.get();

		int msgLen = in.getInt();
		int serviceId = in.getInt();
		int msgId = in.getInt();
		int sequence = in.getInt();
		// Skips the fixed int field that encodeInternal writes as 1.
		in.get();
		in.get();
		in.get();
		in.get();

		int value = in.getInt();

		TlvFrame frame = new TlvFrame();
		frame.magicByte = magic;
		frame.serviceId = serviceId;
		frame.msgId = msgId;
		frame.sequence = sequence;
		frame.returnCode = value;

		int bodyLen = msgLen - headLen;
		// Example: with len 50 and headLen 44, msgLen may be at most 50, giving a 6-byte body.
		// msgLen 60 would need 16 body bytes, so the frame is rejected.
		if (headLen > len || bodyLen < 0 || bodyLen > len - headLen) {
			Log.e(TAG, "decode invalid frame length " + msgLen + "," + headLen + "," + len);
			return null;
		}
        ((Buffer) in).position(offset + headLen);
        // The preceding jump to offset plus headLen skips the device id. Calling position through
        // Buffer avoids NoSuchMethodError when the code is built on Java 9 or later and run on a
        // runtime whose ByteBuffer lacks the covariant override.
        byte[] body = new byte[bodyLen];
        in.get(body);
		// Handshake bodies stay plain, and an empty body stays a zero-length array. Any other body
		// is decrypted, and a null result drops the whole frame.
		if (body != null && body.length != 0 && serviceId != TlvConstants.SS_SERVICEID) {
			body = SessionServerSecurityInfo.decode(body);
			if (body == null) {
				Log.e(TAG, "decode encrypted body error " + frame);
				return null;
			}
		}
		frame.body = body;
		return frame;
	}

}
