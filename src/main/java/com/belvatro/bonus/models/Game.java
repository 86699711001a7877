/*
 * Describes one game as read from JSON: ids, size, index strings, tags, images, download data and
 * recommended games. It implements SpinnerItem, so a picker shows its name and reports its id, and
 * it is Serializable so it can be passed whole.
 */
package com.belvatro.bonus.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏实体
 */
public class Game implements SpinnerItem, Serializable {

    public String versionId;
    public int id;
    public String name;
    public String gameSize;
    public double followersIncome;
    public int followersCount;
    public String payIndex;
    public String popularIndex;
    public String remainIndex;
    public String recommendIndex;
    /**
     * The ORMLite annotation maps summary to the suggest_text_2 column when this class is stored
     * through ORMLite.
     */
    public @DatabaseField(columnName = "suggest_text_2") String summary;
    public String appType;
    public String desp;
    public boolean isCommingSoon;

    public String labelTag1, labelTag2, labelTag3, labelTag4, labelTag5;
    public String bonusReportUrl;
    public String image;
    public String[] screenshots;

    // 补充唯一标识
    public String game_package_name;

    public int downloadType = 0;
    public int returnsRate; // 收益比例
    public String downloadUrl = "";
    public String beginnerLevel; // 初级玩家
    public String promoterNo = "";
    public String gameProducer;
    public String eventUrl;
    
    /**
     * Nested games of the same type; Gson fills this from JSON, and it stays null if the reply has
     * none.
     */
    public ArrayList<Game> recommend;

    public boolean hasShared; // 是否已分享过

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public String getItemText() {
        return name;
    }
}
