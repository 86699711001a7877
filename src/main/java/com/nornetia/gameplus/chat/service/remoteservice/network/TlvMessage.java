/*
 * Holds one chat protocol message as a header (service id, message id, sequence, return code) plus
 * a name/value map, and converts it to and from a TlvFrame body of tag-length-value records. On
 * encode, each map key is turned into a short tag through TlvConfigs for the current serviceId.
 * Each record is written as a 2-byte tag, a 2-byte length that counts those 4 header bytes, the
 * value, and zero padding to a 4-byte boundary, and the whole body may then be AES-encrypted. On
 * decode, decodeMap splits the body into records, and fromTlvMap uses the TlvConfigs type of each
 * tag to store a string, string list, int or raw bytes, or to add a nested entry to msgList or
 * userList. Tag lookups depend on serviceId, so decode copies the frame header before reading the
 * body.
 */
package com.nornetia.gameplus.chat.service.remoteservice.network;

import android.text.TextUtils;
import android.util.Log;

import com.nornetia.gameplus.chat.util.ByteConvert;
import com.nornetia.gameplus.chat.util.SecurityHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvMessage {
    private static String TAG = "GCHAT";
    /**
     * Values are String, Integer, byte[] or ArrayList of strings, and each typed getter casts
     * blindly, so reading a key with the wrong getter throws ClassCastException.
     */
    private HashMap<String, Object> data = new HashMap<>();
    /**
     * Filled only while decoding records of type 5, each entry keyed by TlvConstants.msgConfigs
     * names; encode never writes it.
     */
    private List<HashMap<String, Object>> msgList = new ArrayList<>();
    /**
     * Filled only while decoding records of type 6, each entry keyed by
     * TlvConstants.userInfoConfigs names; encode never writes it.
     */
    private List<HashMap<String, Object>> userList = new ArrayList<>();
    public static final String encoding = "utf-8";

    public int firstByte;
    public int serviceId;
    public int msgId;
    public int sequence;
    public int returnCode;



    public TlvMessage() {

    }

    /**
     * Takes a new sequence number from TlvFrameUtil for every outgoing message, while the
     * no-argument constructor leaves all header fields at 0 until decode fills them.
     */
    public TlvMessage(int serviceId, int msgId) {
        this.serviceId = serviceId;
        this.msgId = msgId;
        sequence = TlvFrameUtil.nextSeq();
    }

    public void putBytes(String key, byte v[]) {
        data.put(key, v);
    }

    public void putString(String key, String v) {
        data.put(key, v);
    }

    /**
     * Stores the decimal text, so the value is encoded as a string record, and getInt on this key
     * would fail the cast.
     */
    public void putString(String key, int v) {
        data.put(key, String.valueOf(v));
    }

    public void putInt(String key, int v) {
        data.put(key, v);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text.
     */
    public void putInt(String key, String v) {
        data.put(key, Integer.parseInt(v));
    }

    public String getString(String key) {
        return (String)data.get(key);
    }

    public byte[] getBytes(String key) {
        return (byte[]) data.get(key);
    }

    /**
     * A missing key and a stored 0 both return 0.
     */
    public int getInt(String key) {
        Integer i = (Integer)data.get(key);
        if (i == null) {
            return 0;
        }
        return i;
    }

    public String getString(String key,String defaultValue) {
        String str = (String)data.get(key);
        if (str == null) {
            return defaultValue;
        }
        return str;
    }

    public int getInt(String key, int defaultValue) {
        Integer i = (Integer)data.get(key);
        if (i == null) {
            return defaultValue;
        }
        return i;
    }

    /**
     * Holds the list built from type-4 records, or null if none arrived.
     */
    public ArrayList getStringList(String key){
        return (ArrayList) data.get(key);
    }

    public List<HashMap<String, Object>> getMsgList() {
        return this.msgList;
    }

    public List<HashMap<String, Object>> getUserList() {
        return this.userList;
    }

    public String getFailReason() {
        return getString("failReason");
    }

    /**
     * No key is given, so the body goes out unencrypted.
     */
    public TlvFrame encode() throws IOException {
        return encode(null);
    }

    /**
     * Values from an earlier decode into the same object are not cleared, and a null or empty body
     * leaves the map untouched.
     */
    public void decode(TlvFrame f) throws Exception {
        firstByte = f.magicByte;
        serviceId = f.serviceId;
        msgId = f.msgId;
        sequence = f.sequence;
        returnCode = f.returnCode;
        byte[] b = f.body;
        if(null != b && b.length > 0){
            ArrayList<TlvInfo> tlvMap = decodeMap(b);
            fromTlvMap(tlvMap);
        }
    }

    /**
     * Stops as soon as 4 or fewer bytes remain, so trailing padding or a bare header is ignored.
     * For example, a record with 5 value bytes carries length 9: 5 bytes are read and consume00
     * skips 3 pad bytes. Truncated input throws BufferUnderflowException, and a length under 4
     * makes the array size negative.
     */
    public ArrayList<TlvInfo> decodeMap(byte[] b) throws BufferUnderflowException {
        ArrayList<TlvInfo> items = new ArrayList<TlvInfo>();
        if (b == null || b.length == 0) {
            return items;
        }
        ByteBuffer bb = ByteBuffer.wrap(b);
        while (bb.hasRemaining()) {
            if (bb.remaining() <= 4) {
                return items;
            }
            short code = bb.getShort();
            int length = bb.getShort();
            // getShort is signed, so lengths above 32767 come back negative; masking restores the
            // 0 to 65535 range, for example 0x8004 reads as -32764 and becomes 32772.
            if(length < 0){
                //默认转为无符号(unsigned)short
                length = length & 0x0FFFF;
            }
            byte[] v = new byte[length - 4];
            bb.get(v);
            items.add(new TlvInfo(code, v));
            consume00(bb, length);
        }
        return items;
    }

    /**
     * A record whose type is none of 1 to 6 is dropped without a log.
     */
    private void fromTlvMap(ArrayList<TlvInfo> items) {
        for (TlvInfo item : items) {
    		short code = item.code;
    		Object v = item.values;
            byte[] bytes = item.values;
    		int type = TlvConfigs.getType(serviceId,code);
    		String key = TlvConfigs.getKey(serviceId,code);
            // 1: string, 4: string list
            if (type == 1 || type == 4) {
                try {
                    String ss = new String(bytes, encoding);
                    if (type == 1) {
                        data.put(key, ss);
                    } else {
                        ArrayList vv = (ArrayList) data.get(key);
                        if(vv == null){
                            vv = new ArrayList();
                        }
                        vv.add(ss);
                        data.put(key, vv);
                    }
                } catch (Exception e) {
                    // A record whose bytes fail to decode is logged and skipped, and the rest
                    // still load.
                    Log.e(TAG, "tlv value is not a valid string");
                }
            } else if (type == 2) {
                // int
                v = ByteConvert.bytesToInt(bytes);
                data.put(key, v);
            } else if (type == 3) {
                // raw bytes
                data.put(key, v);
            } else if (type == 5) {
                // message entry
                if (v != null && bytes.length > 0) {
                    msgList.add(decodeMsgMap(bytes));
                }
            }else if(type == 6){
                // user info entry
                if(v != null && bytes.length > 0){
                    userList.add(decodeUserInfoMap(bytes));
                }
            }
    	}
    }

    /**
     * The nested layout differs from decodeMap: each field is a 4-byte big-endian length that
     * excludes itself, followed by the value and padding. The i-th field is stored under the i-th
     * name in TlvConstants.userInfoConfigs. For example, length 6 reads 6 bytes and skips 2 pad
     * bytes. More fields than names throws ArrayIndexOutOfBoundsException.
     */
    public HashMap<String, Object> decodeUserInfoMap(byte[] b) throws
            BufferUnderflowException {
        HashMap<String, Object> items = new HashMap<>();
        if (b == null || b.length == 0) {
            return items;
        }
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.order(ByteOrder.BIG_ENDIAN);
        int i = 0;
        while (bb.hasRemaining()) {
            if (bb.remaining() > 4) {
                int length = bb.getInt();
                if(length < 0){
                    length = length & 0x0FFFF;
                }
                byte[] v = new byte[length];
                bb.get(v);
                try {
                    String ss = new String(v, encoding);
                    items.put(TlvConstants.userInfoConfigs[i], ss);
                } catch (Exception e) {
                    Log.e(TAG, "tlv value is not a valid string");
                }
                consume00(bb, length);
            } else {
                break;
            }
            i++;
        }
        return items;
    }

    /**
     * Uses the same layout as decodeUserInfoMap, with names taken from TlvConstants.msgConfigs by
     * position.
     */
    public HashMap<String, Object> decodeMsgMap(byte[] b) throws
            BufferUnderflowException {
        HashMap<String, Object> items = new HashMap<>();
        if (b == null || b.length == 0) {
            return items;
        }
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.order(ByteOrder.BIG_ENDIAN);
        int i = 0;
        while (bb.hasRemaining()) {
            if (bb.remaining() > 4) {
                int length = bb.getInt();
                if(length < 0){
                    length = length & 0x0FFFF;
                }
                // The fourth field has no value bytes. Its length word itself is stored as an
                // Integer and no padding is skipped, so the next field starts right after it.
                if (i == 3) {
                    items.put(TlvConstants.msgConfigs[i], length);
                } else {
                    byte[] v = new byte[length];
                    bb.get(v);
                    try {
                        String ss = new String(v, encoding);
                        items.put(TlvConstants.msgConfigs[i], ss);
                    } catch (Exception e) {
                        Log.e(TAG, "tlv value is not a valid string");
                    }
                    consume00(bb, length);
                }
            } else {
                break;
            }
            i++;
        }
        return items;
    }

    /**
     * The header is copied from the fields and the body is built from the data map. When code is
     * non-empty, the body is encrypted through SecurityHelper with AES/CBC/PKCS5Padding, using the
     * UTF-8 bytes of code as the key, and the receiver needs the same key to read it.
     */
    public TlvFrame encode(String code) throws IOException {
        TlvFrame f = new TlvFrame();
        f.magicByte = firstByte;
        f.serviceId = serviceId;
        f.msgId = msgId;
        f.sequence = sequence;
        f.returnCode = returnCode;
        byte[] b = encodeMap(toTlvMap());
        if(!TextUtils.isEmpty(code)){
            b = SecurityHelper.encrypt("AES","AES/CBC/PKCS5Padding",code.getBytes("utf-8"),"0000000000000000".getBytes("utf-8"),b);
        }
        f.body = b;
        return f;
    }

    /**
     * If two keys map to the same code, the one visited later in HashMap order overwrites the
     * other.
     */
    private HashMap<Short, Object> toTlvMap() {
        HashMap<Short, Object> map = new HashMap<Short, Object>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();
            short code = TlvConfigs.getCode(serviceId,k);
            map.put(code, v);
        }
        return map;
    }

    /**
     * Records come out in HashMap iteration order, not insertion order. Null keys or values, and
     * values of any other type, are skipped. Each ArrayList element becomes its own record under
     * the same tag, which matches how type 4 is decoded.
     */
    public static byte[] encodeMap(HashMap<Short, Object> items) throws IOException {
        if (items == null || items.size() == 0) {
        	return new byte[0];
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            for (Map.Entry<Short, Object> entry : items.entrySet()) {
                Short k = entry.getKey();
                Object v = entry.getValue();
                if (v != null && k != null) {
                    if (v instanceof Integer) {
                        writeInt(buffer, k, (Integer)v);
                    } else if (v instanceof String) {
                        writeString(buffer, k, (String)v);
                    } else if (v instanceof ArrayList) {
                        ArrayList listString = (ArrayList)v;
                        for (int i = 0; i < listString.size(); i ++) {
                            writeString(buffer, k, (String)listString.get(i));
                        }
                    }else if(v instanceof byte[]){
                        writeBytes(buffer, k, (byte[]) v);
                    }
                }
            }
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }

    private static void writeBytes(ByteArrayOutputStream buffer, Short k, byte[] bytes) throws IOException {
        buffer.write(ByteConvert.shortToBytes((short) k));
        // The length includes the 4 header bytes and is cast to short; values over 32763 bytes
        // wrap to a negative short, which decodeMap reads back as unsigned.
        buffer.write(ByteConvert.shortToBytes((short) (bytes.length + 4)));
        buffer.write(bytes);
        append00(buffer, bytes.length);
    }

    private static void writeString(ByteArrayOutputStream buffer, Short k, String s) throws IOException {
        buffer.write(ByteConvert.shortToBytes((short) k));
        byte[] bytes = s.getBytes(encoding);
        buffer.write(ByteConvert.shortToBytes((short) (bytes.length + 4)));
        buffer.write(bytes);
        append00(buffer, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream buffer, short k, Integer intValue) throws IOException {
        buffer.write(ByteConvert.shortToBytes(k));
        // 8 is the 4 header bytes plus a 4-byte int, which is already aligned, so no padding
        // follows.
        int length = 8;
        buffer.write(ByteConvert.shortToBytes((short) length));
        byte[] bytes = ByteConvert.intToBytes(intValue.intValue());
        buffer.write(bytes);
    }

    /**
     * 如果数据长度不是4的整数倍，需要在数据尾部补0，补成4的倍数.
     */
    private static void append00(ByteArrayOutputStream buffer, int length) {
        // For example, 5 value bytes give mod 1 and add 3 zeros, while 8 bytes add none.
        int mod = length % 4;
        if (mod > 0) {
            int gets = 4 - mod;
            for (int i = 0; i < gets; i++) {
                buffer.write(0);
            }
        }
    }

    /**
     * 如果数据长度不是4的整数倍，跳过数据尾部补的0.
     */
    private static void consume00(ByteBuffer buffer, int length) {
        // Callers pass the full record length including the 4-byte header, and since 4 divides
        // evenly, length % 4 equals the value length % 4 that append00 padded for.
        int mod = length % 4;
        int gets = 0;
        if (mod > 0) {
            gets = 4 - mod;
        }
        for (int i = 0; i < gets; i++) {
            buffer.get();
        }
    }

    /**
     * Only the header and data map are shown; msgList and userList are left out.
     */
    public String toString() {
        return new StringBuilder().append(serviceId).append(",")
        .append(msgId).append(",")
        .append(sequence).append(",")
        .append(returnCode).append(",")
        .append(data.toString()).toString();
    }

    /**
     * One raw record with its tag and value bytes, kept before fromTlvMap applies any type.
     */
    class TlvInfo{
        short code;
        byte[] values;
        TlvInfo(short code,byte[] values){
            this.code = code;
            this.values = values;
        }
    }

}
