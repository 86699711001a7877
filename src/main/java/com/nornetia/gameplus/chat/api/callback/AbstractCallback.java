package com.nornetia.gameplus.chat.api.callback;

/**
 * 所有回调接口的基类；CallbackUtil按具体接口类型分发结果
 */
public interface AbstractCallback {
}
