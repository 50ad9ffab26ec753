package com.cyroza.core.data.constants;

/**
 * SharePreference存储时管理的常量
 *
 */
public interface SPConstant {

    /**
     * SharePreference的名字
     */
    String SP_NAME = "GomeProject";

    /**
     * 存储用户UserID的key
     */
    String KEY_USER_ID = "user_id";
}
