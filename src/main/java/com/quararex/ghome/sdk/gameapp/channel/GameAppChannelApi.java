/*
 * Keeps app channel records, one per package name, in a single Java-serialized HashMap file in a
 * directory on external storage. Saving one record reads the whole map, replaces that package's
 * entry and rewrites the whole file. Reading allows only the classes the writer puts in the
 * stream. Both paths build the file path through getSaveFilePathName, which also creates the
 * directory when it is missing. Failures are logged: reading then returns the empty map and saving
 * returns false.
 */
package com.quararex.ghome.sdk.gameapp.channel;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 游戏应用渠道信息保存API <br><br><br>
 * </p>
 */
public class GameAppChannelApi {
	
	/**
	 * 日志TAG
	 */
	public static final String TAG = "GameAppChannelApi";
	
	
	/**
	 * <p>
	 * 保存game-app-channel.list <br><br>
	 * </p>
	 */			
	public static boolean saveGameAppChannelInfo(String appPackage, int appVersionCode, 
			String appVersionName, String channel, 
			String ext1, String ext2, String ext3) {
		Map<String, GameAppChannelInfo> infoMap = getGameAppChannelMap();
		// readObject returns null when the file holds a serialized null, so this falls back to an
		// empty map before the put.
		if(infoMap == null) infoMap = new HashMap<String, GameAppChannelInfo>(0);
		
		GameAppChannelInfo info = new GameAppChannelInfo();
		info.setAppPackage(appPackage);
		info.setAppVersionCode(appVersionCode);
		info.setAppVersionName(appVersionName);
		info.setChannel(channel);
		info.setExt1(ext1);
		info.setExt2(ext2);
		info.setExt3(ext3);
		// A second save for the same package replaces the earlier entry, because the package name
		// is the key.
		infoMap.put(appPackage, info);
		return saveGameAppChannelMap(infoMap);
	}
	
	/**
	 * <p>
	 * 解析game-app-channel.list并获取Map（key=包名，value=应用渠道信息） <br><br>
	 * </p>
	 */			
	@SuppressWarnings("unchecked")
	public static Map<String, GameAppChannelInfo> getGameAppChannelMap() {
		Map<String, GameAppChannelInfo> infoMap = new HashMap<String, GameAppChannelInfo>(0);
		String saveFilePathName = getSaveFilePathName();
		
		try {
			// If the existence check itself throws, the error is only logged and the read is still
			// tried.
			if(!new File(saveFilePathName).exists()) {
				return infoMap;
			}
		} catch (Exception e) {
			Log.e(TAG, "check file exist exception: ", e);
		}
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
        	fis = new FileInputStream(saveFilePathName);
        	ois = new ObjectInputStream(fis) {
        		@Override
        		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        			// 只接受saveGameAppChannelMap写入的类：HashMap（key=包名，value=GameAppChannelInfo）
        			String name = desc.getName();
        			// Any class other than HashMap, String or GameAppChannelInfo raises
        			// InvalidClassException, which the catch below logs, so the caller gets the
        			// empty map.
        			if (!name.equals(HashMap.class.getName()) && !name.equals(String.class.getName())
        					&& !name.equals(GameAppChannelInfo.class.getName())) {
        				throw new InvalidClassException(name, "not a game-app-channel.list class");
        			}
        			return super.resolveClass(desc);
        		}
        	};
        	infoMap = (Map<String, GameAppChannelInfo>) ois.readObject();        	
        } catch (Exception e) {
        	Log.e(TAG, "read object exception: ", e);
        } finally {
        	try {
        		// ois is still null if opening the file failed; the empty catch swallows that, so
        		// fis is still closed.
        		ois.close();
        	} catch (Exception e) {
        }
        	try {
        		fis.close();
        	} catch (Exception e) {
        }
        }
		return infoMap;
	}
	
	/**
	 * <p>
	 * 保存InfoMap到文件（文件路径：ghome-mobile/game-app-channel.list） <br><br>
	 * 将Map按对象形式保存入文件 <br>
	 * </p>
	 */			
	private static boolean saveGameAppChannelMap(Map<String, GameAppChannelInfo> infoMap) {
		boolean result = true;
        String saveFilePathName = getSaveFilePathName();
        
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
        	// Opening the stream truncates the file, so afterwards it holds only this map.
        	fos = new FileOutputStream(saveFilePathName);
        	oos = new ObjectOutputStream(fos);
        	oos.writeObject(infoMap);
        	oos.flush();
        } catch (Exception e) {
        	Log.e(TAG, "save object exception: ", e);
        	result = false;
        } finally {
        	try {
        		oos.close();
        } catch (Exception e) {
        	}
        	try {
        		fos.close();
        } catch (Exception e) {
	        }
        }
		return result;
	}
	
	
	
	
	/**
	 * <p>
	 * 获取保存渠道信息文件路径名 <br><br>
	 * </p>
	 */			
	private static String getSaveFilePathName() {
		String saveFileName = "/game-app-channel.list";
		// For example, a storage root of /sdcard gives /sdcard/ghome-mobile/game-app-channel.list.
		return new StringBuilder().append(getSaveFileDirectory()).append(saveFileName).toString();
	}
	
	/**
	 * <p>
	 * 获取保存渠道信息文件目录（ghome-mobile） <br><br>
	 * </p>
	 */			
	private static String getSaveFileDirectory() {
		
		// With no storage root this returns an empty string, so the path becomes
		// /game-app-channel.list.
		if(Environment.getExternalStorageDirectory() == null) { return ""; }
		String sdcardRootDir = Environment.getExternalStorageDirectory().getPath();
		if(sdcardRootDir == null) { return ""; }
		
		String saveFileDir = sdcardRootDir + "/ghome-mobile";
		try {
			File file = new File(saveFileDir);
			// A failed mkdirs is not checked; the directory path is returned anyway.
			if(!file.exists()) file.mkdirs();
		} catch (Exception e) {
			Log.e(TAG, "mkdir: " + saveFileDir + " exception: ", e);
		}
		return saveFileDir;
	}
	
}
