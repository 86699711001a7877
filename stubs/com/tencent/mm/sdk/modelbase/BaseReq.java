/*
 * Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, libammsdk; Maven Central serves
 * only the later com.tencent.mm.opensdk packages).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
