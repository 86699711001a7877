/*
 * Holds one equipment-listing filter as mutable public fields, where -1 (or null or empty for
 * strings) means "not set", with fluent setters that each return this so that copy() can chain
 * them. toApiParams turns the set fields into request parameters. toHistoryItemString renders the
 * display names joined by "+", and fromHistoryItemString parses a JSON array back into conditions.
 * The safe-type selection lives in three fields that must move together: the id list, the matching
 * name list, and safeType, a comma-joined id string rebuilt from the id list. equals and hashCode
 * compare filter values but not display names or the two safe-type lists.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.service.ApiParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 寄售 筛选 data
 */

public class ZhuangBeiFilterCondition extends BaseFilterCondition {

	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	public static final String GENDER_MALE_NAME = "男";
	public static final String GENDER_FEMALE_NAME = "女";

	public static final int NOTIFY_STATE_PUBLIC = 1;
	public static final int NOTIFY_STATE_ON_SELL = 2;

	public static final String NOTIFY_STATE_PUBLIC_NAME = "公示中";
	public static final String NOTIFY_STATE_ON_SELL_NAME = "非公示";

	/**
	 * Holds NOTIFY_STATE_PUBLIC, NOTIFY_STATE_ON_SELL or -1 for no filter; toApiParams sends it as
	 * "state" only when it is not -1.
	 */
	public int notifyState = -1;
	
	public int priceLow = -1;
	public int priceHigh = -1;
	public int p_sex = -1;
	public int item_type = -1;
	public int equip_job = -1;
	public int equip_part = -1;
	public int equip_material = -1;

	/**
	 * addSafeType and removeSafeType keep the id and name lists index-aligned. toHistoryItemString
	 * reads the names, while toApiParams and equals work from the ids through safeType.
	 */
	public List<String> safe_type_id = new ArrayList<>();
	public List<String> safe_type_name = new ArrayList<>();
	public String safeType="";
	
	/**
	 * Stores the given lists themselves; copy() passes its own new lists, so the receiver and the
	 * source do not share list objects after a copy().
	 */
	public ZhuangBeiFilterCondition safeType(String safe_type,List<String> safe_type_id,List<String> safe_type_name) {
		this.safeType=safe_type;
		this.safe_type_id = safe_type_id;
		this.safe_type_name = safe_type_name;
		return this;
	}

	/**
	 * Appends to both lists, so duplicates are kept, then rebuilds safeType; for example, adding
	 * ids "3" and then "5" gives "3,5".
	 */
	public ZhuangBeiFilterCondition addSafeType(String safe_type_id,String safe_type_name) {
		this.safe_type_id.add(safe_type_id);
		this.safe_type_name.add(safe_type_name);
		updateSafeType();
		return this;
	}

	/**
	 * List.remove drops only the first equal element of each list, and an absent value leaves that
	 * list unchanged before safeType is rebuilt.
	 */
	public ZhuangBeiFilterCondition removeSafeType(String safe_type_id,String safe_type_name) {
		this.safe_type_id.remove(safe_type_id);
		this.safe_type_name.remove(safe_type_name);
		updateSafeType();
		return this;
	}

	/**
	 * Joins the ids with commas and no trailing separator, so ["a","b","c"] gives "a,b,c"; a null
	 * or empty list gives "".
	 */
	private void updateSafeType(){
		if (this.safe_type_id !=null && this.safe_type_id.size()>0){
			this.safeType = this.safe_type_id.get(0);
			for (int i=1; (this.safe_type_id.size()>i);i++)
				this.safeType += ","+this.safe_type_id.get(i);
		}else
			this.safeType = "";
	}

	public int p_race = -1;

	public String job;

	public String jobName;
	public String equipJobName;
	public String typeName;
	public String partName;
	public String materialName;
	public String raceName;

	public ZhuangBeiFilterCondition(String game_id) {
		super(game_id);
	}

	/**
	 * job is a string that toApiParams may convert to an int; jobName is only used for the history
	 * text.
	 */
	public ZhuangBeiFilterCondition job(String job, String name) {
		this.job = job;
		this.jobName = name;
		return this;
	}

	public ZhuangBeiFilterCondition sex(int p_sex) {
		this.p_sex = p_sex;
		return this;
	}

	public ZhuangBeiFilterCondition type(int type, String typeName) {
		this.item_type = type;
		this.typeName = typeName;
		return this;
	}

	public ZhuangBeiFilterCondition equipJob(int equipJob, String name) {
		this.equip_job = equipJob;
		this.equipJobName = name;
		return this;
	}

	public ZhuangBeiFilterCondition equipPart(int equipPart, String name) {
		this.equip_part = equipPart;
		this.partName = name;
		return this;
	}

	public ZhuangBeiFilterCondition equipMaterial(int equipMaterial, String name) {
		this.equip_material = equipMaterial;
		this.materialName = name;
		return this;
	}

	public ZhuangBeiFilterCondition priceLow(int price) {
		this.priceLow = price;
		return this;
	}

	@Override
	public ZhuangBeiFilterCondition platform(int platformId, String down_channel) {
		this.platformId = platformId;
		this.platformName = down_channel;
		return this;
	}

	@Override
	public ZhuangBeiFilterCondition operator(int operatorId, String name) {
		this.operatorId = operatorId;
		this.operatorName = name;
		return this;
	}

	public ZhuangBeiFilterCondition notifyState(int notifyState) {
		this.notifyState = notifyState;
		return this;
	}

	public ZhuangBeiFilterCondition priceHigh(int price) {
		this.priceHigh = price;
		return this;
	}

	@Override
	public ZhuangBeiFilterCondition areaId(int areaId, String name) {
		this.areaId = areaId;
		this.areaName = name;
		return this;
	}

	@Override
	public ZhuangBeiFilterCondition groupId(int groupId, String name) {
		this.groupId = groupId;
		this.groupName = name;
		return this;
	}

	public ZhuangBeiFilterCondition race(int race, String name) {
		this.p_race = race;
		this.raceName = name;
		return this;
	}

	/**
	 * Builds the request from game_id plus the optional filters. The int filters are added only
	 * when not -1, and keyword only when non-empty. job, p_sex, item_type and the three equip_*
	 * values are added unconditionally, so -1 or null is handed to ApiParams as is.
	 */
	public ApiParams toApiParams() {
		ApiParams params = new ApiParams("game_id", gameId);
		if (notifyState != -1) {
			params.add("state", notifyState);
		}
		if (!TextUtils.isEmpty(keyword)) {
			params.add("keyword", keyword);
		}
		if (priceLow != -1) {
			params.add("price_low", priceLow);
		}
		if (platformId != -1) {
			params.add("game_app_os", platformId);
		}
		if (operatorId != -1) {
			params.add("operator_id", operatorId);
		}
		if (priceHigh != -1) {
			params.add("price_high", priceHigh);
		}
		if (areaId != -1) {
			params.add("area_id", areaId);
		}
		if (groupId != -1) {
			params.add("group_id", groupId);
		}

		// 形如 "2.0" 的单个值按整数传
		if (!TextUtils.isEmpty(job) && job.contains(".0") && !job.contains(",")) {
			params.add("job", (int) Float.valueOf(job).floatValue());
		} else {
			params.add("job", job);
		}
		params.add("p_sex", p_sex);

		params.add("item_type", item_type);
		params.add("equip_job", equip_job);
		params.add("equip_part", equip_part);
		params.add("equip_material", equip_material);
		if (p_race != -1) {
			params.add("p_race", p_race);
		}
		//保障
		if (safe_type_id !=null && safe_type_id.size()>0){
			this.safeType = safe_type_id.get(0);
			for (int i=1; (safe_type_id.size()>i);i++)
				this.safeType += ","+ safe_type_id.get(i);
			params.add("safe_type", safeType);
		}

		return params;

	}

	@Override
	public boolean isFilterUsing() {
		// Despite its name, isEmpty is true when any filter is set; the safe-type selection is
		// tested through safeType rather than the lists.
		boolean isEmpty = StringUtil.isNotEmpty(safeType) ||	notifyState != -1 || platformId != -1 || operatorId != -1 || priceHigh != -1 || priceLow != -1 || !TextUtils.isEmpty(job)
				|| p_sex != -1 || item_type != -1
				|| equip_job != -1 || equip_part != -1 || equip_material != -1 || p_race != -1;

		// 除该游戏外，选了区、服也算筛选中
		if (!"791000283".equals(gameId)) {
			isEmpty = isEmpty || areaId != -1 || groupId != -1;
		}
		return isEmpty;
	}

	/**
	 * For the one game id singled out in isFilterUsing, area and group selections are reported
	 * here instead of there.
	 */
	public boolean isAreaFilterUsing() {
		return "791000283".equals(gameId) && (areaId != -1 || groupId != -1);
	}

	@Override
	public ZhuangBeiFilterCondition copy(boolean isNotIncludeKeyword) {
		ZhuangBeiFilterCondition condition = new ZhuangBeiFilterCondition(gameId);
		condition.notifyState(notifyState).priceLow(priceLow).priceHigh(priceHigh).platform(platformId, platformName).operator(operatorId, operatorName).areaId(areaId, areaName)
				.groupId(groupId, groupName);
		if (isNotIncludeKeyword) {
			condition.keyword(keyword);
		}
		condition.job(job, jobName).sex(p_sex)
				.type(item_type, typeName)
				.equipJob(equip_job, equipJobName).equipPart(equip_part, partName).equipMaterial(equip_material, materialName).race(p_race, raceName)
				.safeType(safeType, copyOf(safe_type_id), copyOf(safe_type_name));
		return condition;
	}

	// 保持游戏 不变
	@Override
	public void reset() {
		// The ints go back to -1, but the display names are set to their "all" labels rather than
		// null, except jobName, which becomes null. New lists replace the old ones, so lists
		// obtained earlier are left untouched.
		notifyState = -1;
		priceHigh = -1;
		priceLow = -1;


		platformId = -1;
		platformName = "所有系统";
		operatorId = -1;
		operatorName = "所有运营商";
		areaId = -1;
		areaName = "所有区";
		groupId = -1;
		groupName = "所有服";

		job = null;
		jobName = null;
		p_sex = -1;
		item_type = -1;
		typeName = "全部";
		equip_job = -1;
		equipJobName = "全部";
		equip_part = -1;
		partName = "全部";
		equip_material = -1;
		materialName = "全部";
		p_race = -1;
		raceName = "全部";

		safe_type_id = new ArrayList<String>();
		safe_type_name = new ArrayList<String>();
		safeType="";

	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ZhuangBeiFilterCondition that = (ZhuangBeiFilterCondition) o;
		return notifyState == that.notifyState
				&& gameId.equals(that.gameId)
				&& priceHigh == that.priceHigh
				&& priceLow == that.priceLow
				&& platformId == that.platformId
				&& operatorId == that.operatorId
				&& areaId == that.areaId
				&& groupId == that.groupId
				&& isEqual(keyword, that.keyword)
				&& isEqual(job, that.job) && p_sex == that.p_sex &&
				item_type == that.item_type &&
				equip_job == that.equip_job && equip_part == that.equip_part && equip_material == that.equip_material &&
				isEqual(safeType, that.safeType) && // id和name列表不参与比较
				p_race == that.p_race;
	}

	@Override
	public int hashCode() {
		// Mixes the same values as equals minus safeType, so equal objects still get equal hashes.
		int result = StringUtil.hashCode(gameId);
		result = 31 * result + notifyState;
		result = 31 * result + StringUtil.hashCode(keyword);
		result = 31 * result + priceLow;
		result = 31 * result + priceHigh;
		result = 31 * result + platformId;
		result = 31 * result + operatorId;
		result = 31 * result + areaId;
		result = 31 * result + groupId;
		result = 31 * result + StringUtil.hashCode(job);
		result = 31 * result + p_sex;
		result = 31 * result + item_type;
		result = 31 * result + equip_job;
		result = 31 * result + equip_part;
		result = 31 * result + equip_material;
		result = 31 * result + p_race;
		return result;
	}

	@Override
	public boolean isValid() {
		// Only an inverted range fails: low 100 with high 50 is invalid, while low 100 with high
		// unset (-1) passes; getValidMsg applies the same test.
		if (priceLow > priceHigh && priceHigh != -1) {
			return false;
		}
		return true;
	}

	@Override
	public String getValidMsg() {
		if (priceLow > priceHigh && priceHigh != -1) {
			return "最低价格不能高于最高价格";
		}
		return null;
	}

	@Override
	public String toHistoryItemString() {
		// Each set part is prefixed with "+" and the first character is dropped at the end; for
		// example, area "A" plus priceLow 10 gives "A+≥10元", and nothing set gives "".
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
		if (groupId != -1) {
			sb.append("+").append(groupName);
		}
		// job is tested for null rather than emptiness, and its label comes from jobName.
		if (job != null) {
			sb.append("+").append(jobName);
		}
		if (p_sex != -1) {
			// Any p_sex other than GENDER_MALE is shown as female.
			sb.append("+").append((p_sex == GENDER_MALE) ? GENDER_MALE_NAME : GENDER_FEMALE_NAME);
		}
		if (item_type != -1 && typeName != null) {
			sb.append("+").append(typeName);
		}
		if(equip_job != -1 && equipJobName != null){
			sb.append("+").append(equipJobName);
		}
		if(equip_part != -1 && partName != null){
			sb.append("+").append(partName);
		}
		if(equip_material != -1 && materialName != null){
			sb.append("+").append(materialName);
		}
		
		// A notifyState other than the two constants adds nothing.
		if (notifyState != -1) {
			if (notifyState == NOTIFY_STATE_ON_SELL) {
				sb.append("+").append(NOTIFY_STATE_ON_SELL_NAME);
			} else if(notifyState == NOTIFY_STATE_PUBLIC){
				sb.append("+").append(NOTIFY_STATE_PUBLIC_NAME);
			}
		}
		// Both bounds give "low-high元", low alone gives "≥low元", and high alone gives "≤high元".
		if(priceLow != -1 && priceHigh != -1){
			sb.append("+").append(priceLow).append("-").append(priceHigh).append("元");
		}else if(priceLow != -1){
			sb.append("+").append("≥").append(priceLow).append("元");
		}else if(priceHigh != -1){
			sb.append("+").append("≤").append(priceHigh).append("元");
		}
		if (p_race != -1 && raceName != null) {
			sb.append("+").append(raceName);
		}

		if(safe_type_name!=null && safe_type_name.size()>0){
			for (String name:safe_type_name)
				sb.append("+").append(name);

		}

		if (sb.length() > 0) {
			sb.replace(0, 1, "");
		}
		return sb.toString();
	}

	@Override
	public List<BaseFilterCondition> fromHistoryItemString(String json) {
		Gson gson = new Gson();
		Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ZhuangBeiFilterCondition.class);
		List<BaseFilterCondition> list = gson.fromJson(json, type);
		return list;
	}

	@Override
	public int getGoodsType() {
		return 1;
	}

	/**
	 * All carries -1, which matches the unset value of p_sex.
	 */
	public enum Gender {
		All(-1, "全部"), Male(GENDER_MALE, "男"), Female(GENDER_FEMALE, "女");

		public int id;
		public String name;

		Gender(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * The ids match NOTIFY_STATE_*, so picking All (-1) clears notifyState.
	 */
	public enum NotifyPublic {
		All(-1, "全部"), NOTIFY_PUBLIC(NOTIFY_STATE_PUBLIC, "公示中"), NOTIFY_ON_SELL(NOTIFY_STATE_ON_SELL, "非公示");

		public int id;
		public String name;

		NotifyPublic(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

}
