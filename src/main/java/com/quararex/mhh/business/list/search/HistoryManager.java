/*
 * Keeps the search history as a JSON array of strings in SharedPreferences, newest first and
 * capped at MAX_COUNT entries. Each operation reads the stored JSON through getList, edits the
 * list and writes it back, so no copy is held in memory between calls.
 */
package com.quararex.mhh.business.list.search;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryManager {
    private static final int MAX_COUNT = 30;

    private static final String KEY_MHH_SEARCH_HISTORY_LIST = "KEY_MHH_SEARCH_HISTORY_LIST";
    private static HistoryManager instance;

    private HistoryManager() {
    }

    private static final Object lock = new Object();


    /**
     * Lazily creates the single instance, checking again inside the lock so two threads cannot
     * both create one.
     */
    public static HistoryManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存搜索历史记录
     *
     * @param key
     */
    public void add(String key) {
        List<String> list = getList();
        // 如果包含了，先去掉，放到最新
        if (list.contains(key)) {
            list.remove(key);
        }
        list.add(0, key);
        // With 30 stored terms, adding a new one gives 31 and subList keeps indexes 0 to 29,
        // dropping the oldest.
        if (list.size() > MAX_COUNT) {
            list = list.subList(0, MAX_COUNT);
        }
        saveHistory(list);
    }

    public void delete(String key) {
        List<String> list = getList();
        if (list.contains(key)) {
            list.remove(key);
        }
        saveHistory(list);
        // Posts the updated list on the default EventBus so subscribers can refresh what they
        // show.
        EventBus.getDefault().post(list);

    }

    public void clearAll() {
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(),
                KEY_MHH_SEARCH_HISTORY_LIST, "[]");
    }

    private void saveHistory(List<String> list) {
        String json = new Gson().toJson(list);
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(),
                KEY_MHH_SEARCH_HISTORY_LIST, json);
    }

    public List<String> getList() {
        String json = SharedPreferencesUtil.getSharedPreferencesValue(
                App.getInstance(), KEY_MHH_SEARCH_HISTORY_LIST, "[]");
        // Parses into ArrayList<String>, so add and delete can modify the returned list.
        List<String> list = new Gson().fromJson(json, $Gson$Types
                .newParameterizedTypeWithOwner(null, ArrayList.class, String.class));
        return list;
    }
}
