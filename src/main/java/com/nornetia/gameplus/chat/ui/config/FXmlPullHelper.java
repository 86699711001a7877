/*
 * Streams emoticon XML with an XmlPull parser, appending one EmotionPageInfo to the caller's
 * vector for each page element and adding each emotion element to the list of the page most
 * recently started. Failures are printed rather than thrown: a bad element is skipped, and a
 * parser error ends the loop, keeping every page added before it.
 */
package com.nornetia.gameplus.chat.ui.config;

import com.nornetia.gameplus.chat.ui.entity.EmotionInfo;
import com.nornetia.gameplus.chat.ui.entity.EmotionPageInfo;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FXmlPullHelper {
	private final static String LOG_TAG = "XmlConfigParse";
	public static void parsePageEmotion(InputStream inStream, String inputEncoding, Vector<EmotionPageInfo> vecEmotionPageInfo) {
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullFactory.newPullParser();
			parser.setInput(inStream, inputEncoding);

			int eventType = parser.getEventType();
			EmotionPageInfo emotionPageInfo = null;
			Vector<EmotionInfo> vecEmotionInfo = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("page")) {
						try {
							// The new list is created before the attributes are parsed, so if a
							// page attribute fails the page is dropped but its following emotions
							// still go into this list, not into the previous page.
							vecEmotionInfo = new Vector<EmotionInfo>();
							// All four attributes must be integers; a missing one gives null,
							// parseInt throws, and the catch skips the page.
							int columnSize = Integer.parseInt(parser.getAttributeValue(null, "column_size"));	
							int itemWidth = Integer.parseInt(parser.getAttributeValue(null, "item_width"));							
							int itemHeight = Integer.parseInt(parser.getAttributeValue(null, "item_height"));
							int type = Integer.parseInt(parser.getAttributeValue(null, "type"));		
							emotionPageInfo = new EmotionPageInfo();
							emotionPageInfo.setColumnSize(columnSize);
							emotionPageInfo.setType(type);
							emotionPageInfo.setVecEmotionInfo(vecEmotionInfo);
							emotionPageInfo.setItemHeight(itemHeight);
							emotionPageInfo.setItemWidth(itemWidth);
							vecEmotionPageInfo.add(emotionPageInfo);	
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(parser.getName().equals("emotion")) {
						try {
							// The id attribute becomes the name used as the map key, and the name
							// attribute becomes the text; an emotion before any page finds a null
							// list and is dropped by the catch.
							EmotionInfo emotionInfo = new EmotionInfo();
							emotionInfo.setName(parser.getAttributeValue(null, "id"));
							emotionInfo.setText(parser.getAttributeValue(null, "name"));							
							emotionInfo.setIcon(parser.getAttributeValue(null, "icon"));
							emotionInfo.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
							vecEmotionInfo.add(emotionInfo);									
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
