package com.cyroza.core.bean.event;

/**
 * 事件基类，T 为事件携带的数据类型
 */
public class BaseEvent<T> {
}
