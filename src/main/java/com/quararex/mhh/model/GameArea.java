/*
 * Describes where a game is played as a chain of levels (platform, operator, area, group), each
 * with an id and a name; DEFAULT (-1) marks a level as unset. The shorter constructors fill the
 * missing trailing levels with DEFAULT and the matching "all" label. The no-argument constructor
 * also sets game_id to -1. hasType dispatches to the per-level checks, and reformat uses it to
 * drop entries that lack a given level.
 */
package com.quararex.mhh.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏区信息
 */
public class GameArea implements Serializable {

  /**
   * DEFAULT is the sentinel id for an unset level, and each ALL_* string is the name paired with
   * it.
   */
  public static final int DEFAULT = -1;
  public static final String ALL_GROUP = "所有服";

  public static final String ALL_AREA = "所有区";

  public static final String ALL_OPERATOR = "所有运营商";

  public static final String ALL_PLATFORM = "所有系统";

  /**
   * Type codes accepted by hasType and reformat; any other value makes hasType return false.
   */
  public static final int TYPE_PLATFORM = 0;
  public static final int TYPE_OPERATOR = 1;
  public static final int TYPE_AREA = 2;
  public static final int TYPE_GROUP = 3;


  public int game_id; // 游戏 ID
  public String game_name; // 游戏名称
  public int game_app_os; // 平台 ID
  public String game_app_os_name; // 平台名称
  public int operator_id; // 运营商 ID
  public String operator_name; // 运营商名称
  public int area_id; // 大区 ID
  public String area_name; // 大区名称
  public int group_id; // 服务器 ID
  public String group_name; // 服务器名称


  public GameArea(int game_id, String game_name, int game_app_os, String game_app_os_name, int operator_id, String operator_name,
      int area_id, String area_name, int group_id, String group_name) {
    this.game_id = game_id;
    this.game_name = game_name;
    this.game_app_os = game_app_os;
    this.game_app_os_name = game_app_os_name;
    this.operator_id = operator_id;
    this.operator_name = operator_name;
    this.area_id = area_id;
    this.area_name = area_name;
    this.group_id = group_id;
    this.group_name = group_name;
  }

  public GameArea(int game_id, String game_name, int game_app_os, String game_app_os_name, int operator_id, String operator_name, int area_id,
      String area_name) {
    // For example, an area-level GameArea gets group_id -1 and group_name ALL_GROUP.
    this(game_id, game_name, game_app_os, game_app_os_name, operator_id, operator_name, area_id, area_name, DEFAULT, ALL_GROUP);
  }

  public GameArea(int game_id, String game_name, int game_app_os, String game_app_os_name, int operator_id, String operator_name) {
    this(game_id, game_name, game_app_os, game_app_os_name, operator_id, operator_name, DEFAULT, ALL_AREA);
  }

  public GameArea(int game_id, String game_name, int game_app_os, String game_app_os_name) {
    this(game_id, game_name, game_app_os, game_app_os_name, DEFAULT, ALL_OPERATOR);
  }

  public GameArea() {
    this.game_app_os = DEFAULT;
    this.game_app_os_name = GameArea.ALL_PLATFORM;
    this.operator_id = DEFAULT;
    this.operator_name = GameArea.ALL_OPERATOR;
    this.area_id = DEFAULT;
    this.area_name = GameArea.ALL_AREA;
    this.group_id = DEFAULT;
    this.group_name = GameArea.ALL_GROUP;
    this.game_id = -1;
  }

  /**
   * Area and group presence is judged by name, not id: a null, empty or "0" name counts as absent.
   * A DEFAULT group still has the name ALL_GROUP, so it counts as present.
   */
  public boolean hasGroup() {
    return !TextUtils.isEmpty(group_name) && !group_name.equals("0");
  }

  public boolean hasArea() {
    return !TextUtils.isEmpty(area_name) && !area_name.equals("0");
  }

  /**
   * Operator and platform presence is judged by id against DEFAULT instead.
   */
  public boolean hasOperator() {
    return operator_id != DEFAULT;
  }

  public boolean hasPlatform() {
    return game_app_os != DEFAULT;
  }

  public boolean hasType(int type) {
    switch (type) {
      case TYPE_PLATFORM:
        return hasPlatform();
      case TYPE_OPERATOR:
        return hasOperator();
      case TYPE_AREA:
        return hasArea();
      case TYPE_GROUP:
        return hasGroup();
      default:
        return false;
    }
  }

  /**
   * True only when all four level ids are DEFAULT; game_id is not checked.
   */
  public boolean isEmpty() {
    return (game_app_os == DEFAULT) && (operator_id == DEFAULT) && (area_id == DEFAULT) && (group_id == DEFAULT);
  }

  /**
   * Area "A" with group "G" gives "A/G"; without a group, only the area name is returned.
   */
  public String getDisplayText() {
    if (hasGroup()) {
      return area_name + "/" + group_name;
    } else {
      return area_name;
    }
  }

  /**
   * 按type去除model，如type为TYPE_AREA,则移除所有没有大区的model
   */
  public static List<GameArea> reformat(List<GameArea> areas, int type) {
    // Removes entries from the given list in place through its iterator, so the list must support
    // remove; the same list is returned.
    for (Iterator<GameArea> iterator = areas.iterator(); iterator.hasNext();) {
      GameArea area = iterator.next();
      if (!area.hasType(type))
        iterator.remove();
    }
    return areas;
  }
}
