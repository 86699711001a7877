/*
 * Serializes a list of Kv pairs into a JSON-style object string. Keys are quoted; Long and Integer
 * values are written bare, Boolean as 1 or 0, null as "", and anything else is quoted via its
 * toString.
 */
package com.quararex.mcommon.agent.util;

import com.nornetia.greport.Kv;
import com.nornetia.greport.Kvable;

import java.util.List;

public class ToString {
	
	public static String of(List<Kv> kvList) {
		// A null or empty list gives "{}".
		if(null == kvList || kvList.size() == 0) return "{}";
		StringBuilder sb = new StringBuilder();
		
		// The first pair is preceded by "{" and later pairs by ",", e.g. [a=5, b=true] gives
		// {"a":5,"b":1}.
		String splitor = "{"  ;
		for(Kv kv : kvList) {
			sb.append(splitor);
			sb.append("\"").append(kv.key).append("\"");
			sb.append(":");
			if(kv.value == null)
				sb.append("\"\"");
			else if(kv.value instanceof Long || kv.value instanceof Integer)
				sb.append("" + kv.value);
			else if(kv.value instanceof Boolean)
				sb.append( ((Boolean)kv.value).booleanValue() ? 1 : 0);
			else
				sb.append("\"").append(kv.value).append("\"");
			splitor = "," ;
		}
		sb.append("}");
		return sb.toString();
	}
	
	public static String of(Kvable kvable) {
		return of( kvable.toKvList());
	}
}
