/*
 * ORMLite entity for one recent search text, keyed by a string id.
 */
package com.belvatro.bonus.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * 游戏搜索记录，手机本地保存，智能提示游戏快捷访问
 */
public class GameRecentQuery {
    /**
     * 搜索记录-文字
     */
    @DatabaseField
    String gameQueryText;

    @DatabaseField(id = true)
    public String id;


}
