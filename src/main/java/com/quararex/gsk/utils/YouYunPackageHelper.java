/*
 * Provides package and file helpers for payment-service checks. They find whether a given package
 * is installed by scanning the device's installed-package list, and read version names from
 * installed packages or from APK files. They also check whether the running app requests a
 * permission, copy an asset into a temporary APK in the cache directory, and change a file's mode
 * through a shell chmod. The APK path runs retrieveApkFromAssets, then createTempFile, and its
 * returned path can feed getApkVersion, which calls getApkInfo. Dialog resource ids are held in
 * static fields that customDialog sets, so every instance shares them.
 */
package com.quararex.gsk.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressLint("HandlerLeak")
public class YouYunPackageHelper {
    
    private static final String TAG = YouYunPackageHelper.class.getSimpleName();
    
    private Context mContext = null;
    private ProgressDialog mProgress = null;
    
    //Youni支付服务包名
    private static final String YOUNIPAY_PACKAGE_NAME = "com.quararex.youni";
    
    //支付宝包名
    private static final String ALIPAY_PACKAGE_NAME = "com.alipay.android.app";
    
    //支付宝app名称
    private static final String ALIPAY_APP_NAME = "支付宝快捷支付服务";
    
    private static final String TITLE = "温馨提示";
    
    private static final int DOWNLOAD_CONFIRM = 1;
    private static final int DOWNLOAD_ABORT = 2;
    private static final int DOWNLOAD_SUCCESS = 3;
    private static final int DOWNLOAD_FAILURE = 4;
    private static final int INSTALL_RETRIEVED_APK = 5;
    private static final int DETECT_SUCCESS = 0;
    private static final int DETECT_FAILURE = 6;
    private static final int NETWORK_ERROR = 7;
    
    /**
     * Shared static dialog resource ids, all zero until customDialog runs; mCustomDialog records
     * that they have been set.
     */
    private static int mStyleId = 0;
    private static int mLayoutId = 0;
    private static int mTitleId = 0;
    private static int mMessageId = 0;
    private static int mPositiveButtonId = 0;
    private static int mNegativeButtonId = 0;

    private static boolean mCustomDialog = false;
    
    public YouYunPackageHelper(Context context) {
    	mContext = context;
    }

    /**
     * Because customDialog writes static fields, this constructor also changes the dialog settings
     * seen by every other instance.
     */
    public YouYunPackageHelper(Context context, int styleId, int layoutId, int titleId, int messageId, 
    		int positiveButtonId, int negativeButtonId) {
    	mContext = context;
    	customDialog(styleId, layoutId, titleId, messageId, positiveButtonId, negativeButtonId);
    }

    /**
     * The last caller's ids win, and nothing in this class sets mCustomDialog back to false once
     * it is true.
     */
    public static void customDialog(int styleId, int layoutId, int titleId, int messageId, 
    		int positiveButtonId, int negativeButtonId) {
    	mCustomDialog = true;
    	mStyleId = styleId;
    	mLayoutId = layoutId;
    	mTitleId = titleId;
    	mMessageId = messageId;
    	mPositiveButtonId = positiveButtonId;
    	mNegativeButtonId = negativeButtonId;

    }

	/**
	 * 支付宝服务包是否已安装
	 * 
	 */
	public static boolean isAliayPackageExist(Context context) {
		return isPackageExist(context, ALIPAY_PACKAGE_NAME);
	}
	
	/**
	 * Youni支付服务包是否已安装
	 * 
	 */
	public static boolean isYouniPackageExist(Context context) {
		return isPackageExist(context, YOUNIPAY_PACKAGE_NAME);
	}
	
	/**
	 * 指定应用包是否已安装
	 * 
	 */
	private static boolean isPackageExist(Context context, String pkg) {

		// Both lookups scan the full installed list linearly rather than asking for one package,
		// so a missing package costs a pass over every entry.
		final PackageManager packageManager = context.getPackageManager();
		//获取手机内安装的packages
		final List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
		
		for(final PackageInfo pi : paklist) {
			
			// The comparison ignores case, so "COM.ALIPAY.ANDROID.APP" would also count as
			// installed.
			if(pi.packageName.equalsIgnoreCase(pkg)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 获取已安装指定包的应用版本号
	 * 
	 */
	private static String getPackageVersion(Context context, String pkg) {

		final PackageManager packageManager = context.getPackageManager();
		//获取手机内安装的packages
		final List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
		
		for(final PackageInfo pi : paklist) {
			
			if(pi.packageName.equalsIgnoreCase(pkg)) {
				return pi.versionName;
			}
		}
		
		// Returns null when no installed package matches, so callers must check for null before
		// using the version.
		return null;
	}

	/**
	 * 应用是否声明特定权限
	 * 
	 */
	public static boolean checkPermission(Context context, String permission) {
	    
	    PackageManager pm = context.getPackageManager();
	    try {
	        // The app's own package name is looked up through PackageManager; a
	        // NameNotFoundException is logged and the method falls through to false.
	        String pkgName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
	        PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
	        String[] requestedPermissions = packageInfo.requestedPermissions;
	        // requestedPermissions is null when the manifest requests no permissions, which is
	        // reported as false.
	        if (requestedPermissions == null) {
	            return false;
	        }
	        for (String perm : requestedPermissions) {
	            // This only shows that the manifest declares the permission, not that it has been
	            // granted at runtime; matching ignores case.
	            if (perm.equalsIgnoreCase(permission)) {
	                return true;
	            }
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.e(TAG, e.toString(), e);
	    }
	    return false;
	}

	/**
	 * 建立临时文件
	 * 
	 */
	private static File createTempFile(Context context) {
	    File tmpFile = null;
	    try {
	        // Each call makes a new uniquely named file such as "youyun-service-<random>.apk" in
	        // the cache directory; an IOException yields null.
	        tmpFile = File.createTempFile("youyun-service-", ".apk", context.getCacheDir());
	    } catch (IOException e) {
	        Log.e(TAG, e.toString(), e);
	    }
	    return tmpFile;
	}
	
	/**
	 * 从assets中获取指定文件，并写入临时文件
	 * 
	 */
	private String retrieveApkFromAssets(Context context, String fileName) {
	    
	    String retrievedApkPath = null;
	    // A null asset name returns a null path without opening anything.
	    if (fileName == null) {
	        return retrievedApkPath;
	    }
	    
	    InputStream inputStream = null;
	    FileOutputStream outputStream = null;
	    try {
	        inputStream = context.getAssets().open(fileName);
	        // The asset is opened before the temp file is made, so a missing asset throws and no
	        // temp file is created; on a null temp file the finally block still closes the input
	        // stream.
	        File retrievedApkFile = createTempFile(context);
	        if (retrievedApkFile == null) {
	            return retrievedApkPath;
	        }
	        outputStream = new FileOutputStream(retrievedApkFile);
	        byte[] buffer = new byte[1024];
	        int length;
	        // read returns -1 at end of stream, which stops the loop; a 2500-byte asset is written
	        // in chunks of 1024, 1024 and 452 bytes.
	        while ((length = inputStream.read(buffer)) > 0) {
	            outputStream.write(buffer, 0, length);
	        }
	        // The path is set only after the whole copy succeeds; an IOException mid-copy returns
	        // null and leaves the partly written file in the cache directory.
	        retrievedApkPath = retrievedApkFile.getAbsolutePath();
	    } catch (IOException e) {
	        Log.e(TAG, e.toString(), e);
	    } finally {
	        // Each stream is closed in its own try, so a failure closing the output stream is
	        // logged and the input stream is still closed.
	        if (outputStream != null) {
	            try {
	                outputStream.close();
	            } catch (IOException e) {
	                Log.e(TAG, e.toString(), e);
	            }
	        }
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (IOException e) {
	                Log.e(TAG, e.toString(), e);
	            }
	        }
	    }
	    return retrievedApkPath;
	}

	/**
	 * 获取安装包的信息.
	 * 
	 */
	private static PackageInfo getApkInfo(Context context, String apkFilePath) {
	    PackageManager pm = context.getPackageManager();
	    // getPackageArchiveInfo parses the APK at the given path and returns null if it cannot be
	    // read as a package.
	    return pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_META_DATA);
	}
	
	
	/**
	 * 获取安装包的Version Name.
	 * 
	 */
	private static String getApkVersion(Context context, String apkFilePath) {
	    String version = null;
	    // A null path or an unparseable archive both give a null version.
	    if (apkFilePath != null) {
	        PackageInfo packageInfo = getApkInfo(context, apkFilePath);
	        if (packageInfo != null) {
	            version = packageInfo.versionName;
	        }
	    }
	    return version;
	}

	/**
	 * 修改文件的权限
	 * 
	 */
	private static void chmod(String permission, String path) {
	    try {
	        // Runtime.exec(String) splits the command on whitespace, so the permission and path
	        // each reach chmod as one argument only if they contain no spaces.
	        String command = "chmod " + permission + " " + path;
	        Runtime runtime = Runtime.getRuntime();
	        Process proc = runtime.exec(command);
	        // waitFor blocks the calling thread until chmod exits; the exit code is only logged,
	        // and any exception, including an interrupt, is logged and swallowed.
	        int retval = proc.waitFor();
	        Log.d(TAG, "chmod: [" + permission + "][" + path + "][" + retval + "]");
	    } catch (Exception e) {
	        Log.e(TAG, e.toString(), e);
	    }
	}
}
