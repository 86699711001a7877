/*
 * Runs one background HandlerThread with a Handler on its looper, so work can be posted to that
 * single thread. init does nothing while a thread is running, and destroy quits the thread and
 * clears both fields so a later init can start a new one.
 */
package com.nornetia.gameplus.chat.service.remoteservice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class ChatRoomMainThread {
  
  private static String TAG = "GCHAT"; 
  private Handler mHandler;
  private HandlerThread handlerThread;
  
  public Handler getHandler() {
    return mHandler;
  }
  
  public Looper getLooper() {
    // Needs init first, because handlerThread is null before init and after destroy.
    return handlerThread.getLooper();
  }
  
  public void init() {
    if(handlerThread != null) {
      Log.i(TAG, "ChatRoomMainThread already started");
      return;
    }
    handlerThread = new HandlerThread("remoteservicethread");
    handlerThread.start();
    mHandler = new Handler(handlerThread.getLooper());
    
    Log.i(TAG, "ChatRoomMainThread started");
  }
  
  public void destroy() {
    if(handlerThread == null) return;
    handlerThread.quit();
    handlerThread = null;
    mHandler = null;
    Log.i(TAG, "ChatRoomMainThread destroyed");
  }
}
