/*
 * Holds a game's category, default platform and operator, several flags, and an ExtendInfo with
 * pricing, download and thumbnail settings. getSellCommonGoodsCfg and getBuyCommonGoodsCfg read
 * the sell and buy lists from the untyped map common_support_type_user. ExtendInfo converts that
 * map to CommonGoodsCfgAll on first use and caches the result. Both getters return null when
 * ext_info, the map or the config entry is missing.
 */
package com.quararex.mhh.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class GameInfo implements Serializable {
  public String category; // 点券/蚂蚁/迪拉斯
  public String game_app_os_def_name;// 默认接入平台名
  public String game_app_os_def;// 默认接入平台ID--获取平台区域信息接口所用
  public int game_operator_id;// 默认接入运营商ID--获取平台区域信息接口所用
  public String game_operator_name_def;// 默认接入运营商名--获取平台区域信息接口所用
  public int isMobileGame;// 0,1 1表示手游，区分电脑游戏
  public int is_snda_game;// 判断是否是盛大的游戏
  public int open_flag; // 主入口flag
  public ExtendInfo ext_info;

  public static class ExtendInfo implements Serializable {
    public String dep_discount;            // 存点券折扣
    public String condep_discount;         // 转点券商品存点券折扣
    public String base_unit_name;          // 基准货币单位
    public String dianquan_name;           //点券名称
    public int show_flag;            // 是否展示点券开关

    public String ad_text;                 // 首页弹窗广告文案
    public String android_download_page;   // 游戏下载页url
    public String android_download_url;    // 游戏下载url
    public String android_package_name;    // 游戏包名
    public String ad_image;
    public int is_support_stock;
    public String syp_base_unit_name;      // 最小点券单位的名称, 可能为空, 为空时使用base_unit_name
    public int dianquan_base_quantity;     // 点券基础数量, 为100说明是根货币是100, 当做特殊处理

    public CommonGoodsCfg commonGoodsCfgs;

    /**
     * Cache for the parsed config; while it stays null, the conversion is retried on every call.
     */
    private CommonGoodsCfgAll _commonGoodsCfgs = null;

    private CommonGoodsCfgAll getCommonGoodsCfgs() {
      if (null != _commonGoodsCfgs)
        return _commonGoodsCfgs;

      // Returns null if common_support_type_user is null.
      if (null == common_support_type_user)
        return null;
      // Reads the src_code_cfg entry, then its entry under the fixed key "10"; any missing step
      // returns null.
      Map src_cfg_map = common_support_type_user.get("src_code_cfg");

      if (null == src_cfg_map)
        return null;

      Map parse_data = (Map)src_cfg_map.get("10"); // SRC_CODE
      Gson gson = new Gson();
      // Round-trips the raw map through JSON to turn it into a typed CommonGoodsCfgAll, because
      // the field is declared as a raw Map. A missing "10" entry serializes to "null" and parses
      // back to null.
      _commonGoodsCfgs = gson.fromJson(gson.toJson(parse_data), CommonGoodsCfgAll.class);
      return _commonGoodsCfgs;
    }
    // 通用商品交易配置，Object转换为CommonGoodsCfg
    // key = support_type_user common_goods_cfg data SRC_CODE
    public Map<String, Map> common_support_type_user;

    public String GoodsType_19_spec_256_thumbnail; // 详细规格(256级)时的缩略图: 前缀ThumbnailURL
    public String GoodsType_19_spec_256_maxPrice;
    public String GoodsType_19_spec_256_minPrice;
    public String GoodsType_19_spec_58_thumbnail;  // 详细规格(58级)时的缩略图: 前缀ThumbnailURL
    public String GoodsType_19_spec_58_maxPrice;
    public String GoodsType_19_spec_58_minPrice;
  }

  /**
   * Goes through the ExtendInfo cache, so only the first call that yields a config does the
   * parsing.
   */
  public ArrayList<CommonGoodsCfg> getSellCommonGoodsCfg() {
    if (null == this.ext_info)
      return null;

    CommonGoodsCfgAll all = this.ext_info.getCommonGoodsCfgs();
    return null == all ? null : all.sell;
  }

  public ArrayList<CommonGoodsCfg> getBuyCommonGoodsCfg() {
    if (null == this.ext_info)
      return null;

    CommonGoodsCfgAll all = this.ext_info.getCommonGoodsCfgs();
    return null == all ? null : all.buy;
  }
}
