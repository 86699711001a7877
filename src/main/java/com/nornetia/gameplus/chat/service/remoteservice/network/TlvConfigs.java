package com.nornetia.gameplus.chat.service.remoteservice.network;

import java.util.HashMap;

/**
 * Looks up the tag, field name and value type of each service's TLV table in
 * TlvConstants.serviceMaps ("tag,fieldName,type" entries).
 * Types: 1 string, 2 int, 3 bytes, 4 string list, 5 message list, 6 user list; 0 for an unknown tag.
 */
public class TlvConfigs {

	private static final HashMap<Integer, HashMap<Short, String[]>> byCode = new HashMap<Integer, HashMap<Short, String[]>>();
	private static final HashMap<Integer, HashMap<String, Short>> byKey = new HashMap<Integer, HashMap<String, Short>>();

	static {
		// This is built once at class load. An entry with fewer than three parts or a non-numeric
		// tag throws here, and the class fails to initialise.
		for (Object[] row : TlvConstants.serviceMaps) {
			int serviceId = (Integer) row[0];
			HashMap<Short, String[]> codes = new HashMap<Short, String[]>();
			HashMap<String, Short> keys = new HashMap<String, Short>();
			for (String entry : (String[]) row[1]) {
				String[] parts = entry.split(",");
				short code = Short.parseShort(parts[0].trim());
				// "3,nickName,string" maps tag 3 to {nickName, string} and nickName to 3. A
				// repeated tag or name keeps the later entry.
				codes.put(code, new String[]{parts[1].trim(), parts[2].trim()});
				keys.put(parts[1].trim(), code);
			}
			byCode.put(serviceId, codes);
			byKey.put(serviceId, keys);
		}
	}

	private static String[] entry(int serviceId, short code) {
		HashMap<Short, String[]> codes = byCode.get(serviceId);
		return codes == null ? null : codes.get(code);
	}

	public static int getType(int serviceId, short code) {
		String[] e = entry(serviceId, code);
		if (e == null) {
			return 0;
		}
		String type = e[1];
		if ("string".equals(type)) return 1;
		if ("int".equals(type)) return 2;
		if ("bytes".equals(type)) return 3;
		if ("stringlist".equals(type)) return 4;
		if ("msglist".equals(type)) return 5;
		if ("userlist".equals(type)) return 6;
		// A type text not listed above also gives 0.
		return 0;
	}

	/**
	 * The field name of the tag, or the tag number as text when the table has no such tag.
	 */
	public static String getKey(int serviceId, short code) {
		String[] e = entry(serviceId, code);
		return e == null ? String.valueOf(code) : e[0];
	}

	/**
	 * The tag of the field, or -1 for a field the table does not name (local-only values such as
	 * t_filename); the server skips such a tag.
	 */
	public static short getCode(int serviceId, String key) {
		HashMap<String, Short> keys = byKey.get(serviceId);
		Short code = keys == null ? null : keys.get(key);
		// -1 fits the short return type and marks an unnamed field.
		return code == null ? -1 : code;
	}
}
