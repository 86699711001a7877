/*
 * Builds and parses user names of the form gameId-areaId-userId, and tab-separated lists of them
 * or of bare user IDs. toUserName and toUserNames build names, parseAreaId and parseUserId take
 * one name apart, and the list methods split on tabs through StringUtils.splitString before
 * parsing each entry.
 */
package com.nornetia.gameplus.chat.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UserUtils {
    /**
     * 检测指定组成员字符串中是否包含指定的用户名
     *
     * @param userNames 组成员字符串
     * @param userName 用户名
     * @return 是否包含
     */
    public static boolean checkInclude(String userNames, String userName) {
        if (userNames == null) {
            userNames = "";
        }

        // Tabs on both ends make only a whole entry match, so "\t1-2-ab\t" does not contain
        // "\t1-2-a\t".
        String tempUserNames = "\t" + userNames + "\t";

        String tempUserName = "\t" + userName + "\t";

        return tempUserNames.indexOf(tempUserName) >= 0;
    }

    /**
     * 检测指定组成员字符串中是否包含指定的用户ID
     *
     * @param userNames 组成员字符串
     * @param userIds 用户ID字符串
     * @param userId 用户ID
     * @return 是否包含
     */
    public static boolean checkInclude(String userNames, String userIds, String userId) {
        if (userIds == null) {
            userIds = "";
        }
        if (userNames == null) {
            userNames = "";
        }
        // Joins both lists into one string, so the ID matches an entry in either userIds or
        // userNames.
        String tempUserIds = "\t" + userIds + "\t" + userNames + "\t";

        String tempUserId = "\t" + userId + "\t";

        return tempUserIds.indexOf(tempUserId) >= 0;
    }

    /**
     * 由游戏ID、区号和用户ID组成用户名
     *
     * @param userId 用户ID
     * @return 用户名
     */
    public static String toUserName(int gameId, int areaId, String userId) {
        return gameId + "-" + areaId + "-" + userId;
    }

    /**
     * 将指定组成员字符串中的用户ID转换成用户名
     *
     * @param userIds 用户ID字符串
     * @return 用户名字符串
     */
    public static String toUserNames(int gameId, int areaId, String userIds) {
        StringBuilder builder = new StringBuilder();

        // A null list splits to no items and yields "", while an empty list yields one empty ID
        // and so "gameId-areaId-".
        String[] userIdArray = StringUtils.splitString(userIds, "\t");

        for (String userId : userIdArray) {
            builder.append("\t");
            builder.append(toUserName(gameId, areaId, userId));
        }

        String result = builder.toString();

        // Removes the tab added before the first entry, so game 1, area 2 and "a\tb" give
        // "1-2-a\t1-2-b".
        return result.length() > 0 ? result.substring(1) : result;
    }

    /**
     * 解析区号
     *
     * @param userName 用户名
     * @return 区号
     */
    public static int parseAreaId(String userName) {
        // The area ID sits between the first and second dash: "1-2-abc" is cut to "2-abc", then to
        // "2", and parsed as 2.
        userName = userName.substring(userName.indexOf("-") + 1);

        userName = userName.substring(0, userName.indexOf("-"));

        return Integer.parseInt(userName);
    }

    /**
     * 解析用户ID
     *
     * @param userName 用户名
     * @return 用户ID
     */
    public static String parseUserId(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        } else {
            String[] array = StringUtils.splitString(userName, "-");

            // A name with fewer than three dash-separated parts is taken to be a bare ID and is
            // returned as it is.
            if (array.length < 3) {
                return userName;
            } else {
                int index = userName.indexOf("-");

                userName = userName.substring(index + 1);

                index = userName.indexOf("-");

                // Only the first two segments are removed, so any dashes inside the ID stay:
                // "1-2-a-b" gives "a-b".
                userName = userName.substring(index + 1);

                return userName;
            }
        }
    }

    /**
     * 从用户名字符串中解析出用户ID的List
     *
     * @param userName 用户名字符串
     * @return 用户ID
     */
    public static List<String> parseUserIdsListFromUserNames(String userName) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(userName)) {
            return list;
        }
        String[] userNames = StringUtils.splitString(userName, "\t");
        for (String name : userNames) {
            // Empty entries, such as the one after a trailing tab, are skipped, so they add no
            // empty IDs.
            if (!TextUtils.isEmpty(name)) {
                list.add(UserUtils.parseUserId(name));
            }
        }

        return list;
    }

    /**
     * 检查用户名字符串中的用户名有无重复
     *
     * @return true:有
     */
    public static boolean checkDuplicated(String userNames) {
        HashSet set = new HashSet();
        // Returns true on the first repeated entry; entries are compared as whole strings, and
        // empty ones count as well.
        for (String str : StringUtils.splitString(userNames, "\t")) {
            if (set.contains(str)) {
                return true;
            }
            set.add(str);
        }
        return false;
    }

    /**
     * 从用户名字符串中解析出用户ID串.以制表符\t分割 以\t结尾
     *
     * @param userName 用户名字符串
     * @return 用户ID
     */
    public static String parseUserIds(String userName) {
        List<String> userIds = parseUserIdsListFromUserNames(userName);
        String userIdsStr = "";
        for (String name : userIds) {
            if (!TextUtils.isEmpty(name)) {
                // Each ID is followed by a tab, so "1-2-a\t1-2-b" gives "a\tb\t", and an empty
                // input gives "".
                userIdsStr += name + "\t";
            }
        }

        return userIdsStr;
    }
}
