/*
 * Collects the draft of a listing being published and turns it into request parameters. The draft
 * covers game area, job, level, period, sex, race, pictures, title, price and template-driven
 * detail maps. convertFromGoods fills the draft from an existing AccountsDetail and an
 * OnShelfTemplateResponse, copying stored JSON values onto template Show entries. The user's
 * choices are kept in myDriftProperties and mDriftPropertyIDs. judgeCanPublish checks the draft.
 * generateRequest1 builds the parameter map and relies on generateJson and generateJsonForContent
 * to serialize the secret and detail maps.
 */
package com.quararex.mhh.model;

import android.os.Handler;
import android.text.TextUtils;

import com.quararex.mcommon.util.JsonHelper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.base.App;
import com.quararex.mhh.model.OnShelfTemplateResponse.Property;
import com.quararex.mhh.model.OnShelfTemplateResponse.Show;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发布蚂蚁，点券商品信息
 *
 */
public class DriftInfo implements Serializable {
    public GameArea gameArea;
    public Profession profession;
    public String profession_level;
    public Level level;
    public int p_sex;// 性别 1 帅哥 2 美女
    public int p_race;// 种族
    public List<ItemPic> pics = new ArrayList<ItemPic>();
    public String title;
    public String price;
    public Period period;
    public int progress;
    /**
     * details and sercets map a template item name to its Show, whose value field holds the
     * entered text; convertFromGoods fills both.
     */
    public Map<String, OnShelfTemplateResponse.Show> details = new HashMap<String, OnShelfTemplateResponse.Show>();
    public Map<String, OnShelfTemplateResponse.Show> sercets = new HashMap<String, OnShelfTemplateResponse.Show>();
    /**
     * Keyed by property display name, as is mDriftPropertyIDs. generateRequest1 adds the job,
     * level and generated string here before merging.
     */
    public Map<String, String> myDriftProperties = new HashMap<String, String>();// 每次获得模版，用户修改的value
    public Map<String, Integer> mDriftPropertyIDs = new HashMap<String, Integer>();// 每次获得模版，用户修改的多值属性ids.
    public int game_app_os;// 商品平台id

    /**
     * A missing key gives an empty string rather than null.
     */
    public String getDetailsValue(CharSequence key, Map<String, Show> details) {
        if (details.containsKey(key)) {
            return details.get(key).value;
        } else {
            return "";
        }
    }

    /**
     * Returns the stored Show itself, so setting its value changes the entry in the given map. A
     * missing key yields a new blank Show, which is not added to the map.
     */
    public Show getDetailsShow(CharSequence key, Map<String, Show> details) {
        if (details.containsKey(key)) {
            return details.get(key);
        } else {
            return new OnShelfTemplateResponse.Show();
        }
    }

    /**
     * Period, Profession and Level share one shape: an id, a display name, a required flag and an
     * integrity value, which convertFromGoods takes from the template.
     */
    public static class Period implements Serializable {
        public int periodId;
        public String periodName;
        public int required;
        public int integrity;

        public Period(int id, String name, int required, int integrity) {
            periodId = id;
            periodName = name;
            this.required = required;
            this.integrity = integrity;
        }
    }

    public static class Profession implements Serializable {
        public int jobId;
        public String jobName;
        public int required;
        public int integrity;

        public Profession(int id, String name, int required, int integrity) {
            jobId = id;
            jobName = name;
            this.required = required;
            this.integrity = integrity;
        }
    }

    public static class Level implements Serializable {
        public int levelId;
        public String levelName;
        public int required;
        public int integrity;

        public Level(int id, String name, int required, int integrity) {
            levelId = id;
            levelName = name;
            this.required = required;
            this.integrity = integrity;
        }
    }

    /*************************
     * 判断必选属性是否已选择
     *************************************/
    public boolean isrequierdhasSelected(List<OnShelfTemplateResponse.Property> properties) {
        // Returns false when some property is required but its id is not selected.
        for (int i = 0; i < properties.size(); i++) {
            OnShelfTemplateResponse.Property property = properties.get(i);
            // Properties are matched by display name, not by key. An empty properties list, or one
            // with no required entries, yields true.
            if (property.required == 1) {
                if (!mDriftPropertyIDs.containsKey(property.name)) {
                    return false;
                }
                Iterator<String> iterator = mDriftPropertyIDs.keySet().iterator();

                while (iterator.hasNext()) {
                    String value = iterator.next();
                    if (mDriftPropertyIDs.containsKey(value) == true) {
                        if (mDriftPropertyIDs.containsKey(property.name) == false) {
                            return false;
                        }
                    }
                }

            }
        }

        return true;
    }

    /*************************
     * 把各项的value转换成Map
     *************************************/
    public Map<String, Object> generateJson(Map<String, OnShelfTemplateResponse.Show> info) {
        // Keeps only each Show's value under the same key, so {name: Show(value "x")} becomes
        // {name: "x"}. An empty input gives an empty map.
        Map<String, Object> jsonObject = new HashMap<String, Object>();
        Iterator<String> iterator = info.keySet().iterator();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            jsonObject.put(nextKey, info.containsKey(nextKey) ? info.get(nextKey).value : "");
        }
        return jsonObject;
    }

    /*****************************************************************************
     * 合并模版value和用户修改的value
     ******************************************************************************
     */
    public Map<String, Object> generateJsonForContent(Map<String, String> info,
            Map<String, OnShelfTemplateResponse.Show> oshow) {
        // Template values go in first and user values second, so user values win on shared keys.
        // For example, template {a: 1, b: 2} with info {b: 9} gives {a: 1, b: 9}.
        Map<String, Object> jsonObject = new HashMap<String, Object>();
        jsonObject.putAll(generateJson(oshow));
        Iterator<String> iterator = info.keySet().iterator();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            if (info.containsKey(nextKey)) {
                jsonObject.put(nextKey, info.get(nextKey));
            }
        }
        return jsonObject;
    }

    /**
     * Rebuilds this draft from a listed item and returns this. It first indexes the template's
     * show and hide lists by name. It then fills area, job, level, period, title, price and
     * pictures from detail. Finally it overlays the item's stored JSON detail and secret values
     * onto the matching template entries. detail and response1 must be non-null past the first
     * step, because later lines call through both.
     */
    public DriftInfo convertFromGoods(AccountsDetail detail, OnShelfTemplateResponse response1, Handler mHandler) {

        // 第一步：把response变成Map
        Map<String, Show> showResponseMap = new HashMap<String, Show>();
        if (response1 != null && response1.show != null) {
            for (int i = 0; i < response1.show.size(); i++) {
                Show show1 = response1.show.get(i);
                // A later Show with the same name replaces an earlier one.
                showResponseMap.put(show1.name, show1);
            }
        }
        if (response1 != null && response1.other != null) {
            // The template's separate other entry is stored under the literal key "其他", so a
            // stored value under that key lands on it.
            showResponseMap.put("其他", response1.other);
        }

        Map<String, Show> sercetResponseMap = new HashMap<String, Show>();
        if (response1 != null && response1.hide != null) {
            for (int i = 0; i < response1.hide.size(); i++) {
                Show show1 = response1.hide.get(i);
                sercetResponseMap.put(show1.name, show1);
            }
        }
        // 第二步，把detail数据转化成post数据
        gameArea = new GameArea(detail.game_id, detail.game_name, -1, "", -1, "",
                (Integer.valueOf(detail.area_id).intValue()), detail.area_name, detail.group_id, detail.group_name);

        // Each id is paired with its display name, looked up in the template's property list under
        // the given category, and with that category's integrity value. required is set to 1 for
        // all three.
        profession = new Profession(detail.p_job, response1.getNameByKey(detail.p_job, response1.property, "p_job"), 1,
                response1.getIntegrityByCategory(response1.property, "p_job"));
        level = new Level(detail.p_level, response1.getNameByKey(detail.p_level, response1.property, "p_level"), 1,
                response1.getIntegrityByCategory(response1.property, "p_level"));

        period = new Period(detail.onsell_period, response1.getNameByKey(detail.onsell_period, response1.property, "onsell_period"), 1,
                response1.getIntegrityByCategory(response1.property, "onsell_period"));

        // Removes every bracketed segment; the non-greedy match handles each [..] pair separately.
        // For example, p_name "[Lv60][Mage]Title" gives title "Title".
        title = detail.p_name.replaceAll("\\[.*?\\]", "");

        // Whatever remains after removing the title text becomes profession_level, e.g.
        // "[Lv60][Mage]". replace removes every occurrence of the title, including one inside
        // brackets.
        profession_level = detail.p_name.replace(title, "");
        price = detail.price;
        // The picture list is the same list object held by detail, not a copy.
        pics = detail.image_list;
        String picurl = detail.thumbnail;
        for (ItemPic itemPic : pics) {
            // Each picture whose small_url equals the item's thumbnail is posted to mHandler as
            // message what 1, with the ItemPic as obj. Several matches send several messages.
            if (itemPic.small_url.equals(picurl)) {
                mHandler.sendMessage(mHandler.obtainMessage(1, itemPic));
            }
        }

        // 详细信息是Json

        Map<String, Object> detailData = App.getInstance().gson.fromJson(detail.p_tips, Map.class);
        // p_tips is parsed into a Map. Each key gets the template Show of that name, or a fresh
        // blank one, with its value set to the parsed value's toString. Gson reads untyped JSON
        // numbers as doubles, so 5 becomes "5.0".
        if (detailData != null) {
            for (String key : detailData.keySet()) {
                Show showDetail = getDetailsShow(key, showResponseMap);
                // A null parsed value leaves the Show's existing template value in place.
                if (detailData.containsKey(key) && detailData.get(key) != null) {
                    showDetail.value = detailData.get(key).toString();
                }
                details.put(key, showDetail);
            }
        }
        // Applies the same overlay for p_pw against the hidden template entries, filling sercets.
        Map<String, Object> secretData = App.getInstance().gson.fromJson(detail.p_pw, Map.class);
        if (secretData != null) {
            for (String key : secretData.keySet()) {
                Show showDetail = getDetailsShow(key, sercetResponseMap);
                if (secretData.containsKey(key) && secretData.get(key) != null) {
                    showDetail.value = secretData.get(key).toString();
                }
                sercets.put(key, showDetail);
            }
        }

        // progress is reset to 0, not recomputed from the filled fields.
        progress = 0;
        return this;
    }

    /**
     * Builds the publish request map from: selected property ids, role data when roleInfo is
     * given, sex, race, gallery id, area and group, and the secret values as JSON. It also adds
     * the prefixed title, price, check_type 1, progress as p_complete, fail as account_insurance,
     * and the merged content JSON. It also writes into myDriftProperties, so those additions
     * persist across calls.
     */
    public Map<String, Object> generateRequest1(String gameid, CharSequence publishItem, List<Property> properties, int fail, String genrateString,
            UserRoleInfo roleInfo, String thekey) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < properties.size(); i++) {
            String propName = properties.get(i).key;
            String propLable = properties.get(i).name;
            Integer propID = mDriftPropertyIDs.get(propLable);
            // A property is sent only if it has a key, a name and an id chosen under that name.
            // Ids are sent as strings, e.g. 3 becomes "3".
            if (propName != null && propLable != null && propID != null) {
                params.put(propName, String.valueOf(propID));
            }
        }

        if (roleInfo != null) {
            // If a property key is also p_level or p_job, the role values written here replace the
            // one put by the loop above.
            params.put("p_level", roleInfo.character_level);
            params.put("p_job", roleInfo.job_id);
            TradeAccount.RoleName roleName = new TradeAccount.RoleName(roleInfo.character_id, roleInfo.character_name);
            // The role id and name are nested as one JSON string, not sent as separate fields.
            params.put("p_role_name", App.getInstance().gson.toJson(roleName));
        }

        params.put("p_sex", p_sex);
        params.put("p_race", p_race);
        params.put("book_id", gameid);// 商品图库
        params.put("game_id", gameArea.game_id);
        params.put("game_name", gameArea.game_name);
        params.put("area_id", gameArea.area_id);
        params.put("area_name", gameArea.area_name);
        // A group_id equal to DEFAULT (-1) is sent as 0 for both the id and the name.
        params.put("group_id", gameArea.group_id == GameArea.DEFAULT ? 0 : gameArea.group_id);
        params.put("group_name", gameArea.group_id == GameArea.DEFAULT ? 0 : gameArea.group_name);
        params.put("sercet_tips", JsonHelper.toJSON(generateJson(sercets)));
        // publishItem is prepended with no separator: "[Lv60]" and "Title" give "[Lv60]Title".
        params.put("title", publishItem + title);

        params.put("price", price);

        params.put("check_type", 1);
        params.put("p_complete", progress);
        params.put("account_insurance", fail);

        if (roleInfo != null) {
            // Job and level are stored under the fixed keys "职业" and "等级", so they end up in
            // content.
            myDriftProperties.put("职业", roleInfo.job);
            myDriftProperties.put("等级", roleInfo.character_level);

        }
        if (!StringUtil.isEmpty(genrateString)) {
            // The generated text is stored under thekey only when it is non-empty.
            myDriftProperties.put(thekey, genrateString);
        }
        // User values replace template values for the same key, as generateJsonForContent merges
        // them.
        params.put("content", JsonHelper.toJSON(generateJsonForContent(myDriftProperties, details)));
        // game_app_os is left out of the request when it is 0.
        if (game_app_os != 0) {
            params.put("game_app_os", game_app_os);
        }
        return params;
    }

    //
    // 判断是否可以发布
    //
    public boolean judgeCanPublish(AccountsDetail accountsDetail, String gameId, List<Property> properties) {
        // Returns true only when all of these hold: the area has a non-empty name, gameId is
        // non-empty, every required property is chosen, at least one picture exists, and title and
        // price are non-empty. A null or non-null accountsDetail leads to the same checks.
        if (accountsDetail != null) {
            if (gameArea == null || TextUtils.isEmpty(gameArea.area_name) || gameId == null || TextUtils.isEmpty(gameId) || !isrequierdhasSelected(properties)
                    || (pics.size() == 0) || TextUtils.isEmpty(title) || TextUtils.isEmpty(price)) {
                return false;
            } else {
                return true;
            }
        } else {
            if (gameArea == null || TextUtils.isEmpty(gameArea.area_name) || gameId == null || TextUtils.isEmpty(gameId) || !isrequierdhasSelected(properties)
                    || (pics.size() == 0) || TextUtils.isEmpty(title) || TextUtils.isEmpty(price)) {
                return false;
            } else {
                return true;
            }
        }
    }

}
