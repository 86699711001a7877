/*
 * Serializable game role record; every field, ids and character_level included, is a String, so
 * numeric comparisons need parsing.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * 角色信息
 */
public class UserRoleInfo implements Serializable {
    public String p_name;
    public String character_name;
    public String character_id;
    public String pt_id;
    public String area_name;
    public String area_id;
    public String group_id;
    public String group_name;
    public String character_level;
    public String job_id;
    public String job;
    public String game_id;
}
