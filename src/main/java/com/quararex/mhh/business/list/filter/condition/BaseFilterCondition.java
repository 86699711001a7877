/*
 * Holds the state and contract shared by serializable search filters. A game id is required. The
 * keyword and four location levels each hold an id and a display name, and an id of EMPTY (-1)
 * means nothing is chosen. Subclasses supply validation, conversion to and from history strings,
 * API parameters, copying and reset. The setters return this so calls can be chained.
 */
package com.quararex.mhh.business.list.filter.condition;

import com.quararex.mhh.service.ApiParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterCondition implements Serializable {

	/**
	 * The fragment also uses -1 as "unset" for its price and level bounds.
	 */
	public final static int EMPTY = -1;

	public abstract List<BaseFilterCondition> fromHistoryItemString(String jsonStr);

	public abstract String toHistoryItemString();

	public abstract String getValidMsg();
	public abstract boolean isFilterUsing();

	public abstract int getGoodsType();

	public abstract ApiParams toApiParams();

	/** A list of its own for a copy, so edits on either side leave the other alone; null stays null. */
	protected static List<String> copyOf(List<String> list) {
		return list == null ? null : new ArrayList<String>(list);
	}

	public abstract BaseFilterCondition copy(boolean isReset);

    public abstract boolean isValid();

	public final String gameId;

	public BaseFilterCondition(String gameId) {
		// Because gameId is final and checked here, every instance has a non-null gameId.
		if (gameId == null)
			throw new IllegalArgumentException("gameId must not null");
		this.gameId = gameId;
	}
	public String keyword;
	/**
	 * Each id starts at EMPTY, paired with a default "all" label.
	 */
	public int platformId = EMPTY;
	public String platformName = "所有系统";
	public int operatorId = EMPTY;
	public String operatorName = "所有运营商";
	public int areaId = EMPTY;
	public String areaName = "所有区";
	public int groupId = EMPTY;
	public String groupName = "所有服";

	public BaseFilterCondition keyword(String keyword){
		this.keyword = keyword;
		return this;
	}
	public BaseFilterCondition platform(int id, String name){
		this.platformId = id;
		this.platformName = name;
		return this;
	}

	public BaseFilterCondition operator(int id, String name){
		this.operatorId = id;
		this.operatorName = name;
		return this;
	}

	public BaseFilterCondition areaId(int id, String name){
		this.areaId = id;
		this.areaName = name;
		return this;
	}

	public BaseFilterCondition groupId(int id, String name){
		this.groupId = id;
		this.groupName = name;
		return this;
	}

	public abstract boolean isAreaFilterUsing();

	public abstract void reset();

	protected boolean isEqual(String s0, String s1) {
		// Null-safe equality: (null, null) gives true, (null, "a") gives false, and the same
		// reference gives true without calling equals.
		return (s0 == s1) || (s0 != null && s0.equals(s1));
	}
}
