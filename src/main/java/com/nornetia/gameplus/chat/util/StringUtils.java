/*
 * Splits, searches and quotes delimited strings: splitString cuts on a literal separator,
 * checkInclude tests for a whole comma-separated item, and addQuota wraps each comma item in
 * single quotes.
 */
package com.nornetia.gameplus.chat.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils
{
    /**
     * 根据指定的分隔符将字符串拆分为字符串数组
     * 
     * @param source 字符串
     * @param separator 分隔符
     * @return 字符串数组
     */
    public static String[] splitString(String source, String separator)
    {
        // A null source yields an empty array, but an empty source yields one empty string.
        if (source == null)
        {
            return new String[] {};
        }
        
        List<String> stringList = new ArrayList<String>();
        
        int separatorLength = separator.length();
        
        int index = source.indexOf(separator);
        
        // Adjacent or trailing separators give empty items, so "a\tb\t" with "\t" gives ["a", "b",
        // ""].
        while (index >= 0)
        {
            stringList.add(source.substring(0, index));
            source = source.substring(index + separatorLength);
            index = source.indexOf(separator);
        }
        
        stringList.add(source);
        
        return stringList.toArray(new String[] {});
    }
    
    /**
     * 检测指定字符串中是否包含指定的子字符串
     * 
     * @param source 字符串
     * @param subString 子字符串
     * @return 是否包含
     */
    public static boolean checkInclude(String source, String subString)
    {
        // Commas on both ends make only whole items match, so ",1,23," does not contain ",2,".
        String tempSource = "," + source + ",";
        
        String tempSubString = "," + subString + ",";
        
        return tempSource.indexOf(tempSubString) >= 0;
    }

    /**
     * 为逗号分隔的每一项加上单引号
     */
    public static String addQuota(String ids){
        String[] idArray = ids.split(",");
        String result = "";
        for (int i = 0; i < idArray.length; i++) {
            result += ",'" + idArray[i] + "'";
        }
        if (result.length() > 0)
        {
            // Drops the leading comma, so "a,b" becomes "'a','b'".
            result = result.substring(1);
        }
        return result;
    }
}
