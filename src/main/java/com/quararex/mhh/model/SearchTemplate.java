/*
 * Models one search filter template, with an id, a name, a single or multi select flag, display
 * text, detail options and values. Static helpers scan a list of templates and return the first
 * match, or null or false when none matches. Most helpers match on the name text, but
 * hasGuaranteeTypeTemplate matches on id. A null list makes any of them throw
 * NullPointerException.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchTemplate implements Serializable {

	// {"id":"product_type","name":"商品类别","detail":[{"name":"点卡","params":{"product_type":"31","goods_type":"0","price":""}}

	// {"id":"seller_type","name":"用户等级","detail":[{"name":"全部","params":{"b_credit_lvl":"","s_credit_lvl":""}},
	// {"name":"金牌卖家","params":{"b_credit_lvl":"8","s_credit_lvl":"13"}}],"text":"全部","values":[{"id":"","text":"全部","key":""},{"id":"8","text":"金牌卖家","key":"b_credit_lvl"},{"id":"13","text":"金牌卖家","key":"s_credit_lvl"}],"all":"0"}

	public String id;
	public String name;
	public String all; // 1：全选 0:单选
	public String text;
	/**
	 * detail starts empty, but values has no initializer and stays null until set.
	 */
	public List<Detail> detail  = new ArrayList<Detail>();
	public List<Value> values ;

	public SearchTemplate() {
		super();
	}
	
	public class Detail {
		public String name;
		/**
		 * The raw Map and List types leave entries untyped; in the sample above, params maps
		 * filter keys to string values.
		 */
		public Map params;
		public List<Map> detail;
	}
	
	public class Value{
		public String id;
		public String text;
		public int integrity = 0; //完整度
	}
	
	/**
	 * Returns the first template whose name is the job type text, skipping templates with a null
	 * name.
	 */
	public static SearchTemplate getRoleTemplate(List<SearchTemplate> mList) {
		for (SearchTemplate template : mList) {
			if (template.name != null && template.name.equals("职业类型"))
				return template;
		}
		return null;
	}

	public static boolean hasSelfServiceTemplate(List<SearchTemplate> mList) {
		for (SearchTemplate template : mList) {
			if (template.name != null && template.name.equals("自助验货"))
				return true;
		}
		return false;
	}

	public static boolean hasGenderTemplate(List<SearchTemplate> mList) {
		for (SearchTemplate template : mList) {
			if (template.name != null && template.name.equals("角色性别"))
				return true;
		}
		return false;
	}

	public static boolean hasRaceTemplate(List<SearchTemplate> mList) {
		for (SearchTemplate template : mList) {
			if (template.name != null && template.name.equals("种族"))
				return true;
		}
		return false;
	}

	/**
	 * Uses the same match as hasGenderTemplate but returns the template itself, or null.
	 */
	public static SearchTemplate getGenderTemplate(List<SearchTemplate> mList) {
		for (SearchTemplate template : mList) {
			if (template.name != null && template.name.equals("角色性别"))
				return template;
		}
		return null;
	}
	
	public static boolean hasGuaranteeTypeTemplate(List<SearchTemplate> mList) {
		for (SearchTemplate template : mList) {
			// Comparing from the literal side keeps a null id from throwing.
			if ("safe_type".equals(template.id))
				return true;
		}
		return false;
	}
}
