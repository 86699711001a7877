/*
 * Holds a game character's profile: group, id, name, job, title, guild, bag and warehouse coins,
 * level and group name. Every field, including the ids, coins and level, is a string, so any
 * numeric use needs parsing first.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class RoleProfileInfo implements Serializable

{
	
	/**
	 * 区域id
	 */
	public String group_id;
	/**
	 * 角色id
	 */
	public String character_id;
	/**
	 * 角色名（昵称）
	 */
	public String character_name;
	/**
	 * 职业id
	 */
	 public String job_code;
	 /**
	  * 职业名
	  */
	 public String job_name;
	 /**
	  * 称谓id
	  */
	 public String appellation_id;
	 /**
	  * 称谓名
	  */
	 public String appellation_name;
	 /**
	  * 所属公会id
	  */
	 public String guild_id;
	 /**
	  * 所属公会名称
	  */
	 public String guild_name;
	 /**
	  * 当前背包金额（金币）
	  */
	 public String coin;
	 /**
	  * 仓库金币
	  */
	 public String warehouse_coin;
	 /**
	  * 角色等级
	  */
	 public String level;
	 /**
	  * 区域名称
	  */
	 public String group_name;

}
