/*
 * Keeps a short, newest-first history of filter conditions in shared preferences, one JSON list
 * per game id and goods type, plus a separate boolean flag under its own key per game id and goods
 * type. add, remove and clearAll rewrite the stored list, while getList and getJinbiList read it
 * back. No list is cached in memory, so each call reloads from storage and every write replaces
 * the whole stored value. Decoding a general list is left to the condition's
 * fromHistoryItemString, while gold-coin lists are decoded here with Gson as JinBiFilterCondition.
 */
package com.quararex.mhh.business.list.history;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;

import java.util.ArrayList;
import java.util.List;

public class FilterHistoryManager {

    private FilterHistoryManager() {
    }

    private static FilterHistoryManager instance;

    /**
     * Lazily creates the single shared instance; the lock is only taken while instance is still
     * null.
     */
    public static FilterHistoryManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FilterHistoryManager();

                }
            }
        }
        return instance;
    }

    private static final Object lock = new Object();

    /**
     * Upper bound on stored entries; add trims the list back to this many after inserting.
     */
    private static final int MAX_COUNT = 5;

    /**
     * Both prefixes are followed directly by gameId and goodsType, e.g. gameId "g1" with goodsType
     * 3 gives KEY_MHH_FILTER_HISTORY_LIST_g13.
     */
    private final static String KEY_MHH_FILTER_HISTORY_LIST_PREFIX = "KEY_MHH_FILTER_HISTORY_LIST_";
    private final static String KEY_MHH_FILTER_HISTORY_IS_ALL = "KEY_MHH_FILTER_HISTORY_IS_ALL_";

    public void add(BaseFilterCondition filterCondition) {

        // Conditions with neither a normal nor an area filter in use are not recorded.
        if (!filterCondition.isFilterUsing() && !filterCondition.isAreaFilterUsing()) {
            return;
        }

        // The keyword is cleared on the stored copy, so entries are compared and saved without it
        // and searches that differ only by keyword count as one entry.
        BaseFilterCondition newFilterCondition = filterCondition.copy(true);
        newFilterCondition.keyword = null;
        List<BaseFilterCondition> list = getList(filterCondition);
        // An equal entry already in the list is removed, so re-adding it moves it to the front
        // instead of duplicating it; equality is whatever the condition's equals defines.
        if (list.contains(newFilterCondition)) {
            list.remove(newFilterCondition);
        }
        list.add(0, newFilterCondition);
        // With 5 stored entries and a new one added, the list holds 6 and only indexes 0 to 4 are
        // kept, dropping the oldest.
        if (list.size() > MAX_COUNT) {
            list = list.subList(0, MAX_COUNT);
        }
        saveHistory(filterCondition.gameId, list, filterCondition.getGoodsType());
    }

    /**
     * position indexes the stored list as getList returns it; an out-of-range position makes
     * List.remove throw before anything is saved.
     */
    public void remove(BaseFilterCondition filterCondition, int position) {
        List<BaseFilterCondition> list = getList(filterCondition);
        list.remove(position);
        saveHistory(filterCondition.gameId, list, filterCondition.getGoodsType());
    }

    public void clearAll(String gameId, int goodsType) {
        // The same key that saveHistory writes and getList reads: gameId, then goodsType.
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), KEY_MHH_FILTER_HISTORY_LIST_PREFIX + gameId + goodsType, "[]");
    }

    private void saveHistory(String gameId, List<BaseFilterCondition> list, int goodsType) {
        String jsonStr = new Gson().toJson(list);
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), KEY_MHH_FILTER_HISTORY_LIST_PREFIX + gameId + goodsType, jsonStr);

    }

    public List<BaseFilterCondition> getList(BaseFilterCondition filterCondition) {
        // Nothing stored yet reads as the empty JSON array, so callers get whatever
        // fromHistoryItemString returns for it.
        String jsonStr = SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), KEY_MHH_FILTER_HISTORY_LIST_PREFIX + filterCondition.gameId + filterCondition.getGoodsType(), "[]");
        return filterCondition.fromHistoryItemString(jsonStr);
    }

    public List<BaseFilterCondition> getJinbiList(BaseFilterCondition filterCondition) {
        String jsonStr = SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), KEY_MHH_FILTER_HISTORY_LIST_PREFIX + filterCondition.gameId + filterCondition.getGoodsType(), "[]");
        // Decodes the stored list directly as JinBiFilterCondition elements, bypassing
        // fromHistoryItemString.
        List<JinBiFilterCondition> origin = new Gson().fromJson(jsonStr, $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, JinBiFilterCondition.class));
        List<BaseFilterCondition> result = new ArrayList<>();
        // The static buy type selects which jinbiType to drop: with mBuyType 0 and stored types
        // [1, 2, 0], the entries with 2 and 0 remain; with any other mBuyType, those with 1 and 0
        // remain.
        if (AllGoodsListActivity.mBuyType == 0) {
            for (JinBiFilterCondition bean : origin) {
                if (bean.jinbiType != 1) {
                    result.add(bean);
                }
            }
        } else {
            for (JinBiFilterCondition bean : origin) {
                if (bean.jinbiType != 2) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * Stored under its own prefix, so it is independent of the history list and clearAll leaves it
     * untouched; getSearchIsAll reads false when nothing was stored.
     */
    public void setSearchIsAll(BaseFilterCondition filterCondition, boolean isAll) {
        L.d("van--", "setSearchIsAll--" + filterCondition.getGoodsType());
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), KEY_MHH_FILTER_HISTORY_IS_ALL + filterCondition.gameId + filterCondition.getGoodsType(), isAll);
    }

    public boolean getSearchIsAll(BaseFilterCondition filterCondition) {
        L.d("van--", "getSearchIsAll--" + filterCondition.getGoodsType());
        return SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), KEY_MHH_FILTER_HISTORY_IS_ALL + filterCondition.gameId + filterCondition.getGoodsType(), false);
    }
}
