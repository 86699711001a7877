/*
 * Holds the user's filter choices for one game's 代练 listing and turns them into request
 * parameters, a validity check, a short history label and JSON-restored copies. Setters that
 * return this let callers chain choices. In toApiParams, isFilterUsing, reset and
 * toHistoryItemString, -1 in an int field and null or empty in a String field mean "not chosen".
 * typeid starts at "7,8", and only a value other than that counts as a chosen type. toApiParams
 * always sends game_id, job and goods_types, and adds each other field only when it is set.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mhh.service.ApiParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 代练条件
 */
public class DaiLianFilterCondition extends BaseFilterCondition
{
	//是否通知
	public int notifyState = -1;

	// 商品类型
	private String typeid = "7,8";
	private String typeName;

	// 职业
	public String job;
	public String jobName;

	// 价格
	public int priceLow = -1;
	public int priceHigh = -1;

	// 等级
	public int levelLow = -1;
	public int levelHigh = -1;

	// 进度
	public int completeLow = -1;

	// 交易 模式
	public int trademode = -1;

	/**
	 * checkType, trademode, levelLow/levelHigh and completeLow are only read by isFilterUsing and
	 * cleared by reset; toApiParams never sends them.
	 */
	public int checkType = -1;
	//密码
	public int isRequirePwd = -1;
	public String requirePwdText = "";
	//数量
	public int amount = -1;
	public String amountText = "";
	//时间
	public int dl_time_period = -1;
	public String dl_time_period_text = "";

	/**
	 * The labels and ids pair up with the Pwd enum's Male and Female entries and are meant for
	 * pwd(isRequirePwd, text).
	 */
	public static final String PWD_YES_NAME = "需要";
	public static final String PWD_NO_NAME = "不需要";

	public static final int PWD_YES = 1;
	public static final int PWD_NO = 0;

	public DaiLianFilterCondition(String gameId)
	{
		super(gameId);
	}

	public DaiLianFilterCondition priceHigh(int priceHigh)
	{
		this.priceHigh = priceHigh;
		return this;
	}

	public DaiLianFilterCondition priceLow(int priceLow)
	{
		this.priceLow = priceLow;
		return this;
	}

	public DaiLianFilterCondition notifyState(int notifyState) {
		this.notifyState = notifyState;
		return  this;
	}

	/**
	 * Any type other than "7,8" makes isFilterUsing true and adds the name to the history label.
	 */
	public DaiLianFilterCondition type(String type, String name)
	{
		this.typeid = type;
		this.typeName = name;
		return this;
	}

	public DaiLianFilterCondition pwd(int isRequirePwd, String text)
	{
		this.isRequirePwd = isRequirePwd;
		this.requirePwdText = text;
		return this;
	}

	public DaiLianFilterCondition amount(int amount, String text)
	{
		this.amount = amount;
		this.amountText = text;
		return this;
	}

	public DaiLianFilterCondition time(int time, String text)
	{
		this.dl_time_period = time;
		this.dl_time_period_text = text;
		return this;
	}

	@Override
	public int getGoodsType() {
		return 7;
	}

	@Override
	public ApiParams toApiParams()
	{
		ApiParams requestParams = new ApiParams("game_id", gameId);
		if (!TextUtils.isEmpty(keyword))
		{
			requestParams.add("keyword", keyword);
		}
		if (priceLow != -1)
		{
			requestParams.add("price_low", priceLow);
		}
		if (platformId != -1)
		{
			requestParams.add("game_app_os", platformId);
		}
		if (operatorId != -1)
		{
			requestParams.add("game_operator_id", operatorId);
		}
		if (priceHigh != -1)
		{
			requestParams.add("price_high", priceHigh);
		}

		if (areaId != -1)
		{
			requestParams.add("area_id", areaId);
		}
		if (groupId != -1)
		{
			requestParams.add("group_id", groupId);
		}
		if (isRequirePwd != -1)
		{
			requestParams.add("is_direct", isRequirePwd);
		}
		if (amount != -1)
		{
			requestParams.add("quantity", amount);
		}
		if (dl_time_period != -1)
		{
			requestParams.add("dl_time_period", dl_time_period);
		}
		// A single whole-number job written as a float, such as "3.0", is sent as the int 3. A
		// list like "3.0,4.0" or a plain "3" is sent unchanged, and a null job is still added as
		// the job key.
		if (!TextUtils.isEmpty(job) && job.contains(".0") && (!job.contains(",")))
		{
			requestParams.add("job", (int) Float.valueOf(job).floatValue());
		} else
		{
			requestParams.add("job", job);
		}
		requestParams.add("goods_types", typeid);
		return requestParams;
	}

	@Override
	public boolean isFilterUsing()
	{
		// Area and group count as a general filter here only for games other than "791000283"; for
		// that game isAreaFilterUsing reports them instead, so the two checks never both count
		// them.
		return platformId != -1 || operatorId != -1 || levelHigh != -1 || levelLow != -1 || priceLow != -1
				|| priceHigh != -1 || completeLow != -1 || !TextUtils.isEmpty(job) || checkType != -1 || trademode != -1
				|| dl_time_period !=-1 || amount != -1 || isRequirePwd !=-1 || (!"7,8".equals(typeid))
				|| (!"791000283".equals(gameId) && (areaId != -1 || groupId != -1));
	}

	@Override
	public boolean isAreaFilterUsing()
	{
		return "791000283".equals(gameId) && (areaId != -1 || groupId != -1);
	}

	@Override
	public BaseFilterCondition copy(boolean clearKeyword)
	{
		// Job, levels, completion, check type and trade mode are not copied, so the new condition
		// keeps their defaults.
		DaiLianFilterCondition condition = new DaiLianFilterCondition(gameId);
		condition.notifyState(notifyState);
		condition.priceLow(priceLow);
		condition.priceHigh(priceHigh);
		condition.platform(platformId, platformName);
		condition.operator(operatorId, operatorName);
		condition.areaId(areaId, areaName);
		condition.groupId(groupId, groupName);
		condition.type(typeid, typeName);
		condition.amount(amount, amountText);
		condition.pwd(isRequirePwd, requirePwdText);
		condition.time(dl_time_period, dl_time_period_text);
		if (clearKeyword)
		{
			condition.keyword(keyword);
		}
		return condition;
	}

	@Override
	public void reset()
	{
		// keyword, notifyState, typeName and the three text labels are left as they are; typeid
		// returns to its default "7,8".
		platformId = -1;//platform
		platformName = "所有系统";      //platform
		operatorId = -1; // operator
		operatorName = "所有运营商";//operator
		areaId = -1;
		areaName = "所有区";
		groupId = -1;
		groupName = "所有服";

		levelHigh = -1;
		levelLow = -1;
		priceHigh = -1;
		priceLow = -1;
		completeLow = -1;
		checkType = -1;
		trademode = -1;
		dl_time_period =-1;
		amount = -1;
		isRequirePwd = -1;
		job = null;
		jobName = null;
		typeid = "7,8";
	}

	@Override
	public boolean isValid()
	{
		// An unset priceHigh of -1 always passes, and an unset priceLow of -1 can never exceed a
		// set high. For example, low 500 with high 300 fails, and getValidMsg then returns its
		// message.
		return priceLow <= priceHigh || priceHigh == -1;
	}

	@Override
	public String getValidMsg()
	{
		return priceLow > priceHigh && priceHigh != -1 ? "最低价格不能高于最高价格" : null;
	}

	@Override
	public String toHistoryItemString()
	{
		// Each chosen item is appended with a leading "+". For example, only priceLow 100 and
		// priceHigh 200 set gives "+100-200元", which becomes "100-200元" after the trim below.
		StringBuilder sb = new StringBuilder();
		if (platformId != -1)
		{
			sb.append("+").append(platformName);
		}
		if (operatorId != -1)
		{
			sb.append("+").append(operatorName);
		}
		if (areaId != -1)
		{
			sb.append("+").append(areaName);
		}
		if (groupId != -1)
		{
			sb.append("+").append(groupName);
		}
		// The check is on job, but jobName is what gets appended.
		if (job != null)
		{
			sb.append("+").append(jobName);
		}
		if (priceLow != -1 && priceHigh != -1)
		{
			sb.append("+").append(priceLow).append("-").append(priceHigh).append("元");
		} else if (priceLow != -1)
		{
			sb.append("+").append("≥").append(priceLow).append("元");
		} else if (priceHigh != -1)
		{
			sb.append("+").append("≤").append(priceHigh).append("元");
		}
		if(typeid!=null && !"7,8".equals(typeid)){
			sb.append("+").append(typeName);
		}
		if(amount != -1 && amountText != null){
			sb.append("+").append(""+amountText);
		}
		if(dl_time_period != -1 && dl_time_period_text != null){
			sb.append("+").append(""+dl_time_period_text);
		}
		if(isRequirePwd != -1 && requirePwdText != null){
			sb.append("+").append(requirePwdText).append("密码");
		}
		if (sb.length() > 0)
		{
			// Drops the first "+" so the label starts with the first item; an empty builder is
			// left empty.
			sb.replace(0, 1, "");
		}
		return sb.toString();
	}

	@Override
	public List<BaseFilterCondition> fromHistoryItemString(String json)
	{
		Gson gson = new Gson();
		// Builds the runtime type ArrayList<DaiLianFilterCondition> so that Gson creates this
		// subclass for each element, with field values taken from the JSON.
		Type ListType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, DaiLianFilterCondition.class);
		return gson.fromJson(json, ListType);
	}

	/**
	 * 是否需要密码
	 */
	public enum Pwd
	{
		/**
		 * Each entry's id is the isRequirePwd value and its name the label; -1 stands for no
		 * choice.
		 */
		All(-1, "全部"), Male(1, "需要"), Female(0, "不需要");
		public String name;
		public int id;

		Pwd(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * 数量 需要/不需要
	 */
	public enum Amount
	{
		All(-1, "全部"), Amount1(1, "需要"), Amount500(1, "需要"), Amount5000(0, "不需要");
		public String name;
		public int id;

		Amount(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * 时间
	 */
	public enum Time
	{
		/**
		 * Only the "all" entry with id -1 exists, matching the unset value of dl_time_period.
		 */
		All(-1, "全部");
		public String name;
		public int id;

		Time(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
	}

}
