/*
 * Checks GameResponse's static lookups against a game list saved in JsonCache. The JSON holds one
 * game with support_type "10,9,2" and a sell config for type 10 with a single goods type, 60. The
 * expected lists put type 2 in neither result, and the on-shelf list adds the sell config's goods
 * after the game's types. An unknown id gives null and an empty list.
 */
package com.quararex.mhh.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.list.TypeCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game lookups read the cached game list: the types a game trades come from support_type,
 * and a seller's types add the common goods of the game's sell config.
 */
@RunWith(RobolectricTestRunner.class)
public class GameResponseTest {

    @Test
    public void typesComeFromTheCachedGame() {
        String json = "[{\"game_id\":\"791000123\",\"game_name\":\"G\",\"isMobileGame\":1,\"support_type\":\"10,9,2\","
                + "\"ext_info\":{\"common_support_type_user\":{\"src_code_cfg\":{\"10\":{"
                + "\"sell\":[{\"goods_type\":60,\"goods_type_name\":\"材料\"}],\"buy\":[]}}}}}]";
        List<GameResponse> games = new Gson().fromJson(json, new TypeToken<List<GameResponse>>() {}.getType());
        // The lookups read this cache key, so the save must come before them.
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, games);

        GameResponse game = GameResponse.getGameInfo(791000123L);
        assertTrue(game.isMobile());
        assertEquals("[10, 9]", ids(GameResponse.getGameSupportTypeList(791000123)));
        List<TypeCondition> onShelf = GameResponse.getGameOnShelfSupportTypeList(791000123);
        // 60 follows 10 and 9, and its entry carries the goods config.
        assertEquals("[10, 9, 60]", ids(onShelf));
        assertEquals(60, onShelf.get(2).commonGoodsCfg.goods_type);

        assertNull(GameResponse.getGameInfo(1L));
        assertTrue(GameResponse.getGameOnShelfSupportTypeList(1).isEmpty());
    }

    private static String ids(List<TypeCondition> list) {
        StringBuilder sb = new StringBuilder("[");
        for (TypeCondition c : list) {
            // Adds a separator before every id but the first, which matches List.toString's
            // format, for example "[10, 9]".
            sb.append(sb.length() > 1 ? ", " : "").append(c.typeId);
        }
        return sb.append("]").toString();
    }
}
