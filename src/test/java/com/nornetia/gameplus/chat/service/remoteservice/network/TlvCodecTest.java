/*
 * Round-trips chat protocol messages through TlvMessage and TlvFrameUtil: fields are put into a
 * message, framed and encrypted under a session key, then decoded and compared. useSessionKey
 * installs that key through SessionServerSecurityInfo before any encrypted frame is built. Further
 * tests cover a frame under the wrong key, a truncated frame, the handshake frame, list entries
 * repeated per element and positional decoding of a raw list entry.
 */
package com.nornetia.gameplus.chat.service.remoteservice.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.nornetia.gameplus.chat.util.SecurityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Frames: a message's fields survive encoding, encryption with the session key and the 44-byte
 * header; list entries decode by position; a short or encrypted-wrong frame is rejected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TlvCodecTest {

    private static final String KEY = "0123456789abcdef";

    /**
     * Encrypts key with AES/CBC under the temporary key and the class's IV, then passes the result
     * to decryptAndSaveServerKey, so the saved server key should decrypt back to key.
     */
    private static void useSessionKey(String key) throws Exception {
        byte[] temp = SessionServerSecurityInfo.initTempAes(RuntimeEnvironment.getApplication());
        byte[] sealed = SecurityHelper.encrypt("AES", "AES/CBC/PKCS5Padding", temp,
                SessionServerSecurityInfo.IV.getBytes("utf-8"), key.getBytes("utf-8"));
        SessionServerSecurityInfo.decryptAndSaveServerKey(RuntimeEnvironment.getApplication(), sealed);
    }

    @Test
    public void messageSurvivesEncryptedFrame() throws Exception {
        useSessionKey(KEY);
        TlvMessage msg = new TlvMessage(TlvConstants.TS_SERVICEID, TlvConstants.TS_MSGID_TALK);
        msg.putString("message", "你好 abc");      // 10 bytes: padded to 12
        msg.putInt("messageType", 3);
        msg.putString("t_filename", "/local/only"); // not in the table: skipped by the reader
        byte[] wire = TlvFrameUtil.encodeRequest(TlvFrameUtil.generateEncFrame(msg, KEY));

        // Bytes 4 to 7 of the wire form hold the whole frame's length as a big-endian int, which
        // is ByteBuffer's default order.
        assertEquals(wire.length, ByteBuffer.wrap(wire, 4, 4).getInt());
        TlvFrame frame = TlvFrameUtil.decode(wire, 0, wire.length);
        assertEquals(TlvFrame.MAGIC_REQUEST, frame.magicByte);
        // The sequence number set when the message was built must survive framing unchanged.
        assertEquals(msg.sequence, frame.sequence);
        TlvMessage back = new TlvMessage();
        back.decode(frame);
        assertEquals("你好 abc", back.getString("message"));
        assertEquals(3, back.getInt("messageType"));
        assertNull(back.getString("t_filename"));
    }

    @Test
    public void wrongKeyOrShortFrameIsRejected() throws Exception {
        useSessionKey(KEY);
        TlvMessage msg = new TlvMessage(TlvConstants.TS_SERVICEID, TlvConstants.TS_MSGID_TALK);
        msg.putString("message", "x");
        // The frame is encrypted with a key other than the saved session key, so decode must
        // return null.
        byte[] wire = TlvFrameUtil.encodeRequest(TlvFrameUtil.generateEncFrame(msg, "fedcba9876543210"));
        assertNull(TlvFrameUtil.decode(wire, 0, wire.length));
        // HEAD_LEN + 2 cuts the frame off just after the header, so it is too short and decode
        // returns null.
        assertNull(TlvFrameUtil.decode(wire, 0, TlvFrame.HEAD_LEN + 2));
    }

    @Test
    public void handshakeBodyIsPlainAndStringListsRepeat() throws Exception {
        TlvMessage msg = new TlvMessage(TlvConstants.MC_PUSH_SERVICEID, 103);
        ArrayList<String> list = new ArrayList<String>();
        list.add("a\tb");
        list.add("c");
        HashMap<Short, Object> map = new HashMap<Short, Object>();
        map.put((short) 11, list);
        byte[] body = TlvMessage.encodeMap(map);
        // Each element takes 8 bytes, 4 of them the value padded to 4: "a\tb" is 3 bytes plus 1
        // and "c" is 1 plus 3, giving 16 in all.
        assertEquals(2 * (4 + 4), body.length);
        // The list under tag 11 was written as one entry per element, so decoding gives two items.
        ArrayList<TlvMessage.TlvInfo> items = msg.decodeMap(body);
        assertEquals(2, items.size());

        // Empty arguments still yield a frame that decodes, with platform 1 and an empty
        // clientKey.
        TlvFrame hand = TlvFrameUtil.generateShakeHandFrame("", "", "");
        byte[] wire = TlvFrameUtil.encodeRequest(hand);
        TlvMessage back = new TlvMessage();
        back.decode(TlvFrameUtil.decode(wire, 0, wire.length));
        assertEquals(1, back.getInt("platform"));
        assertEquals("", back.getString("clientKey"));
    }

    @Test
    public void listEntriesDecodeByPosition() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(64);
        putString(b, "t1");
        putString(b, "991001023-0-peer");
        putString(b, "991001023-0-me");
        b.putInt(7);                                  // messageType: the int itself, no bytes
        putString(b, "hello");
        byte[] entry = new byte[b.position()];
        b.flip();
        b.get(entry);
        // decodeMsgMap assigns names by position: the first string becomes talkId, the int
        // messageType and the fifth field message.
        HashMap<String, Object> m = new TlvMessage().decodeMsgMap(entry);
        assertEquals("t1", m.get("talkId"));
        assertEquals(7, m.get("messageType"));
        assertEquals("hello", m.get("message"));
    }

    /**
     * Writes the byte length as an int, the UTF-8 bytes, then zeros up to a multiple of 4; "t1"
     * takes 4 + 2 + 2 = 8 bytes.
     */
    private static void putString(ByteBuffer b, String s) throws Exception {
        byte[] v = s.getBytes("utf-8");
        b.putInt(v.length);
        b.put(v);
        // The outer % 4 turns a padding of 4 into 0, so a 16-byte string gets no padding and
        // "hello" (5 bytes) gets 3.
        for (int p = (4 - v.length % 4) % 4; p > 0; p--) {
            b.put((byte) 0);
        }
    }
}
