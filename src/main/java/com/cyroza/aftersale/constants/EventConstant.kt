/*
 * Defines distinct string keys that name app events. A new key must not reuse an existing value,
 * or the two events would collide.
 */
package com.cyroza.aftersale.constants

object EventConstant {

    /**
     * These three count keys have no doc comments; each value is a lowercase, underscore-separated
     * form.
     */
    const val EVENT_ALL_UNHANDLE_NUM = "all_un_handle_num"

    const val EVENT_WAIT_ACCEPT_ORDER_NUM = "wait_accept_order_num"

    const val EVENT_GRAB_ORDER_NUM = "grab_order_num"

    /**
     * 工单刷新事件
     */
    const val EVENT_ORDER_REFRESH = "order_refresh"

    /**
     * 配件号刷新通知
     */
    const val EVENT_PARTS_REFRESH = "parts_refresh"

    /**
     * 打开人脸采集页面
     */
    const val EVENT_COLLECT_FACE = "collect_face"

    /**
     * 填写收款信息完成跳转首页
     */
    const val EVENT_ORDER_RECEIPT_COMPLETE = "receipt_complete"

    /**
     * 无法服务，重新刷新列表
     */
    const val EVENT_ORDER_CANNOT_SERVICE = "cannot_service"

    const val EVENT_PAY_SUCCESS = "pay_success"

    const val EVENT_E_ORDER_CANCEL = "e_order_cancel"
}
