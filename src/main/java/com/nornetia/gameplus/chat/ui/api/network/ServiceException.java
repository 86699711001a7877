/*
 * Unchecked exception carrying a numeric return code and a message. It can be built from a server
 * reply's code and text, from a local error code whose text comes from ErrorCode, or from a
 * transport ResultCode that is first mapped to a local code. getReturnMessage never returns an
 * empty text.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import android.text.TextUtils;

import com.quararex.mcommon.network.ResultCode;

/**
 * 自定义的服务异常类
 *
 */
@SuppressWarnings("serial")
public class ServiceException extends RuntimeException {

	 private final long returnCode;
	    private final String returnMessage;

	    public ServiceException(long returnCode,String msg) {
	        super();
	        this.returnCode = returnCode;
	        this.returnMessage = msg;
	    }

	    public ServiceException(int errorCode) {
	        this.returnCode = errorCode;
	        this.returnMessage = ErrorCode.getErrorMsg(errorCode);
	    }

	    public ServiceException(ResultCode resultCode) {
	        // Each listed ResultCode maps to its own local code; any other value, including null,
	        // falls to the last branch.
	        if (resultCode == ResultCode.RequestTimeout) {
	            returnCode = -10869701;
	        } else if (resultCode == ResultCode.ServerException) {
	            returnCode = -10869702;
	        } else if (resultCode == ResultCode.NetworkException) {
	            returnCode = -10869705;
	        } else if (resultCode == ResultCode.NoNetwork) {
	            returnCode = -10869704;
	        } else {
	            returnCode = -10869703;
	        }
	        // The cast to int is lossless because each mapped code fits in an int.
	        this.returnMessage = ErrorCode.getErrorMsg((int)returnCode);
	    }

	    public long getReturnCode() {
	        return returnCode;
	    }

	    public String getReturnMessage() {
	        // A null or empty message is replaced by a fixed fallback text.
	        return TextUtils.isEmpty(returnMessage) ? "未知错误" : returnMessage;
	    }
}
