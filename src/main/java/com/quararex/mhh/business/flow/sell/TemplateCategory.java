/*
 * Groups five public string constants used as field keys, each holding literal key text such as
 * p_job or onsell_period.
 */
package com.quararex.mhh.business.flow.sell;

public class TemplateCategory {
	public static final String PROPERTY_KEY = "p_job";
	public static final String ROLENAME_KEY = "p_role_name";
	public static final String LEVEL_KEY = "p_level";
	public static final String SEX_NAME_KEY = "p_sex";
	public static final String PERIOD_KEY = "onsell_period";
}
