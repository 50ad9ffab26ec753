/*
 * Defines string keys naming app events, such as session expiry, push messages, location and
 * version changes, WeChat OAuth codes, share completion and dialog signals.
 */
package com.cyroza.core.data.constants;

public interface BaseEventConstant {

    /**
     * Events are told apart only by these values, so each must stay distinct.
     */
    String KEY_SESSION_INVALID = "session_invalid";

    String KEY_NEW_PUSH_MESSAGE = "new_push_message";

    /**
     * 位置改变
     */
    String KEY_LOCATION = "location";

    /**
     * 新版本发布
     */
    String KEY_NEW_VERSION  = "new_version";

    /**
     * wx oauth code
     */
    String KEY_WX_OAUTH_CODE = "wx_oauth_code";
    
    /**
     * 通知分享完成
     */
    String KEY_SHARE_COMPLETE = "share_complete";

    /**
     * Location dialog dismiss
     */
    String KEY_LOCATION_DIALOG_DISMISS = "location_dialog_dismiss";

    /**
     * 显示发送进度对话框
     */
    String KEY_SHOW_SEND_DIALOG = "show_send_dialog";
}
