package com.neusoft.qdsdk.push;

/**
 * 退出当前群聊
 */
public interface ExitGroupPush {
}
