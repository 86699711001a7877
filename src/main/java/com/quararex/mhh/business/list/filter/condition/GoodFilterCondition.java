/*
 * Holds the filter choices for a goods list and turns them into request parameters, a history
 * label and range checks. Each setter stores its values and returns this, so calls chain, as copy
 * does when it builds a duplicate. Integer filters use -1 for "not set", and toApiParams,
 * isFilterUsing, toHistoryItemString and isValid all test for that value. Safe types live in two
 * parallel lists of ids and names, plus safeType, a comma-joined string of the ids that
 * addSafeType, removeSafeType and toApiParams rebuild from the id list. reset puts every filter
 * field back to its unset value.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.service.ApiParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品过滤查询条件
 */
public class GoodFilterCondition extends BaseFilterCondition {
    /**
     * Every int filter here starts at -1, meaning no restriction; toApiParams leaves out the
     * price, level, exceed-level, complete, trade mode and check type parameters while their
     * fields hold -1.
     */
    public int priceLow = -1;
    public int priceHigh = -1;
    public int levelLow = -1;
    public int levelHigh = -1;
    /**
     * 超出等级：包括超出等级和法术攻修点
     */
    public int exceedLevelLow = -1;
    /**
     * Sent as p_level_cy_high; together with exceedLevelLow it forms a second range that isValid
     * checks and the history label shows.
     */
    public int exceedLevelHigh = -1;
    /**
     * Only a lower bound exists for completeness; a value such as 50 reads as "at least 50%" in
     * the history label.
     */
    public int completeLow = -1;
    /**
     * Sent as the job parameter; a single decimal string such as "12.0" is converted to an int in
     * toApiParams, while a comma-separated value goes out as text.
     */
    public String job;
    public String jobName;
    /**
     * Any value other than -1 is shown in the history label with the same fixed text, whatever the
     * number.
     */
    public int trademode = -1;

    /** 验货类型 */
    public int checkType = -1;
    /** 性别 */
    public int p_sex = -1;
    /** 种族 */
    public int p_race = -1;
    /**
     * The int ids go to the server as check_type and p_sex, and toHistoryItemString maps them back
     * to these labels.
     */
    public static final int CHECK_TYPE_MANUAL_INT = 1;
    public static final int CHECK_TYPE_AUTO_INT = 2;
    public static final String CHECK_TYPE_MANUAL = "自助验货";
    public static final String CHECK_TYPE_AUTO = "非自助验货";
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final String GENDER_MALE_NAME = "男";
    public static final String GENDER_FEMALE_NAME = "女";

    /**
     * Sent unchanged with every request as the state parameter.
     */
    private static final String state = "-3999";

    public GoodFilterCondition(String gameId) {
        super(gameId);
    }

    /**
     * Comma-joined form of safe_type_id, e.g. ids "3" and "7" give "3,7"; isFilterUsing and equals
     * read this string rather than the lists.
     */
    public String safeType = "";
    /**
     * Index i of safe_type_id and safe_type_name describe the same safe type; addSafeType appends
     * to both so they stay aligned.
     */
    public List<String> safe_type_id = new ArrayList<String>();
    public List<String> safe_type_name = new ArrayList<String>();

    /**
     * The All entry's id of -1 matches the unset value of checkType, so choosing it clears the
     * filter.
     */
    public enum CheckType {
        All(-1, "全部"),
        Auto(CHECK_TYPE_AUTO_INT, CHECK_TYPE_AUTO),
        Manual(CHECK_TYPE_MANUAL_INT, CHECK_TYPE_MANUAL);
        public int id;
        public String name;

        CheckType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Ids are percentages passed to completeLow; All gives -1, which leaves the filter unset.
     */
    public enum Complete {
        All(-1, "全部"),
        Complete20(20, "20%以上"),
        Complete50(50, "50%以上"),
        Complete60(60, "60%以上"),
        Complete100(100, "100%");

        public int id;
        public String name;

        Complete(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Ids line up with GENDER_MALE and GENDER_FEMALE, and All's -1 matches the unset p_sex.
     */
    public enum Gender {
        All(-1, "全部"),
        Male(GENDER_MALE, GENDER_MALE_NAME),
        Female(GENDER_FEMALE, GENDER_FEMALE_NAME);
        public int id;
        public String name;

        Gender(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public GoodFilterCondition priceLow(int priceLow) {
        this.priceLow = priceLow;
        return this;
    }

    /**
     * Stores the string and both lists as given, without rebuilding safeType from the ids, so the
     * caller must pass a string that matches the id list; later add or remove calls work on these
     * same list objects.
     */
    public GoodFilterCondition safeType(String safeType, List<String> safe_type_id, List<String> safe_type_name) {
        this.safeType = safeType;
        this.safe_type_id = safe_type_id;
        this.safe_type_name = safe_type_name;
        return this;
    }

    /**
     * Needs both lists non-null, since it appends to them directly; safeType is then rebuilt so it
     * stays in step with the ids.
     */
    public GoodFilterCondition addSafeType(String safeType, String safe_type_name) {
        this.safe_type_id.add(safeType);
        this.safe_type_name.add(safe_type_name);
        updateSafeType();
        return this;
    }

    /**
     * List.remove drops only the first equal element from each list, and the id and name are
     * matched independently, so a name that does not belong to the id leaves the lists out of
     * step.
     */
    public GoodFilterCondition removeSafeType(String safeType, String safe_type_name) {
        this.safe_type_id.remove(safeType);
        this.safe_type_name.remove(safe_type_name);
        updateSafeType();
        return this;
    }

    /**
     * Joins ids with commas: ["3"] gives "3", ["3","7"] gives "3,7", and a null or empty list
     * gives "".
     */
    private void updateSafeType() {
        if (safe_type_id == null || safe_type_id.size() <= 0)
            safeType = "";
        else {
            StringBuilder safeTypeBuilder = new StringBuilder();
            safeTypeBuilder.append(safe_type_id.get(0));
            for (int i = 1; safe_type_id.size() > i; i++) {
                safeTypeBuilder.append(",");
                safeTypeBuilder.append(safe_type_id.get(i));
            }
            safeType = safeTypeBuilder.toString();
        }
    }

    public GoodFilterCondition trademode(int trademode) {
        this.trademode = trademode;
        return this;
    }

    public GoodFilterCondition priceHigh(int priceHigh) {
        this.priceHigh = priceHigh;
        return this;
    }

    public GoodFilterCondition levelLow(int levelLow) {
        this.levelLow = levelLow;
        return this;
    }

    public GoodFilterCondition levelHigh(int levelHigh) {
        this.levelHigh = levelHigh;
        return this;
    }

    public GoodFilterCondition exceedLevelLow(int exceedLevelLow) {
        this.exceedLevelLow = exceedLevelLow;
        return this;
    }

    public GoodFilterCondition exceedLevelHigh(int exceedLevelHigh) {
        this.exceedLevelHigh = exceedLevelHigh;
        return this;
    }

    public GoodFilterCondition completeLow(int completeLow) {
        this.completeLow = completeLow;
        return this;
    }

    /**
     * The overrides return GoodFilterCondition rather than the base type so that calls to this
     * class's setters can follow them in a chain, as in copy.
     */
    @Override
    public GoodFilterCondition platform(int platformId, String platformName) {
        this.platformId = platformId;
        this.platformName = platformName;
        return this;
    }

    @Override
    public GoodFilterCondition operator(int operatorId, String operatorName) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        return this;
    }

    @Override
    public GoodFilterCondition areaId(int areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
        return this;
    }

    public GoodFilterCondition job(String job, String jobName) {
        this.job = job;
        this.jobName = jobName;
        return this;
    }

    /**
     * 设置验货方式，-1(全部)，1(自助验货)，2(非自助验货)
     */
    public GoodFilterCondition checkType(int checkType) {
        this.checkType = checkType;
        return this;
    }

    @Override
    public GoodFilterCondition groupId(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
        return this;
    }

    /**
     * 性别-1(全部)，1(男)，2(女)
     */
    public GoodFilterCondition sex(int p_sex) {
        this.p_sex = p_sex;
        return this;
    }

    /**
     * Always reports that no area filter is in use, whatever areaId holds.
     */
    @Override
    public boolean isAreaFilterUsing() {
        return false;
    }

    /**
     * Label used by toHistoryItemString; it is only printed while p_race is not -1 and the label
     * is non-null.
     */
    public String raceName;

    public GoodFilterCondition race(int p_race, String raceName) {
        this.p_race = p_race;
        this.raceName = raceName;
        return this;
    }

    @Override
    public ApiParams toApiParams() {
        // Parameters are added only for fields that differ from -1 or are non-empty, except job,
        // p_sex and p_race, which are always added.
        ApiParams params = new ApiParams("game_id", gameId);
        // Always sends the fixed state.
        params.add("state", state);
        if (!TextUtils.isEmpty(keyword))
            params.add("key", keyword);
        if (operatorId != -1) {
            params.add("operator_id", operatorId);
        }
        if (priceLow != -1) {
            params.add("price_low", priceLow);
        }
        if (priceHigh != -1) {
            params.add("price_high", priceHigh);
        }
        if (levelLow != -1) {
            params.add("level_low", levelLow);
        }
        if (levelHigh != -1) {
            params.add("level_high", levelHigh);
        }
        if (exceedLevelLow != -1) {
            params.add("p_level_cy_low", exceedLevelLow);
        }
        if (exceedLevelHigh != -1) {
            params.add("p_level_cy_high", exceedLevelHigh);
        }
        if (completeLow != -1) {
            params.add("complete_low", completeLow);
        }
        if (areaId != -1) {
            params.add("area_id", areaId);
        }
        if (checkType != -1) {
            params.add("check_type", checkType);
        }
        if (groupId != -1) {
            params.add("group_id", groupId);
        }

        if (trademode != -1) {
            params.add("trade_mode", trademode);
        }

        // A single value such as "12.0" is parsed as a float and cut to the int 12; text with a
        // comma, text without ".0", and an empty or null job are passed to params.add as they are.
        if (!TextUtils.isEmpty(job) && job.contains(".0") && !job.contains(",")) {
            params.add("job", (int) Float.valueOf(job).floatValue());
        } else {
            params.add("job", job);
        }

        // Sent even when -1, unlike the other int filters.
        params.add("p_sex", p_sex);
        params.add("p_race", p_race);
        // Rebuilds safeType with the same join as updateSafeType, so a string set through
        // safeType(...) is replaced by the join of the ids; with no ids, no safe_type parameter is
        // sent and safeType is left untouched.
        if (safe_type_id != null && safe_type_id.size() > 0) {
            StringBuilder safeTypeBuilder = new StringBuilder();
            //先添加一个首位 元素
            safeTypeBuilder.append(safe_type_id.get(0));
            for (int i = 1; safe_type_id.size() > i; i++) {
                safeTypeBuilder.append(",").append(safe_type_id.get(i));
            }
            safeType = safeTypeBuilder.toString();
            params.add("safe_type", safeType);
        }
        return params;
    }

    @Override
    public boolean isFilterUsing() {

        // True when any filter field is set; keyword and gameId do not count, and safe types count
        // through the safeType string only.
        return StringUtil.isNotEmpty(safeType)
                || platformId != -1
                || operatorId != -1
                || levelHigh != -1
                || levelLow != -1
                || exceedLevelHigh != -1
                || exceedLevelLow != -1
                || priceLow != -1
                || priceHigh != -1
                || completeLow != -1
                || areaId != -1
                || !TextUtils.isEmpty(job)
                || checkType != -1
                || groupId != -1
                || trademode != -1
                || p_sex != -1
                || p_race != -1;
    }


    /**
     * 根据条件复制FilterCondition对象
     *
     * @param includeKeywords 是否要把搜索关键字也复制
     * @return 一个新的FilterCondition对象
     */
    @Override
    public GoodFilterCondition copy(boolean includeKeywords) {
        // Only gameId goes through the constructor; every other field is copied by the setter
        // calls below, so a field with no call here keeps its default in the copy.
        GoodFilterCondition copy = new GoodFilterCondition(gameId);

        copy.platform(platformId, platformName)
                .operator(operatorId, operatorName)
                .priceLow(priceLow)
                .priceHigh(priceHigh)
                .levelLow(levelLow)
                .levelHigh(levelHigh)
                .exceedLevelLow(exceedLevelLow)
                .exceedLevelHigh(exceedLevelHigh)
                .completeLow(completeLow)
                .areaId(areaId, areaName);

        // When false, the copy keeps the keyword default from the base class, so it will not equal
        // this object under equals if this one has a keyword.
        if (includeKeywords) {
            copy.keyword(keyword);
        }

        copy.job(job, jobName);
        copy.checkType(checkType);
        copy.groupId(groupId, groupName);
        copy.trademode(trademode);
        copy.sex(p_sex);
        copy.race(p_race, raceName);
        // The lists are duplicated, so addSafeType or removeSafeType on the copy leaves this
        // object's lists alone.
        copy.safeType(safeType, copyOf(safe_type_id), copyOf(safe_type_name));
        return copy;
    }

    @Override
    public void reset() {
        // Labels are reset to their "all" texts so the unfiltered state shows as such; keyword and
        // gameId are not touched.
        platformId = -1;
        platformName = "所有系统";
        operatorId = -1;
        operatorName = "所有运营商";
        areaId = -1;
        areaName = "所有区";
        groupId = -1;
        groupName = "所有服";
        levelHigh = -1;
        levelLow = -1;
        exceedLevelHigh = -1;
        exceedLevelLow = -1;
        priceHigh = -1;
        priceLow = -1;
        completeLow = -1;
        job = null;
        jobName = null;
        checkType = -1;
        trademode = -1;
        p_sex = -1;
        p_race = -1;
        raceName = "全部";
        // New lists are created rather than cleared, so lists passed in earlier through
        // safeType(...) keep their contents.
        safe_type_id = new ArrayList<String>();
        safe_type_name = new ArrayList<String>();
        safeType = "";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        GoodFilterCondition that = (GoodFilterCondition) object;
        // Compares safe types through the joined safeType string, not the name list, and includes
        // keyword, so two conditions differing only in keyword are unequal.
        return platformId == that.platformId
                && operatorId == that.operatorId
                && isEqual(safeType, that.safeType)
                && levelHigh == that.levelHigh
                && levelLow == that.levelLow
                && exceedLevelHigh == that.exceedLevelHigh
                && exceedLevelLow == that.exceedLevelLow
                && priceHigh == that.priceHigh
                && priceLow == that.priceLow
                && completeLow == that.completeLow
                && areaId == that.areaId
                && gameId.equals(that.gameId)
                && isEqual(job, that.job)
                && checkType == that.checkType
                && trademode == that.trademode
                && groupId == that.groupId
                && isEqual(keyword, that.keyword)
                && p_sex == that.p_sex
                && p_race == that.p_race;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier fold over the same fields as equals except safeType, so equal
        // objects still get equal hashes.
        int result = StringUtil.hashCode(gameId);
        result = 31 * result + StringUtil.hashCode(keyword);
        result = 31 * result + platformId;
        result = 31 * result + operatorId;
        result = 31 * result + priceLow;
        result = 31 * result + priceHigh;
        result = 31 * result + levelLow;
        result = 31 * result + levelHigh;
        result = 31 * result + exceedLevelLow;
        result = 31 * result + exceedLevelHigh;
        result = 31 * result + completeLow;
        result = 31 * result + areaId;
        result = 31 * result + StringUtil.hashCode(job);
        result = 31 * result + checkType;
        result = 31 * result + trademode;
        result = 31 * result + groupId;
        result = 31 * result + p_sex;
        result = 31 * result + p_race;
        return result;
    }

    @Override
    public boolean isValid() {
        // A high bound of -1 means open-ended, so levelLow 80 with levelHigh -1 is valid, while
        // levelLow 80 with levelHigh 60 is not; an unset low of -1 passes against any high bound.
        return (levelLow <= levelHigh || levelHigh == -1)
                && (exceedLevelLow <= exceedLevelHigh || exceedLevelHigh == -1)
                && (priceLow <= priceHigh || priceHigh == -1);
    }

    @Override
    public String getValidMsg() {
        // Checks run in the same order as isValid and the first failure is returned; both level
        // ranges share one message, and null means every range is valid.
        if (levelLow > levelHigh && levelHigh != -1)
            return "最低等级不能高于最高等级";
        if (exceedLevelLow > exceedLevelHigh && exceedLevelHigh != -1)
            return "最低等级不能高于最高等级";
        if (priceLow > priceHigh && priceHigh != -1)
            return "最低价格不能高于最高价格";
        return null;
    }

    @Override
    public int getGoodsType() {
        return 10;
    }

    /**
     * <B>方法名称：</B>转换为历史记录项名称<BR>
     * <B>概要说明：</B>转换为历史记录项名称<BR>
     */
    @Override
    public String toHistoryItemString() {
        // Each set filter appends "+" and its label, and the leading "+" is removed at the end,
        // e.g. levelLow 30 and priceHigh 500 give "≥30级+≤500元".
        StringBuilder sb = new StringBuilder();

        if (platformId != -1) {
            sb.append("+").append(platformName);
        }

        if (operatorId != -1) {
            sb.append("+").append(operatorName);
        }

        if (areaId != -1) {
            sb.append("+").append(areaName);
        }

        // The test is on job but the text comes from jobName.
        if (job != null) {
            sb.append("+").append(jobName);
        }

        // A full range prints as e.g. "30-60级"; a single bound uses ≥ or ≤. The exceed-level range
        // below uses the same 级 suffix, so the two look alike in the label.
        if (levelLow != -1 && levelHigh != -1) {
            sb.append("+").append(levelLow).append("-").append(levelHigh).append("级");
        } else if (levelLow != -1) {
            sb.append("+").append("≥").append(levelLow).append("级");
        } else if (levelHigh != -1) {
            sb.append("+").append("≤").append(levelHigh).append("级");
        }

        if (exceedLevelLow != -1 && exceedLevelHigh != -1) {
            sb.append("+").append(exceedLevelLow).append("-").append(exceedLevelHigh).append("级");
        } else if (exceedLevelLow != -1) {
            sb.append("+").append("≥").append(exceedLevelLow).append("级");
        } else if (exceedLevelHigh != -1) {
            sb.append("+").append("≤").append(exceedLevelHigh).append("级");
        }

        if (priceLow != -1 && priceHigh != -1) {
            sb.append("+").append(priceLow).append("-").append(priceHigh).append("元");
        } else if (priceLow != -1) {
            sb.append("+").append("≥").append(priceLow).append("元");
        } else if (priceHigh != -1) {
            sb.append("+").append("≤").append(priceHigh).append("元");
        }

        if (trademode != -1) {
            sb.append("+").append("秒杀商品");
        }

        // Both -1 and 0 print nothing; 100 gets its own text, and e.g. 50 prints as "完整度≥50%".
        if (completeLow != -1 && completeLow != 0) {
            if (completeLow == 100) {
                sb.append("+").append("完整度100%");
            } else {
                sb.append("+").append("完整度≥")
                        .append(completeLow)
                        .append("%");
            }
        }

        if (checkType != -1) {
            // Any value other than CHECK_TYPE_MANUAL_INT, not only 2, prints the auto label.
            sb.append("+").append(checkType == CHECK_TYPE_MANUAL_INT ? CHECK_TYPE_MANUAL : CHECK_TYPE_AUTO);
        }

        if (groupId != -1) {
            sb.append("+").append(groupName);
        }

        if (p_sex != -1) {
            // Likewise any p_sex other than GENDER_MALE prints the female label.
            sb.append("+").append(p_sex == GENDER_MALE ? GENDER_MALE_NAME : GENDER_FEMALE_NAME);
        }

        if (p_race != -1 && raceName != null) {
            sb.append("+").append(raceName);
        }

        if (safe_type_name != null && safe_type_name.size() > 0) {
            for (String name : safe_type_name) {
                sb.append("+").append(name);
            }
        }

        // Removes the leading "+"; an empty builder means no filter is set and an empty string is
        // returned.
        if (sb.length() > 0) {
            sb.replace(0, 1, "");
        }
        return sb.toString();
    }

    @Override
    public List<BaseFilterCondition> fromHistoryItemString(String item) {
        // Parses the item as a JSON array of GoodFilterCondition objects through Gson, building
        // the ArrayList<GoodFilterCondition> type by hand; the input must be JSON, not the
        // "+"-joined text that toHistoryItemString produces.
        return new Gson().fromJson(item, $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, GoodFilterCondition.class));

    }
}
