/*
 * Carries a numeric return code and a message for a failed request, taken from the server's
 * envelope, a client ErrorCode or a transport ResultCode. The message is kept in its own field
 * rather than passed to RuntimeException.
 */
package com.quararex.mhh.common.network;

import android.text.TextUtils;

import com.quararex.mcommon.network.ResultCode;
import com.quararex.mhh.common.ErrorCode;

public class ServiceException extends RuntimeException {

    private final long returnCode;
    private final String returnMessage;

    public ServiceException(long returnCode, String returnMessage) {
        this.returnCode = returnCode;
        this.returnMessage = returnMessage;
    }

    public ServiceException(int errorCode) {
        this.returnCode = errorCode;
        this.returnMessage = ErrorCode.getErrorMsg(errorCode);
    }
    public ServiceException(ResultCode code) {
        // Maps transport results onto fixed client codes; any other ResultCode gives DEFAULT_EXCEPTION.
        returnCode = code == ResultCode.RequestTimeout?
                ErrorCode.REQUEST_TIMEOUT: code == ResultCode.ServerException?
                ErrorCode.SERVER_EXCEPTION : code == ResultCode.NetworkException?
                ErrorCode.NETWORK_EXCEPTION: code == ResultCode.NoNetwork ?
                ErrorCode.NO_NETWORK : ErrorCode.DEFAULT_EXCEPTION;
        this.returnMessage = ErrorCode.getErrorMsg((int) returnCode);
    }

    public long getReturnCode() {
        return returnCode;
    }

    /**
     * A null or empty message falls back to a fixed default text, so callers always get a
     * non-empty string.
     */
    public String getReturnMessage() {
        return !TextUtils.isEmpty(returnMessage)? returnMessage: "未知错误";
    }
}
