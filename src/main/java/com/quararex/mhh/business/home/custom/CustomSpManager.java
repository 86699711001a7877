/*
 * Persists the chosen game ids as a JSON array of strings in shared preferences and applies that
 * choice to GameResponse lists. Each read method re-reads and re-parses the stored value, so
 * results follow the latest save and the singleton holds no cached list.
 */
package com.quararex.mhh.business.home.custom;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.App;
import com.quararex.mhh.model.GameResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomSpManager {

	private static CustomSpManager instance;
	private static final Object lock = new Object();
	private static final String KEY_MHH_CUSTOM_GAME_LIST = "KEY_MHH_CUSTOM_GAME_LIST";

	private CustomSpManager() {
		super();
	}

	public static CustomSpManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CustomSpManager();
				}
			}
		}
		return instance;
	}

	public void save(List<String> customList) {
		String json = new Gson().toJson(customList);
		SharedPreferencesUtil.setSharedPreferences(App.getInstance(), KEY_MHH_CUSTOM_GAME_LIST, json);
	}


	private List<String> getCustomList() {
		// Falls back to "[]" when nothing is saved, and that parses to an empty ArrayList<String>.
		String spValue = SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), KEY_MHH_CUSTOM_GAME_LIST, "[]");
		Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);
		List<String> list = new Gson().fromJson(spValue, type);
		return list;
	}

	public boolean isEmpty() {
		return getCustomList().isEmpty();
	}


	public boolean contains(String string) {
		return getCustomList().contains(string);
	}

	public void setCustomFlag(List<GameResponse> gameResponseList){
		List<String> customList =getCustomList();
		for (GameResponse sameResponse : gameResponseList){
			// Sets the flag to whether the id is saved, so a stale true is cleared as well.
			sameResponse.__isCustom = customList.contains(sameResponse.game_id);
		}
	}


	public List<GameResponse> getShowList(List<GameResponse> list) {
		List<String> customList = getCustomList();
		List<GameResponse> ret;
		// With no saved ids, the caller's own list is returned with its flags untouched.
		// Otherwise, saved ["a"] and input [a, b] give a new list [a] with a flagged, keeping the
		// input order.
		if (customList.isEmpty()) {
			ret = list;
		} else {
			ret = new ArrayList<>();
			for (GameResponse gameResponse : list) {
				if (customList.contains(gameResponse.game_id)) {
					gameResponse.__isCustom = true;
					ret.add(gameResponse);
				}
			}
		}
		return ret;
	}

}
