/*
 * Finishes media requests once the server has replied. Each handler combines fields of the request
 * and response TlvMessage, writes or moves files through MediaUtils, and returns true only when
 * that file step succeeds. Any exception is logged and turned into false.
 */
package com.nornetia.gameplus.chat.service.remoteservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.chat.service.InternalCurrentUser;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.nornetia.gameplus.chat.util.MediaUtils;
import com.nornetia.gameplus.chat.util.SignHelper;

import java.io.File;

public class MsHandler {
  
  static String TAG = "GCHAT";

  public MsHandler(ChatRoomMainService mainService) {
    
  }
  
  public boolean handleSaveMedia(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data){
    try {
      int messageType = request.getInt("messageType");
      String tempName = request.getString("t_filename");
      String mediaId = response.getString("mediaId");
      // Type 4 also puts the id in data as iconUrl and needs no file move. Other types get only
      // mediaId.
      if(messageType == 4){
        data.putString("mediaId", mediaId);
        if(mediaId != null){
          data.putString("iconUrl", mediaId);
        }
      }
      else{
        data.putString("mediaId", mediaId);
      }
      if(messageType == 2){
        // indexOf > 0 means there is a slash after the first character. In that case "a/b" is
        // replaced by its md5 to give a flat file name, while "ab" or "/ab" is kept as it is.
        if(mediaId != null && mediaId.indexOf("/") > 0){
          mediaId = SignHelper.md5(mediaId);
        }
        return MediaUtils.moveAudioFile(tempName, mediaId);
      }
      else if(messageType == 3){
        if(mediaId != null && mediaId.indexOf("/") > 0){
          mediaId = SignHelper.md5(mediaId);
        }
        return MediaUtils.moveImageFile(tempName, mediaId);
      }
      else if(messageType == 4){
        return true;
      }
      
    }
    catch(Exception e) {
      Log.e(TAG, "handleSaveMedia error", e);
      ThrowableExtension.printStackTrace(e);
    }
    // Reached for types other than 2, 3 and 4, and after any exception.
    return false;
  }
  
  public boolean handleGetThumbNail(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data){
    try {
      String mediaId = request.getString("mediaId");
      // The body is read as ten chunks, message0 through message9, kept in that order for
      // MediaUtils to write.
      byte[][] buff = new byte[10][];
      for(int i=0; i<buff.length; i++) {
        buff[i] = response.getBytes("message" + i);
      }
      
      // The thumbnail is named by the raw mediaId, with no md5 step.
      File file = MediaUtils.saveThumbNailFile(buff, mediaId);
      if(file != null && file.exists()) {
        return true;
      }
    }
    catch(Exception e) {
      Log.e(TAG, "handleGetThumbNail error", e);
    }
    return false;
  }
  
  public boolean handleGetMedia(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data){
    try {
      String mediaId = request.getString("mediaId");
      int messageType = request.getInt("messageType");
      byte[][] buff = new byte[10][];
      for(int i=0; i<buff.length; i++) {
        buff[i] = response.getBytes("message" + i);
      }
      
      // Uses the same slash rule as handleSaveMedia, so a fetched file gets the name a saved one
      // would.
      if(mediaId != null && mediaId.indexOf("/") > 0){
        mediaId = SignHelper.md5(mediaId);
      }
      
      File file = MediaUtils.saveMediaFile(buff, mediaId, messageType);
      if(file != null && file.exists()) {
        return true;
      }
    }
    catch(Exception e) {
      Log.e(TAG, "handleGetMedia error", e);
    }
    return false;
  }
  
}
