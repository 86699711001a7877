/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, libammsdk; not served).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
