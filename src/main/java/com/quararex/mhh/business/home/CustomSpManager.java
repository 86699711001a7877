/*
 * Stores the user's chosen game ids as a JSON array in shared preferences and applies that choice
 * to game lists. Every read parses the stored value again, so results reflect the latest save.
 * setCustomFlag marks each game as chosen or not. getShowList keeps only the chosen games, or
 * returns the input unchanged when nothing is saved.
 */
package com.quararex.mhh.business.home;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.App;
import com.quararex.mhh.model.GameResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomSpManager {

    private CustomSpManager() {
    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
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

    public void save(List<String> gameIdList) {
        Gson gson = new Gson();
        String data = gson.toJson(gameIdList);
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), KEY_MHH_CUSTOM_GAME_LIST, data);
    }

    private List<String> getCustomList() {
        // Falls back to "[]" when nothing has been saved, so callers get an empty list rather than
        // null.
        String data = SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), KEY_MHH_CUSTOM_GAME_LIST,
                "[]");
        Gson gson = new Gson();
        // Builds the runtime type ArrayList<String> so that Gson produces a list of strings rather
        // than raw objects.
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);
        return gson.fromJson(data, type);
    }

    public boolean isEmpty() {
        return getCustomList().isEmpty();
    }

    public boolean contains(String gameId) {
        return getCustomList().contains(gameId);
    }

    public void setCustomFlag(List<GameResponse> gameResponseList) {
        List<String> customList = getCustomList();

        for (GameResponse gameResponse : gameResponseList) {
            if (customList.contains(gameResponse.game_id)) {
                gameResponse.__isCustom = true;
                continue;
            }
            gameResponse.__isCustom = false;
        }
    }

    public List<GameResponse> getShowList(List<GameResponse> gameResponseList) {
        List<String> customList = getCustomList();
        if (customList.isEmpty()) {
            // Returns the caller's own list, not a copy, when no selection is saved.
            return gameResponseList;
        } else {
            List<GameResponse> showList = new ArrayList<>();
            for (GameResponse gameResponse : gameResponseList) {
                if (customList.contains(gameResponse.game_id)) {
                    // Only kept games get the flag set; games left out are not reset to false
                    // here. Output keeps the input order, so saved ["7","3"] over games 3, 5, 7
                    // gives 3, 7.
                    gameResponse.__isCustom = true;
                    showList.add(gameResponse);
                }
            }
            return showList;
        }
    }

    private static CustomSpManager instance;
    private static final String KEY_MHH_CUSTOM_GAME_LIST = "KEY_MHH_CUSTOM_GAME_LIST";
    private static final Object lock = new Object();
}
