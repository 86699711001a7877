/*
 * Holds one game's set of listing filters, which callers set through chained setters that each
 * return this object. The object turns those filters into request parameters, a one-line history
 * label, and equality checks. Each numeric filter uses -1 to mean "not set", and most also keep a
 * display name that only the history label reads. The safe-type choices live in two parallel lists
 * plus a comma-joined id string, which addSafeType, removeSafeType and toApiParams rebuild from
 * the id list. isValid and getValidMsg check the low/high ranges, copy builds an equal new
 * instance, and reset returns every filter to its unset default.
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
 * Plain mutable state with no synchronization, so one instance should be changed and read from a
 * single thread at a time.
 */
public class JiShouFilterCondition extends BaseFilterCondition {

    /**
     * Fixed value that toApiParams sends as the "state" parameter on every request, whatever
     * filters are set.
     */
    private static final String state = "-3999";

    // 性别
    public static final int GENDER_MALE = 1;
    public static final String GENDER_MALE_NAME = "男";
    public static final int GENDER_FEMALE = 2;
    public static final String GENDER_FEMALE_NAME = "女";

    public static final int CHECK_TYPE_MANUAL_INT = 1;
    public static final String CHECK_TYPE_MANUAL = "自助验货";
    public static final int CHECK_TYPE_AUTO_INT = 2;
    public static final String CHECK_TYPE_AUTO = "非自助验货";

    /**
     * Every int filter from here down starts at -1, and the whole class reads -1 as "not set":
     * toApiParams, isFilterUsing, isValid and toHistoryItemString all test against it, so a real
     * filter value must never be -1.
     */
    public int priceLow = -1;
    public int priceHigh = -1;
    public int levelLow = -1;
    public int levelHigh = -1;

    public int job = -1;
    public int trademode = -1;

    public int p_sex = -1;
    public int p_race = -1;
    public int id_set = -1;
    public int qq_set = -1;
    public int qq_level = -1;
    public int rank_level = -1;
    public int rank_state = -1;
    public int hero_weapon = -1;
    public int item_type = -1;
    public int p_power = -1;
    public int p_weapon = -1;
    public int p_identity = -1;
    public int p_mental = -1;
    public int p_yymjjf = -1;
    public int binding_face = -1;
    public int binding_fcm = -1;
    public int binding_zzb = -1;
    public int binding_phone = -1;
    public int binding_question = -1;
    public int binding_email = -1;
    public int binding_qq = -1;
    public int p_account_type = -1;
    public int indemnity = -1;
    public int bannedrecords = -1;

    /**
     * The *Name and *Text strings are display labels set together with their ids. Only
     * toHistoryItemString reads them, so they play no part in equals, hashCode or the request.
     */
    public String jobName;
    /**
     * 段位
     */
    public String rankLevelName;
    public String rankStateName;
    /**
     * 英雄武器
     */
    public String heroWeaponName;
    public String itemTypeName;
    /**
     * QQ等级
     */
    public String qqLevelName;
    public String bindingFaceName;
    /**
     * 防沉迷绑定
     */
    public String bindingFcmName;
    public String bindingZzbName;
    public String qqSetName;
    public String idSetName;
    /**
     * 种族
     */
    public String raceName;
    /**
     * 是否绑定密保手机
     */
    public String bindingPhoneName;
    /**
     * 是否绑定密保问题
     */
    public String bindingQuestionName;
    /**
     * 是否绑定密保邮箱
     */
    public String bindingEmailName;
    /**
     * 是否绑定密保QQ
     */
    public String bindingQQName;
    public String powerName;
    public String weaponName;
    public String identityName;
    public String mentalName;
    public String yymjjfName;
    public String PAccountTypeName;
    public String indemnityText;
    public String bannedrecordsText;


    /**
     * All carries -1, the same sentinel the int fields use for "not set", so Gender ids can go
     * straight into sex().
     */
    public enum Gender {
        All(-1, "全部"),
        Male(GENDER_MALE, "男"),
        Female(GENDER_FEMALE, "女");

        public int id;
        public String name;

        Gender(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Only gameId is set here; every filter keeps its field initializer (-1, null names, empty
     * safe-type lists) until a setter, copy or reset changes it.
     */
    public JiShouFilterCondition(String gameId) {
        super(gameId);
    }

    /**
     * 安全保障
     */
    public List<String> safe_type_id = new ArrayList<>();
    public List<String> safe_type_name = new ArrayList<>();
    /**
     * Comma-joined safe-type ids, for example "3,7". isFilterUsing and equals read this string
     * rather than the lists, so it must be rebuilt whenever safe_type_id changes.
     */
    public String safeType = "";

    public JiShouFilterCondition safeType(String type, List<String> ids, List<String> names) {
        this.safeType = type;
        // Stores the caller's lists themselves; copy() passes its own new lists, so a later
        // addSafeType or removeSafeType on the copy leaves the original's ids and names alone.
        this.safe_type_id = ids;
        this.safe_type_name = names;
        return this;
    }

    /**
     * Appends to both lists and rebuilds safeType. Nothing checks for duplicates, so adding id "3"
     * twice gives "3,3".
     */
    public JiShouFilterCondition addSafeType(String id, String name) {
        safe_type_id.add(id);
        safe_type_name.add(name);
        updateSafeType();
        return this;
    }

    /**
     * List.remove(Object) drops only the first equal element and does nothing if the value is
     * absent. Ids and names are removed independently, each by its own value.
     */
    public JiShouFilterCondition removeSafeType(String id, String name) {
        safe_type_id.remove(id);
        safe_type_name.remove(name);
        updateSafeType();
        return this;
    }

    /**
     * Joins the ids in list order: ["3", "7"] gives "3" and then "3,7". A null or empty list sets
     * "" so isFilterUsing sees no safe-type filter.
     */
    private void updateSafeType() {
        if (safe_type_id != null && safe_type_id.size() > 0) {
            safeType = safe_type_id.get(0);
            for (int i = 1; safe_type_id.size() > i; i++) {
                safeType += "," + safe_type_id.get(i);
            }
        } else {
            safeType = "";
        }
    }

    /**
     * These overrides narrow the return type to this class, so a chain can move from a base-class
     * setter to a subclass-only setter such as priceLow.
     */
    @Override
    public JiShouFilterCondition platform(int platformId, String platformName) {
        this.platformId = platformId;
        this.platformName = platformName;
        return this;
    }

    @Override
    public JiShouFilterCondition operator(int operatorId, String operatorName) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        return this;
    }

    @Override
    public JiShouFilterCondition areaId(int area, String areaName) {
        this.areaId = area;
        this.areaName = areaName;
        return this;
    }

    /**
     * The setters store values as given, with no check against the other bound; callers rely on
     * isValid or getValidMsg to catch a low above a high.
     */
    public JiShouFilterCondition priceLow(int price) {
        this.priceLow = price;
        return this;
    }

    public JiShouFilterCondition trademode(int trademode) {
        this.trademode = trademode;
        return this;
    }

    public JiShouFilterCondition priceHigh(int price) {
        this.priceHigh = price;
        return this;
    }

    public JiShouFilterCondition levelLow(int level) {
        this.levelLow = level;
        return this;
    }

    public JiShouFilterCondition levelHigh(int level) {
        this.levelHigh = level;
        return this;
    }

    public JiShouFilterCondition job(int job, String jobName) {
        this.job = job;
        this.jobName = jobName;
        return this;
    }

    @Override
    public JiShouFilterCondition groupId(int serverId, String serverName) {
        this.groupId = serverId;
        this.groupName = serverName;
        return this;
    }


    /**
     * Takes no display name; toHistoryItemString works out the label from p_sex itself.
     */
    public JiShouFilterCondition sex(int sex) {
        this.p_sex = sex;
        return this;
    }

    public JiShouFilterCondition race(int race, String raceName) {
        this.p_race = race;
        this.raceName = raceName;
        return this;
    }

    public JiShouFilterCondition idSet(int idSet, String idSetName) {
        this.id_set = idSet;
        this.idSetName = idSetName;
        return this;
    }

    public JiShouFilterCondition rankLevel(int rankLevel, String rankLevelName) {
        this.rank_level = rankLevel;
        this.rankLevelName = rankLevelName;
        return this;
    }

    public JiShouFilterCondition rankState(int rankState, String rankStateName) {
        this.rank_state = rankState;
        this.rankStateName = rankStateName;
        return this;
    }

    public JiShouFilterCondition heroWeapon(int heroWeapon, String heroWeaponName) {
        this.hero_weapon = heroWeapon;
        this.heroWeaponName = heroWeaponName;
        return this;
    }

    public JiShouFilterCondition itemType(int itemType, String itemTypeName) {
        this.item_type = itemType;
        this.itemTypeName = itemTypeName;
        return this;
    }

    public JiShouFilterCondition power(int power, String powerName) {
        this.p_power = power;
        this.powerName = powerName;
        return this;
    }

    public JiShouFilterCondition weapon(int weapon, String weaponName) {
        this.p_weapon = weapon;
        this.weaponName = weaponName;
        return this;
    }

    public JiShouFilterCondition identity(int identity, String identityName) {
        this.p_identity = identity;
        this.identityName = identityName;
        return this;
    }

    public JiShouFilterCondition mental(int mental, String mentalName) {
        this.p_mental = mental;
        this.mentalName = mentalName;
        return this;
    }

    public JiShouFilterCondition yymjjf(int yymjjf, String name) {
        this.p_yymjjf = yymjjf;
        this.yymjjfName = name;
        return this;
    }

    public JiShouFilterCondition qqSet(int qqSet, String qqSetName) {
        this.qq_set = qqSet;
        this.qqSetName = qqSetName;
        return this;
    }

    public JiShouFilterCondition qqLevel(int qqLevel, String qqLevelName) {
        this.qq_level = qqLevel;
        this.qqLevelName = qqLevelName;
        return this;
    }

    public JiShouFilterCondition bindingFace(int binding_face, String binding_faceName) {
        this.binding_face = binding_face;
        this.bindingFaceName = binding_faceName;
        return this;
    }

    public JiShouFilterCondition bindingZzb(int binding_zzb, String binding_zzbName) {
        this.binding_zzb = binding_zzb;
        this.bindingZzbName = binding_zzbName;
        return this;
    }

    public JiShouFilterCondition bindingFcm(int binding_fcm, String binding_fcmName) {
        this.binding_fcm = binding_fcm;
        this.bindingFcmName = binding_fcmName;
        return this;
    }

    public JiShouFilterCondition bindingPhone(int binding_phone, String binding_phoneName) {
        this.binding_phone = binding_phone;
        this.bindingPhoneName = binding_phoneName;
        return this;
    }

    public JiShouFilterCondition bindingQuestion(int binding_question, String binding_questionName) {
        this.binding_question = binding_question;
        this.bindingQuestionName = binding_questionName;
        return this;
    }

    public JiShouFilterCondition bindingEmail(int binding_email, String binding_emailName) {
        this.binding_email = binding_email;
        this.bindingEmailName = binding_emailName;
        return this;
    }

    public JiShouFilterCondition bindingQQ(int binding_qq, String binding_qqName) {
        this.binding_qq = binding_qq;
        this.bindingQQName = binding_qqName;
        return this;
    }

    public JiShouFilterCondition paccountType(int p_account_type, String PAccountTypeName) {
        this.p_account_type = p_account_type;
        this.PAccountTypeName = PAccountTypeName;
        return this;
    }

    //赔付
    public JiShouFilterCondition bindingBaoPei(int indemnity, String indemnityText) {
        this.indemnity = indemnity;
        this.indemnityText = indemnityText;
        return this;
    }

    //封停
    public JiShouFilterCondition bindingFengTing(int bannedrecords, String bannedrecordsText) {
        this.bannedrecords = bannedrecords;
        this.bannedrecordsText = bannedrecordsText;
        return this;
    }


    /**
     * Builds the query parameters. Everything up to trade_mode is added only when set (keyword
     * only when non-empty), while job and every field after it is always sent, carrying -1 when
     * unset.
     */
    @Override
    public ApiParams toApiParams() {
        // game_id seeds the parameter object, so it is present even when no filter is set.
        ApiParams params = new ApiParams("game_id", this.gameId);
        params.add("state", state);
        if (!TextUtils.isEmpty(keyword)) params.add("keyword", keyword);
        if (platformId != -1) params.add("game_app_os", platformId);
        if (operatorId != -1) params.add("operator_id", operatorId);

        if (priceLow != -1) params.add("price_low", priceLow);
        if (priceHigh != -1) params.add("price_high", priceHigh);
        if (levelLow != -1) params.add("level_low", levelLow);
        if (levelHigh != -1) params.add("level_high", levelHigh);

        if (areaId != -1) params.add("area_id", areaId);
        if (groupId != -1) params.add("group_id", groupId);

        if (trademode != -1) params.add("trade_mode", trademode);
        // From here on there is no -1 check, so the server receives an explicit -1 for each unset
        // field.
        params.add("job", job);

        params.add("p_sex", p_sex);
        params.add("p_race", p_race);

        params.add("id_set", id_set);

        params.add("qq_set", qq_set);
        params.add("qq_level", qq_level);
        params.add("rank_level", rank_level);
        params.add("rank_state", rank_state);
        params.add("hero_weapon", hero_weapon);
        params.add("item_type", item_type);
        params.add("p_power", p_power);
        params.add("p_weapon", p_weapon);
        params.add("p_identity", p_identity);
        params.add("p_mental", p_mental);
        params.add("p_yymjjf", p_yymjjf);

        params.add("binding_face", binding_face);
        params.add("binding_fcm", binding_fcm);
        params.add("binding_zzb", binding_zzb);
        params.add("binding_phone", binding_phone);
        params.add("binding_question", binding_question);
        params.add("binding_email", binding_email);
        params.add("binding_qq", binding_qq);
        params.add("p_account_type", p_account_type);
        //赔付、封停
        params.add("indemnity", indemnity);
        params.add("bannedrecords", bannedrecords);

        // Rebuilds safeType from the id list, just as updateSafeType does, so the request matches
        // the list even if the safeType field was set directly through safeType(...). safe_type is
        // left out entirely when there are no ids.
        if (safe_type_id != null && safe_type_id.size() > 0) {
            safeType = safe_type_id.get(0);
            for (int i = 1; safe_type_id.size() > i; i++) {
                safeType += "," + safe_type_id.get(i);
            }
            params.add("safe_type", safeType);
        }

        return params;
    }


    /**
     * True when any filter other than the keyword differs from its default. Area and group count
     * here for every game except the one matched below, whose area choice is reported by
     * isAreaFilterUsing instead.
     */
    @Override
    public boolean isFilterUsing() {
        // For example, with gameId "791000283" and only areaId set, the final clause is false, so
        // this returns false while isAreaFilterUsing returns true.
        return StringUtil.isNotEmpty(safeType) || platformId != -1 || operatorId != -1 || levelHigh != -1 || levelLow != -1 ||
                priceLow != -1 || priceHigh != -1 ||
                job != -1 || trademode != -1 || p_sex != -1 || p_race != -1 || p_account_type != -1 ||
                binding_phone != -1 || binding_question != -1 || binding_email != -1 || binding_qq != -1 ||
                binding_face != -1 || binding_zzb != -1 || binding_fcm != -1 || qq_set != -1 || id_set != -1 ||
                qq_level != -1 || indemnity != -1 || bannedrecords != -1 || rank_level != -1 || rank_state != -1 ||
                hero_weapon != -1 || item_type != -1 || p_power != -1 || p_weapon != -1 || p_identity != -1
                || p_mental != -1 || p_yymjjf != -1 ||
                ((!"791000283".equals(gameId)) && (areaId != -1 || groupId != -1));
    }

    /**
     * The mirror of the last clause of isFilterUsing: for any gameId, area and group selections
     * count in exactly one of the two methods.
     */
    @Override
    public boolean isAreaFilterUsing() {
        return "791000283".equals(gameId) && (areaId != -1 || groupId != -1);
    }


    /**
     * Makes a new instance with the same gameId and copies each id together with its display name
     * through the setters. The keyword is carried over only when keepKeyword is true; otherwise
     * the copy keeps the base class's initial keyword.
     */
    @Override
    public JiShouFilterCondition copy(boolean keepKeyword) {
        JiShouFilterCondition copy = new JiShouFilterCondition(gameId);
        copy
                .platform(platformId, platformName)
                .operator(operatorId, operatorName)
                .priceLow(priceLow)
                .priceHigh(priceHigh)
                .levelLow(levelLow)
                .levelHigh(levelHigh)
                .areaId(areaId, areaName);

        // The keyword step sits between the two chains because keyword(...) is a separate call
        // that is only conditionally made; the order of the other setters does not matter, since
        // each writes its own fields.
        if (keepKeyword) {
            copy.keyword(keyword);
        }
        copy
                .job(job, jobName)
                .groupId(groupId, groupName)
                .trademode(trademode)
                .sex(p_sex)
                .race(p_race, raceName)
                .idSet(id_set, idSetName)
                .qqSet(qq_set, qqSetName)
                .qqLevel(qq_level, qqLevelName)
                .rankLevel(rank_level, rankLevelName)
                .rankState(rank_state, rankStateName)
                .heroWeapon(hero_weapon, heroWeaponName)
                .itemType(item_type, itemTypeName)
                .power(p_power, powerName)
                .weapon(p_weapon, weaponName)
                .identity(p_identity, identityName)
                .mental(p_mental, mentalName)
                .yymjjf(p_yymjjf, yymjjfName)
                .paccountType(p_account_type, PAccountTypeName)

                .bindingFace(binding_face, bindingFaceName)
                .bindingFcm(binding_fcm, bindingFcmName)
                .bindingZzb(binding_zzb, bindingZzbName)
                .bindingPhone(binding_phone, bindingPhoneName)
                .bindingQuestion(binding_question, bindingQuestionName)
                .bindingEmail(binding_email, bindingEmailName)
                .bindingQQ(binding_qq, bindingQQName)

                .safeType(safeType, copyOf(safe_type_id), copyOf(safe_type_name))
                //赔付、封停
                .bindingBaoPei(indemnity, indemnityText)
                .bindingFengTing(bannedrecords, bannedrecordsText);


        return copy;
    }

    /**
     * Returns every filter to -1 and most display names to their "all" labels, but leaves gameId
     * and keyword alone. p_sex and trademode have no name to reset because none is stored for
     * them.
     */
    @Override
    public void reset() {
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
        priceHigh = -1;
        priceLow = -1;
        job = -1;
        jobName = "全部";
        trademode = -1;
        p_sex = -1;
        p_race = -1;
        raceName = "全部";
        id_set = -1;
        idSetName = "全部";
        qq_set = -1;
        qqSetName = "全部";
        qq_level = -1;
        qqLevelName = "全部";
        rank_level = -1;
        rankLevelName = "全部";
        rank_state = -1;
        rankStateName = "全部";
        item_type = -1;
        itemTypeName = "全部";
        p_power = -1;
        powerName = "全部";
        p_weapon = -1;
        weaponName = "全部";
        p_identity = -1;
        identityName = "全部";
        p_mental = -1;
        mentalName = "全部";
        p_yymjjf = -1;
        yymjjfName = "全部";
        hero_weapon = -1;
        heroWeaponName = "全部";
        binding_face = -1;
        bindingFaceName = "全部";
        binding_fcm = -1;
        bindingFcmName = "全部";
        binding_zzb = -1;
        bindingZzbName = "全部";
        binding_phone = -1;
        bindingPhoneName = "全部";
        binding_question = -1;
        bindingQuestionName = "全部";
        binding_email = -1;
        bindingEmailName = "全部";
        binding_qq = -1;
        bindingQQName = "全部";
        p_account_type = -1;
        PAccountTypeName = "全部";
        indemnity = -1;
        indemnityText = "全部";
        bannedrecords = -1;
        bannedrecordsText = "全部";
        // New list objects rather than clear(), so any list previously handed out through
        // safe_type_id or safe_type_name keeps its contents.
        safe_type_id = new ArrayList<>();
        safe_type_name = new ArrayList<>();
        safeType = "";
    }


    /**
     * Equality covers gameId, keyword, every int filter and the joined safeType string. Display
     * names and the safe-type lists themselves are ignored, so two instances with the same ids but
     * different labels are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JiShouFilterCondition that = (JiShouFilterCondition) o;
        return platformId == that.platformId &&
                operatorId == that.operatorId &&
                levelHigh == that.levelHigh &&
                levelLow == that.levelLow &&
                priceHigh == that.priceHigh &&
                priceLow == that.priceLow &&
                areaId == that.areaId &&
                gameId.equals(that.gameId) &&
                job == that.job &&
                trademode == that.trademode &&
                groupId == that.groupId &&
                isEqual(keyword, that.keyword)&&
                p_sex == that.p_sex &&
                p_race == that.p_race &&
                id_set== that.id_set &&
                qq_set== that.qq_set &&
                qq_level== that.qq_level &&
                binding_face== that.binding_face &&
                binding_fcm== that.binding_fcm &&
                binding_zzb== that.binding_zzb &&
                binding_phone== that.binding_phone &&
                binding_question== that.binding_question &&
                binding_email== that.binding_email &&
                binding_qq== that.binding_qq &&
                p_account_type== that.p_account_type &&
                isEqual(safeType, that.safeType) &&

                indemnity == that.indemnity && //赔付、封停
                bannedrecords == that.bannedrecords &&
                rank_level== that.rank_level &&
                rank_state== that.rank_state &&
                hero_weapon== that.hero_weapon &&
                item_type== that.item_type &&
                p_power== that.p_power &&
                p_weapon== that.p_weapon &&
                p_identity== that.p_identity &&
                p_mental== that.p_mental &&
                p_yymjjf== that.p_yymjjf;
    }

    /**
     * Standard 31-multiplier fold over gameId, keyword and the int filters, where int overflow
     * simply wraps. safeType is left out, but every hashed field is also compared in equals, so
     * equal objects still get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = StringUtil.hashCode(gameId);
        result = 31 * result + StringUtil.hashCode(keyword);
        result = 31 * result + platformId;
        result = 31 * result + operatorId;
        result = 31 * result + priceLow;
        result = 31 * result + priceHigh;
        result = 31 * result + levelLow;
        result = 31 * result + levelHigh;
        result = 31 * result + areaId;
        result = 31 * result + job;
        result = 31 * result + trademode;
        result = 31 * result + groupId;

        result = 31 * result + p_sex;
        result = 31 * result + p_race;
        result = 31 * result + id_set;
        result = 31 * result + qq_set;
        result = 31 * result + qq_level;
        result = 31 * result + rank_level;
        result = 31 * result + rank_state;
        result = 31 * result + hero_weapon;
        result = 31 * result + item_type;
        result = 31 * result + p_power;
        result = 31 * result + p_weapon;
        result = 31 * result + p_identity;
        result = 31 * result + p_mental;
        result = 31 * result + p_yymjjf;
        result = 31 * result + binding_face;
        result = 31 * result + binding_zzb;
        result = 31 * result + binding_fcm;
        result = 31 * result + binding_phone;
        result = 31 * result + binding_question;
        result = 31 * result + binding_email;
        result = 31 * result + binding_qq;
        result = 31 * result + p_account_type;
        result = 31 * result + indemnity; //赔付、封停
        result = 31 * result + bannedrecords;
        return result;
    }

    /**
     * A high bound of -1 means "no upper limit", so the range passes. For example, levelLow 50
     * with levelHigh 30 fails, levelLow 50 with levelHigh -1 passes, and an unset low (-1) never
     * exceeds a set high of 0 or more.
     */
    @Override
    public boolean isValid() {
        return (levelLow <= levelHigh || levelHigh == -1) && (priceLow <= priceHigh || priceHigh == -1);
    }

    /**
     * Runs the same two checks as isValid in a fixed order, level first and then price, and
     * returns only the first failing message; null means valid.
     */
    @Override
    public String getValidMsg() {
        if (levelLow > levelHigh && levelHigh != -1) {
            return "最低等级不能高于最高等级";
        }
        if (priceLow > priceHigh && priceHigh != -1) {
            return "最低价格不能高于最高价格";
        }
        return null;
    }

    /**
     * Joins the label of each set filter, each starting with "+", in a fixed order: platform,
     * operator, area, job, level, price and so on, ending with the safe-type names. The leading
     * "+" is stripped at the end.
     */
    @Override
    public String toHistoryItemString() {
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
        if (job != -1) {
            sb.append("+").append(jobName);
        }
        // Both bounds give a range such as "+10-50级"; a single bound gives "≥" or "≤" with that
        // bound, and no bound adds nothing.
        if (levelLow != -1 && levelHigh != -1) {
            sb.append("+").append(levelLow).append("-").append(levelHigh).append("级");
        } else if (levelLow != -1) {
            sb.append("+").append("≥").append(levelLow).append("级");
        } else if (levelHigh != -1) {
            sb.append("+").append("≤").append(levelHigh).append("级");
        }

        if (priceLow != -1 && priceHigh != -1) {
            sb.append("+").append(priceLow).append("-").append(priceHigh).append("元");
        } else if (priceLow != -1) {
            sb.append("+").append("≥").append(priceLow).append("元");
        } else if (priceHigh != -1) {
            sb.append("+").append("≤").append(priceHigh).append("元");
        }
        // Any set trademode value adds the same fixed label; the mode number itself is not shown.
        if (trademode != -1) {
            sb.append("+").append("秒杀商品");
        }
        if (groupId != -1) {
            sb.append("+").append(groupName);
        }
        //性别
        if (p_sex != -1) {
            // Any value other than GENDER_MALE shows as female.
            sb.append("+").append(p_sex == GENDER_MALE ? "男" : "女");
        }
        //种族
        if (p_race != -1) {
            // A set id whose display name is still null adds nothing, so the label can leave out a
            // filter that the request still sends.
            if (raceName != null) {
                sb.append("+").append(raceName);
            }
        }
        if (id_set != -1) {
            if (idSetName != null) {
                sb.append("+").append(idSetName);
            }
        }
        if (binding_face != -1) {
            if (bindingFaceName != null) {
                sb.append("+").append(bindingFaceName);
            }
        }
        if (binding_zzb != -1) {
            if (bindingZzbName != null) {
                sb.append("+").append(bindingZzbName);
            }
        }
        //防沉迷绑定
        if (binding_fcm != -1) {
            if (bindingFcmName != null) {
                sb.append("+").append(bindingFcmName);
            }
        }
        //密保手机
        if (binding_phone != -1) {
            // The password-protection items add a fixed prefix before the chosen name, while most
            // other filters show their name alone.
            if (bindingPhoneName != null) {
                sb.append("+").append("密保手机").append(bindingPhoneName);
            }
        }
        //密保问题
        if (binding_question != -1) {
            if (bindingQuestionName != null) {
                sb.append("+").append("密保问题").append(bindingQuestionName);
            }
        }
        //密保邮箱
        if (binding_email != -1) {
            if (bindingEmailName != null) {
                sb.append("+").append("密保邮箱").append(bindingEmailName);
            }
        }
        //密保QQ
        if (binding_qq != -1) {
            if (bindingQQName != null) {
                sb.append("+").append("密保QQ").append(bindingQQName);
            }
        }
        if (p_account_type != -1) {
            if (PAccountTypeName != null) {
                sb.append("+").append(PAccountTypeName);
            }
        }
        if (qq_set != -1) {
            if (qqSetName != null) {
                sb.append("+").append(qqSetName);
            }
        }
        //QQ等级
        if (qq_level != -1) {
            if (qqLevelName != null) {
                sb.append("+").append(qqLevelName);
            }
        }
        //段位
        if (rank_level != -1) {
            if (rankLevelName != null) {
                sb.append("+").append(rankLevelName);
            }
        }
        if (rank_state != -1) {
            if (rankStateName != null) {
                sb.append("+").append(rankStateName);
            }
        }
        if (item_type != -1) {
            if (itemTypeName != null) {
                sb.append("+").append(itemTypeName);
            }
        }
        if (p_power != -1) {
            if (powerName != null) {
                sb.append("+").append(powerName);
            }
        }
        if (p_weapon != -1) {
            if (weaponName != null) {
                sb.append("+").append(weaponName);
            }
        }
        if (p_identity != -1) {
            if (identityName != null) {
                sb.append("+").append(identityName);
            }
        }
        if (p_mental != -1) {
            if (mentalName != null) {
                sb.append("+").append(mentalName);
            }
        }
        if (p_yymjjf != -1) {
            if (yymjjfName != null) {
                sb.append("+").append(yymjjfName);
            }
        }
        //英雄武器
        if (hero_weapon != -1) {
            if (heroWeaponName != null) {
                // Only this exact name skips the "英雄武器数" prefix; every other hero-weapon name gets
                // the prefix in front of it.
                if ("无英雄武器".equals(heroWeaponName)) {
                    //选中"无英雄武器"时只显示名称，不加前缀
                    sb.append("+").append(heroWeaponName);
                } else {
                    sb.append("+").append("英雄武器数").append(heroWeaponName);
                }

            }
        }
        //赔付、封停
        if (indemnity != -1) {
            if (indemnityText != null) {
                sb.append("+").append(indemnityText);
            }
        }
        if (bannedrecords != -1) {
            if (bannedrecordsText != null) {
                sb.append("+").append(bannedrecordsText);
            }
        }
        //安全保障
        if (safe_type_name != null && safe_type_name.size() > 0) {
            // Uses the names list, not the ids, so the label shows each selected safe type in the
            // order it was added.
            for (String s : safe_type_name) {
                sb.append("+").append(s);
            }
        }

        // Every piece began with "+", so removing the first character turns "+A+≥100元" into
        // "A+≥100元". An empty builder is left untouched.
        if (sb.length() > 0) {
            sb.replace(0, 1, "");
        }
        return sb.toString();
    }

    /**
     * Parses str as a JSON array into an ArrayList of this class, with keys matched to field
     * names. This class has no no-argument constructor, so Gson's default instance creation skips
     * the field initializers, and fields missing from the JSON come back as 0 or null rather than
     * -1.
     */
    @Override
    public List<BaseFilterCondition> fromHistoryItemString(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, JiShouFilterCondition.class));
    }

    /**
     * Returns the fixed value 2 for every instance, whatever filters are set.
     */
    @Override
    public int getGoodsType() {
        return 2;
    }



}
