/*
 * Describes a form template as lists of properties and shown or hidden fields, and looks up names,
 * ids and integrity values in those lists. Property entries are matched by their key. A select1
 * entry keeps its options in detail, while a select2 entry keeps groups of options in selectdata.
 * Each lookup helper returns an empty string or 0 when nothing matches.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnShelfTemplateResponse implements Serializable {
	/**
	 * The lists start empty, but other stays null until it is set.
	 */
	public List<Property> property = new ArrayList<Property>();
	public List<Show> show = new ArrayList<Show>();
	public List<Show> hide = new ArrayList<Show>();
	public Show other;
	
	public List<Property> insurance = new ArrayList<Property>();
	
	public static class Property implements Serializable {
		public String key;
		public String type;
		public List<KeyValue> detail; 
		public List<SelectData> selectdata; // 联动的列表
		public String name;
		public int required;
		public int in_head;
		public int integrity;
	}
	public static class SelectData implements Serializable {
		public List<KeyValue> detail;
		public String name;
	}
	public static class Show implements Serializable {
		public String key;
		public String value;
		public String type;
		public List<KeyValue> detail; 
		public String hint;
		public String name;
		public int required;
		public String htmlTip;
		public int integrity;
	}
	public static class KeyValue implements Serializable {
		public String value;
		public int key; 
	}
	
	/**
	 * Returns the name of the last property whose key equals key, because the loop keeps
	 * overwriting name. It returns an empty string when none match or the list is empty.
	 */
	public static String getNameFromProperties(String key, List<Property> property) {
		String name = "";
		for (Property pt : property) {
			if (pt.key == null || !pt.key.equals(key)) continue;
			
			name = pt.name;
		}
		return name;
	}
	
	/**
	 * Reads only its arguments, not this object's lists. For each property keyed whichprop, it
	 * maps the numeric key to option text, searching every select2 group or the select1 detail
	 * list; any other type leaves the result unchanged.
	 */
	public String getNameByKey(int key, List<Property> property, String whichprop) {
		String name = "";
		for (Property pt : property) {
			if (pt.key == null || !pt.key.equals(whichprop)) continue;
			
			// A matching property with a null type makes equals throw NullPointerException.
			if (pt.type.equals("select2")) {
				for (SelectData sd : pt.selectdata) {
					for(KeyValue kv : sd.detail) {
						if (key == kv.key) {
							name = kv.value;
							// This break leaves only the current group, so a later group holding
							// the same key overwrites name. For example, key 3 present in groups A
							// and B yields B's text.
							break;
						}
					}
				}
				
			} else if (pt.type.equals("select1")) {
				for(KeyValue kv : pt.detail) {
					if (key == kv.key) {
						name = kv.value;
						break;
					}
				}
			}
			
			
		}
		return name;
	}
	
	/**
	 * Returns the integrity of the first property keyed whichprop, or 0 when none match; like
	 * getNameByKey, it uses only its arguments.
	 */
	public int getIntegrityByCategory(List<Property> property, String whichprop) {
		int ret = 0;
		for (Property pt : property) {
			if (pt.key == null || !pt.key.equals(whichprop)) continue;
			return pt.integrity;
		}
		return ret;
	}
	
	/**
	 * Reverse lookup from option text to the numeric key, where 0 means no match.
	 */
	public static int getIDfromValue(String value, Property property) {
		int id = 0;
		if (property.type.equals("select2")) {
			// 每组取第一个匹配项，后面的组会覆盖前面的结果
			for (SelectData sd : property.selectdata) {
				for(KeyValue kv : sd.detail) {
					if (kv.value.equals(value)) {
						id = kv.key;
						break;
					}
				}
			}

		} else if (property.type.equals("select1")) {
			// For select1, the first matching option returns at once.
			for(KeyValue kv : property.detail) {
				if (kv.value.equals(value)) {
					return kv.key;
				}
			}
		}
		return id;
	}
	
	/**
	 * Does the same text-to-key lookup for a Show field, but only for select1; any other type
	 * returns 0.
	 */
	public static  int getIDfromShow(String value, Show property) {
		if (property.type.equals("select1")) {
			for(KeyValue kv : property.detail) {
				if (kv.value.equals(value)) {
					return kv.key;
				}
			}
		}
		return 0;
	}
}
