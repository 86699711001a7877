/*
 * Loads emoticon definitions from two raw XML resources into static page lists and
 * name-to-drawable maps that the chat adapter reads. InitEmotionInfo parses the small resource
 * first and then the big one; pages of type 1 or 3 feed the PNG map and pages of type 2 feed the
 * GIF map, keyed by emotion name, so a repeated name keeps the drawable from the later entry.
 * hasInit becomes true only after both resources are processed, so an early return leaves it false
 * and a later call starts over with cleared collections.
 */
package com.nornetia.gameplus.chat.ui.config;

import android.content.Context;

import com.nornetia.gameplus.chat.ui.entity.EmotionInfo;
import com.nornetia.gameplus.chat.ui.entity.EmotionPageInfo;
import com.obvaria.gbao.utils.ResourceHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EmotionInfoConfig {
	public static Map<String, Integer> mapPngEmotionInfo  = new HashMap<String, Integer>();
	public static Map<String, Integer> mapGifEmotionInfo  = new HashMap<String, Integer>();
	public static Vector<EmotionPageInfo> vecSmallPageEmotionInfo = new Vector<EmotionPageInfo>();
	public static Vector<EmotionPageInfo> vecBigPageEmotionInfo = new Vector<EmotionPageInfo>();
	public static boolean hasInit = false;
	
	public static void InitEmotionInfo(Context context) {
		
		if (EmotionInfoConfig.hasInit) {
			return;
		}
		// Clearing is needed because parsePageEmotion appends to the vector it is given; without
		// it a retried initialisation would duplicate every page.
		EmotionInfoConfig.vecSmallPageEmotionInfo.clear();
		EmotionInfoConfig.vecBigPageEmotionInfo.clear();
		mapPngEmotionInfo.clear();
		mapGifEmotionInfo.clear();
		
		InputStream inputStream = context.getResources().openRawResource(ResourceHelper.getId(context, "R.raw.sdo_small_emotion_info"));
		if (null == inputStream) {
			return;
		}
		
		FXmlPullHelper.parsePageEmotion(inputStream, "UTF-8", vecSmallPageEmotionInfo);
		if(vecSmallPageEmotionInfo == null)
			vecSmallPageEmotionInfo = new Vector<EmotionPageInfo>();
		
		int i, j, resid;
		Vector<EmotionInfo> emotionInfos;
		EmotionInfo emotionInfo;
		for (i = 0; i < vecSmallPageEmotionInfo.size(); i++) {
			emotionInfos = vecSmallPageEmotionInfo.get(i).getVecEmotionInfo();
			for (j = 0; j < emotionInfos.size(); j++) {
				emotionInfo = emotionInfos.get(j);
				// The icon attribute names a drawable; an id of 0 means no such drawable, so the
				// entry is left out of both maps while staying in its page's list.
				resid = ResourceHelper.getId(context, "R.drawable." +emotionInfo.getIcon());
				if(resid == 0)
					continue;
				
				if (vecSmallPageEmotionInfo.get(i).getType() == 3 || vecSmallPageEmotionInfo.get(i).getType() == 1) {
					mapPngEmotionInfo.put(emotionInfo.getName(), resid);
				}
				if(vecSmallPageEmotionInfo.get(i).getType() == 2)
					mapGifEmotionInfo.put(emotionInfo.getName(), resid);
			}
		}
		
		inputStream = context.getResources().openRawResource(ResourceHelper.getId(context, "R.raw.sdo_big_emotion_info"));
		if (null == inputStream) {			
			return;
		}
		
		FXmlPullHelper.parsePageEmotion(inputStream, "UTF-8", vecBigPageEmotionInfo);		
		if(vecBigPageEmotionInfo == null)
			vecBigPageEmotionInfo = new Vector<EmotionPageInfo>();
					
		for (i = 0; i < vecBigPageEmotionInfo.size(); i++) {
			emotionInfos = vecBigPageEmotionInfo.get(i).getVecEmotionInfo();
			for (j = 0; j < emotionInfos.size(); j++) {
				emotionInfo = emotionInfos.get(j);
				resid = ResourceHelper.getId(context, "R.drawable." +emotionInfo.getIcon());
				if(resid == 0)
					continue;
									
				if (vecBigPageEmotionInfo.get(i).getType() == 3 || vecBigPageEmotionInfo.get(i).getType() == 1) {
					mapPngEmotionInfo.put(emotionInfo.getName(), resid);
				}
				if(vecBigPageEmotionInfo.get(i).getType() == 2)
					mapGifEmotionInfo.put(emotionInfo.getName(), resid);
			}
		}
		
		// Set last so that only a complete load of both resources stops later calls from
		// reloading.
		hasInit = true;
	}
}
