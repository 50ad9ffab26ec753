package com.cyroza.core.bean.event;

/**
 * 网络状态发生变化的事件
 */
public class NetworkChangeEvent extends BaseEvent<Boolean> {
}
