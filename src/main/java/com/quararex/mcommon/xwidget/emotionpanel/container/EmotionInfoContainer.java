package com.quararex.mcommon.xwidget.emotionpanel.container;

import android.content.Context;

import com.nornetia.gameplus.chat.ui.config.EmotionInfoConfig;
import com.nornetia.gameplus.chat.ui.entity.EmotionPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emotions the app knows, as the chat's emotion tables (EmotionInfoConfig) hold them: the
 * pages of the panel, the animated ones by code, and which codes are big emotions.
 */
public class EmotionInfoContainer {

    /** Drawable of each animated emotion, by its code. */
    public static final Map<String, Integer> mapGifEmotionInfoGlobal = EmotionInfoConfig.mapGifEmotionInfo;

    /**
     * The same value as type 3 of EmotionInfo.
     */
    public static final int TYPE_BIG = 3;

    public static void init(Context context) {
        EmotionInfoConfig.InitEmotionInfo(context);
    }

    /** Whether the message is exactly the code of a big emotion. */
    public static boolean IsBigEmotion(String message) {
        if (message == null) return false;
        for (EmotionPageInfo page : EmotionInfoConfig.vecBigPageEmotionInfo) {
            // Only pages whose own type is TYPE_BIG count.
            if (page.getType() != TYPE_BIG || page.getVecEmotionInfo() == null) continue;
            for (com.nornetia.gameplus.chat.ui.entity.EmotionInfo e : page.getVecEmotionInfo()) {
                if (message.equals(e.getName())) return true;
            }
        }
        return false;
    }

    /** Every emotion code with its drawable (pictures and animated). */
    public static Map<String, Integer> allEmotions() {
        Map<String, Integer> all = new java.util.HashMap<String, Integer>(EmotionInfoConfig.mapPngEmotionInfo);
        // When a code is in both maps, the animated drawable wins.
        all.putAll(EmotionInfoConfig.mapGifEmotionInfo);
        return all;
    }

    /** The panel's pages: the small emotions' pages, then the big ones'. */
    public static List<List<EmotionInfo>> pages(Context context) {
        // The tables are initialized again on every call.
        init(context);
        List<List<EmotionInfo>> out = new ArrayList<List<EmotionInfo>>();
        addPages(context, EmotionInfoConfig.vecSmallPageEmotionInfo, out);
        addPages(context, EmotionInfoConfig.vecBigPageEmotionInfo, out);
        return out;
    }

    private static void addPages(Context context, List<EmotionPageInfo> pages, List<List<EmotionInfo>> out) {
        for (EmotionPageInfo page : pages) {
            if (page.getVecEmotionInfo() == null) continue;
            List<EmotionInfo> items = new ArrayList<EmotionInfo>();
            for (com.nornetia.gameplus.chat.ui.entity.EmotionInfo e : page.getVecEmotionInfo()) {
                // The drawable is found by name; 0 means none exists, and such an emotion is
                // dropped.
                int resId = context.getResources().getIdentifier(e.getIcon(), "drawable", context.getPackageName());
                if (resId != 0) items.add(new EmotionInfo(e.getName(), resId, page.getType()));
            }
            // Pages with no drawable found are left out, so panel indexes can differ from the
            // table's.
            if (!items.isEmpty()) out.add(items);
        }
    }
}
