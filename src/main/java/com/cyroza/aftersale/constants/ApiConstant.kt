/*
 * Holds the complete addresses the app talks to: API_* entries are service endpoints and URL_*
 * entries are web pages, most of them hash-routed. Nearly every entry is on one main service host,
 * grouped by path segment: shark for login, account, member and lookups; install for install
 * orders and payment; repair, recycle, clean, insext and eOrder for other order types. A few
 * entries point at a second engineer host. Each value spells out scheme, host and path in full,
 * with no shared base constant, so moving a host means editing every entry that names it.
 */
package com.cyroza.aftersale.constants

object ApiConstant {
    /**
     * 登陆
     */
    const val API_LOGIN = "https://gsc.service.example/app/shark/manager/appLogin"

    /**
     * 自动验证码登陆
     */
    const val GET_SCN = "https://gsc.service.example/app/shark/manager/autoCodeLogin"

    /**
     * 四方登陆
     */
    val API_HK_LOGIN = "https://egapp.engineer.example/ServiceEngineer/si/app/login"

    /**
     * 评价二维码
     */
    const val API_QR_CODE = "https://gsc.service.example/app/install/score/qrcode"

    /**
     * 上传图片
     */
    const val  API_PHOTO_UPLOAD = "https://gsc.service.example/app/shark/file/appUploadimg";

    /**
     * 发送短信验证码
     */
    const val API_SEND_SMS_CODE = "https://gsc.service.example/app/shark/manager/sendSmsByType"

    /**
     * 查询商品列表
     */
    const val API_REQUEST_GOOD_LIST = "https://gsc.service.example/app/shark/good/getGoodList"

    /**
     * 人脸打卡
     */
    const val API_FACE_LOGIN = "https://gsc.service.example/app/shark/manager/facePunchCard"

    /**
     * 绑定工号
     */
    const val API_BIND_GOME_VIP = "https://gsc.service.example/app/shark/manager/bindEmployeeCode"

    /**
     * 人脸保存成功跳过再次录入
     */
    const val API_SKIP_COLLECT = "https://gsc.service.example/app/shark/manager/skipFaceCollect"

    /**
     * 获取人脸采集可跳过次数
     */
    const val API_GET_COLLECT_SKIP_TIME = "https://gsc.service.example/app/shark/manager/getSkipFaceTimes"

    /**
     * 人脸再次录入接口
     */
    const val API_FACE_RE_LIVE = "https://gsc.service.example/app/shark/manager/liveHeadCollect"

    /**
     * 人脸采集免责声明
     */
    const val URL_FACE_AGREEMENT = "http://gsc.service.example/html/disclaimer.html"


    /**
     * 已登录用户发送短信验证码
     */
    const val API_LOGIN_USER_SEND_SMS = "https://gsc.service.example/app/shark/manager/loginUserSendSmsByType"

    /**
     * 校验短信验证码
     */
    const val API_CHECK_SMS_CODE = "https://gsc.service.example/app/shark/manager/checkSmsCodeByType"

    /**
     * 设置密码
     */
    const val API_SET_PASSWORD = "https://gsc.service.example/app/shark/manager/setPassword"

    /**
     * 修改密码
     */
    const val API_UPDATE_PASSWORD = "https://gsc.service.example/app/shark/manager/updatePassword"

    /**
     * 拉取配置
     */
    const val API_GET_SIGN_CONFIG = "https://gsc.service.example/app/shark/paramControl/getGlobalParamList"

    /**
     * 获取密钥
     */
    const val API_GET_SECRET_KEY = "https://gsc.service.example/app/shark/manager/getSecretKey"

    /**
     * * 校验员工信息
     */
    const val API_VALID_EMPLOYEE = "https://gsc.service.example/app/shark/manager/validEmployeeInfo"
    /**
     * * 校验身份证 验证码
     */
    const val API_CHECK_CARD_SMS_CODE = "https://gsc.service.example/app/shark/manager/checkIDSmsCode"
    /**
     * * 获取身份证信息
     */
    const val API_GET_ID_CARD_INFO = "https://gsc.service.example/app/shark/manager/identificationIDCardInfo"
    /**
     * * 身份证及活体认证
     */
    const val API_SAFETY_CERTIFICATION = "https://gsc.service.example/app/shark/manager/identificationIDCardAndLiveHead"

    /**
     * 注销
     */
    const val API_LOGOUT = "https://gsc.service.example/app/shark/manager/loginOut"

    /**
     * 主界面获取信息
     */
    const val API_GET_MAIN_MESSAGE = "https://gsc.service.example/app/insext/order/getInsOrderInfo"

    /**
     * 通知消息列表
     */
    const val API_NOTIFY_MESSAGE_LIST = "https://gsc.service.example/app/shark/notification/query"

    /**
     * 安装预约改期页面
     */
    @JvmField
    val URL_INSTALL_OPOINTMENT = "http://gsc.service.example/apph5/#/installUpdateTime/"

    /**
     * 上传极光pushId到后台
     */
    const val API_UPLOAD_JPUSH = "https://gsc.service.example/app/shark/pushToken/addJiGuang"
    /**
     * 检查更新
     */
    const val API_CHECK_UPDATE = "https://gsc.service.example/app/shark/appVersion/checkUpdate"
    /**
     * 获取订单统计数据
     */
    const val API_ORDER_COUNT = "https://gsc.service.example/app/install/insOrder/countOrder"

    /**
     * 订单列表
     */
    const val API_ORDER_LIST = "https://gsc.service.example/app/install/insOrder/query"

    /**
     * 保存订单实时定位信息
     */
    const val API_REPORT_LOCATION = "https://gsc.service.example/app/position/locate/save"
    /**
     * 获取骑手位置信息
     */
    const val API_DRIVER_LOCATION = "https://gsc.service.example/app/install/insOrder/getDiliveryManLocation"

    /**
     * 保存工作轨迹
     */
    const val API_ORDER_WORK_TRACK = "https://gsc.service.example/app/install/insOrder/saveWorkTrack"

    /**
     * 查询工单详情
     */
    const val API_ORDER_DETAIL = "https://gsc.service.example/app/install/insOrder/detail"

    /**
     * 查询历史工单详情
     */
    const val API_ORDER_DETAIL_HISTORY = "https://gsc.service.example/app/install/hisOrder/getById"

    /**
     * 工单取消原因列表
     */
    const val API_GET_REJECT_REASON = "https://gsc.service.example/app/shark/orderCancelReason/getInfo"
    /**
     * 无法清洗
     */
    const val API_CANNOT_CLEAN = "https://gsc.service.example/app/clean/CleanOrder/cancel"
    val URL_CLEAN = "http://gsc.service.example/apph5/#/clearOrderList"
    @JvmField
    val URL_RECOVERY = "http://gsc.service.example/apph5/#/recycleOrderList"
    /**
     * 无法安装
     */
    const val API_CANNOT_INSTALL = "https://gsc.service.example/app/install/insOrder/cancel"

    /**
     * 查询历史工单列表
     */
    const val API_ORDER_HISTORY = "https://gsc.service.example/app/install/hisOrder/query"

    /**
     * 开始安装
     */
    const val API_ORDER_INSTALL = "https://gsc.service.example/app/install/insOrder/start"

    /**
     * 获取处理措施
     */
    const val API_GET_MEASURE = "https://gsc.service.example/app/install/insOrder/getMeasure"

    /**
     * 获取对应配件号列表
     */
    const val API_GET_PARTS = "https://gsc.service.example/app/install/insOrder/getParts"

    /**
     * 获取渠道处理措施
     */
    const val API_GET_CHANNEL_MEASURE = "https://gsc.service.example/app/install/insOrder/getChannelMeasure"


    /**
     * Parts search sits under the install receipt path, with the parts-measure calls below it, not
     * under insOrder with the measure and parts lookups above.
     */
    const val API_PARTS_SEARCH = "https://gsc.service.example/app/install/receipt/queryPart"

    /**
     * 批量申请配件处理
     */
    const val API_ADD_MEASURE = "https://gsc.service.example/app/install/receipt/addPartsMeasures"

    /**
     * 申请渠道更换配件处理
     */
    const val API_ADD_CHANNEL_MEASURE = "https://gsc.service.example/app/install/receipt/addChannelPartsMeasures"

    /**
     * 完成工单
     */
    const val API_ORDER_INSTALL_COMPLETE = "https://gsc.service.example/app/install/insOrder/finish"

    /**
     * 上门费支付 - 微信
     */
    const val API_WEIXIN_PAY = "https://gsc.service.example/app/repair/repairOrder/getPayParam"

    /**
     * 支付状态查询
     */
    const val API_QUERY_PAY_RESULT = "https://gsc.service.example/app/repair/receipt/checkPay"

    /**
     * 维修工单详情
     */
    const val API_QUERY_REPAIR_ORDER_DETAIL = "https://gsc.service.example/app/repair/repairOrder/detail"

    /**
     * 维修工单 - 取消
     */
    const val API_CAN_NOT_REPAIR = "https://gsc.service.example/app/repair/repairOrder/cancel"

    /**
     * 维修工单接单
     */
    const val API_UN_REPAIR_ORDER  = "https://gsc.service.example/app/repair/repairOrder/workerAcceptForApp"

    /**
     * 拉取商品规格类型
     */
    const val API_GET_GOODS_SPEC = "https://gsc.service.example/app/install/getGoodSpecType"

    /**
     * 服务提醒页面
     */
    val URL_WARN_LIST = "http://gsc.service.example/apph5/#/serviceAlert/"
    /**
     * 获取已上传配件和可以上传配件
     */
    const val API_GET_SELECT_MEASURE_PART = "https://gsc.service.example/app/install/receipt/getPartsMeasures"

    /**
     * 获取渠道配件
     */
    const val API_GET_CHANNEL_PARTS = "https://gsc.service.example/app/install/insOrder/getChannelParts"

    /**
     * 上传工单自定义配件信息
     */
    const val API_SAVE_PARTS = "https://gsc.service.example/app/install/receipt/saveMeasures"

    /**
     * 拉取收款信息
     */
    const val API_RECEIPT_GET = "https://gsc.service.example/app/install/receipt/get"

    /**
     * 获取发货单号
     */
    const val API_GET_GOOD_CODE = "https://gsc.service.example/app/install/receipt/getDeliveryNo"

    /**
     * 支付状态查询
     */
    const val API_QUERY_INSTALL_PAY_RESULT = "https://gsc.service.example/app/install/pay/checkPay"

    /**
     * 获取收款配件列表
     */
    const val API_PARTS_LIST = "https://gsc.service.example/app/install/receipt/getParts"

    /**
     * 根据工单号拉取收款信息
     */
    const val API_GET_RECEIPT_DIFFECULT = "https://gsc.service.example/app/install/receipt/getReceiptInfoByOrderId"

    /**
     * 上传收款信息
     */
    const val API_RECEIPT_UPLOAD = "https://gsc.service.example/app/install/receipt/add"

    /**
     * 微信支付 - 安装
     */
    const val API_GET_INSTALL_WEIXIN = "https://gsc.service.example/app/install/pay/getWorkerWechatPayInfo"

    /**
     * 查询微信收款信息单
     */
    const val API_GET_INSTALL_WEIXIN_ORDER = "https://gsc.service.example/app/install/pay/fetchWorkerWechatPayInfo"

    /**
     * 查询微信收款二维码
     */
    const val API_GET_INSTALL_WEIXIN_QR_CODE = "https://gsc.service.example/app/install/pay/getWechatPayInfo"

    /**
     * 保存支付方式 - 安装
     */
    const val API_SAVE_INSTALL_PAY_TYPE = "https://gsc.service.example/app/install/pay/savePayType"

    /**
     * 请求支付信息
     */
    const val API_REQUEST_INSTALL_PAY = "https://gsc.service.example/app/install/pay/checkPaymentInfo"

    /**
     * 去抓单
     */
    const val API_GET_GRAG_LIST = "https://gsc.service.example/app/install/insOrder/grabList"

    /**
     * 接单
     */
    const val API_ACCEPT_ORDER = "https://gsc.service.example/app/install/insOrder/accept"

    /**
     * 批量接单
     */
    const val API_UN_ACCEPT_ORDER = "https://gsc.service.example/app/install/insOrder/workerAcceptForApp"

    /**
     * 无法回收
     */
    const val API_CAN_NOT_RECOVERY = "https://gsc.service.example/app/recycle/order/cancelRecycle"

    /**
     * 回收工单接单
     */
    const val API_ACCEPT_RECYCLE = "https://gsc.service.example/app/recycle/order/workerAcceptForApp"

    /**
     * 报价型号列表
     */
    const val API_QUERY_SPECIFY_MODEL = "https://gsc.service.example/app/recycle/quotation/quotationModel"

    /**
     * 回收订单详情
     */
    const val API_RECOVERY_ORDER_DETAIL = "https://gsc.service.example/app/recycle/order/detail"

    /**
     * 重新评估
     */
    const val API_SPECIFY_GET_EVALUATION_INFO = "https://gsc.service.example/app/recycle/quotation/getReQuotationInfo"

    /**
     * 重新评估
     */
    const val API_SPECIFY_SAVE_EVALUATION_INFO = "https://gsc.service.example/app/recycle/quotation/resave"

    /**
     * 我的收款
     */
    const val API_RECEIPT_GETINFO = "https://gsc.service.example/app/shark/collection/getInfo"

    /**
     * 配件二维码
     */
    const val API_GET_QR_CODE = "https://gsc.service.example/app/install/part/qrcode"

    /**
     * 统计工单数量
     */
    const val API_STATISTICS = "https://gsc.service.example/app/install/count/receive"

    /**
     * 汇总数据
     */
    const val API_SUMMERY_RECORD = "https://gsc.service.example/app/shark/member/summaryData"

    /**
     * 收入明细
     */
    const val API_ACCOUNT_DETAIL = "https://gsc.service.example/app/shark/member/incomeDetail"

    /**
     * 优惠券详情
     */
    const val API_COUPON_DETAIL = "https://gsc.service.example/app/shark/member/couponsDetail"

    /**
     * 已使用优惠券详情
     */
    const val API_USE_COUPON_DETAIL = "https://gsc.service.example/app/shark/member/useCouponDetail"

    /**
     * 商品收入明细
     */
    const val API_GOOD_DETAIL = "https://gsc.service.example/app/shark/member/productIncomeDetail"

    /**
     * 邀请会员详情
     */
    const val API_MEMBER_DETAIL = "https://gsc.service.example/app/shark/member/inviteMemDetail"

    /**
     * 领优惠券
     */
    const val API_GET_COUPON = "https://gsc.service.example/app/shark/member/coupons"

    /**
     * 申请延时
     */
    const val API_DELAY_QUERY_BRAND = "https://gsc.service.example/app/shark/brand/query"
    /**
     * This entry and those down to API_DELAY_QUERY_ORDER_DETAIL have no doc comment of their own.
     * The brand, fourth-level category and cancel lookups are under the shark path, while the
     * order actions are under the insext order path.
     */
    const val API_DELAY_QUERY_CATE = "https://gsc.service.example/app/shark/category/get4thCate"
    /**
     * Posts to the add action on the insext order path, the same prefix used by
     * API_GET_MAIN_MESSAGE and API_CANCEL_DELAY_ORDER.
     */
    const val API_DELAY_INSTALL_RECEIPT = "https://gsc.service.example/app/insext/order/add"
    /**
     * Goods lookup for the same flow, also on the insext order path.
     */
    const val API_DELAY_GOOD = "https://gsc.service.example/app/insext/order/getExtensionGood"
    /**
     * Lives under the shark path beside the brand query, not with the insext order actions.
     */
    const val API_DELAY_CANCEL = "https://gsc.service.example/app/shark/cancel/query"
    /**
     * This is the receipt action on the insext order path. It is a different address from
     * API_RECEIPT_GET, which is under install receipt.
     */
    const val API_DELAY_RECEIPT = "https://gsc.service.example/app/insext/order/receipt"
    /**
     * List query on the insext order path; the next constant fetches a single record's detail on
     * the same prefix.
     */
    const val API_GET_DELAY_LIST = "https://gsc.service.example/app/insext/order/query"
    /**
     * Detail lookup paired with the list query above; both share the insext order prefix.
     */
    const val API_DELAY_QUERY_ORDER_DETAIL = "https://gsc.service.example/app/insext/order/queryOrderDetail"

    /**
     * 十免服务
     */
    const val API_COMMIT_TEN_FREE = "https://gsc.service.example/app/install/tenFree/commitChooseTenFreeService"
    /**
     * Shares the install tenFree path with API_COMMIT_TEN_FREE above and API_WRITE_OFF below.
     */
    const val API_GET_TEN_FREE_SERVICE = "https://gsc.service.example/app/install/tenFree/getTenFreeServiceDetail"
    /**
     * A single address whose final segment, verificationAndCancel, covers both verification and
     * cancellation on the tenFree path.
     */
    const val API_WRITE_OFF = "https://gsc.service.example/app/install/tenFree/verificationAndCancel"

    /**
     * 排名信息接口
     */
    const val API_QUERY_MY_RATING_LIST = "https://gsc.service.example/app/install/score/mine"
    /**
     * This rank lookup is under the shark manager path, while API_QUERY_MY_RATING_LIST just above
     * is under install score.
     */
    const val API_GET_MY_RANKING_INFO = "https://gsc.service.example/app/shark/manager/getCurrentEmployeeRankInfo"
    /**
     * The full ranking list, on the same manager path as the entry above.
     */
    const val API_GET_RANKING_LIST = "https://gsc.service.example/app/shark/manager/getEmployeeRankList"
    /**
     * A plain val on the second engineer host. Its query string already begins with ?channel=, so
     * any further parameter must be appended with & rather than ?.
     */
    val URL_GOME_GJ = "https://egapp.engineer.example/eg/orderselect.html?channel=104"
    /**
     * Share QR code on the shark manager path. It is distinct from API_QR_CODE, API_GET_QR_CODE
     * and API_E_ORDER_QR_CODE, which sit under install score, install part and eOrder.
     */
    const val API_GET_SHARE_CODE = "https://gsc.service.example/app/shark/manager/getShareQrCode"

    /**
     * These six eOrder entries mirror the install order set (query, detail, cancel, count, pay
     * check, QR code) under their own path, so each order type must use its own constant.
     */
    const val API_E_ORDER_LIST = "https://gsc.service.example/app/eOrder/query"
    const val API_E_ORDER_DETAIL = "https://gsc.service.example/app/eOrder/detail"
    /**
     * Cancel call for the eOrder path. Install, repair, recycle and clean orders each have their
     * own cancel constant above.
     */
    const val API_E_ORDER_CANCEL = "https://gsc.service.example/app/eOrder/cancleOrder"
    const val API_E_ORDER_COUNT = "https://gsc.service.example/app/eOrder/countOrder"
    /**
     * Pay-result check for eOrders. API_QUERY_PAY_RESULT and API_QUERY_INSTALL_PAY_RESULT hit
     * checkPay on the repair receipt and install pay paths instead.
     */
    const val API_E_ORDER_QIERY_PAY_RESULT = "https://gsc.service.example/app/eOrder/checkPay"
    const val API_E_ORDER_QR_CODE = "https://gsc.service.example/app/eOrder/qrcode"

    /**
     * A plain val on the same engineer host and ServiceEngineer app path as API_HK_LOGIN, not on
     * the main service host.
     */
    val URL_GOME_GJ_MODIFY_PWD = "https://egapp.engineer.example/ServiceEngineer/si/app/modPas"

    /**
     * 获取上门特殊费用
     */
    const val API_QUERY_REPAIR_SPECIAL_MONEY = "https://gsc.service.example/app/repair/repairOrder/getArriveSpecialMoney"

    /**
     * 上门费计费
     */
    const val API_CHARGE_ARRIVE_FEE = "https://gsc.service.example/app/repair/receipt/chargeArriveFee"

    /**
     * 延时: 取消申请
     */
    const val API_CANCEL_DELAY_ORDER = "https://gsc.service.example/app/insext/order/revoke"

    /**
     * Hash-routed page with no trailing slash, unlike URL_INSTALL_OPOINTMENT and URL_WARN_LIST. An
     * id concatenated directly onto this value would run into the route name.
     */
    val URL_SCAN_CODE_ORDER  = "http://gsc.service.example/apph5/#/orderDetail"
    /**
     * Order list page in the same hash-routed web app, also without a trailing slash.
     */
    val URL_PHONE_ORDER      = "http://gsc.service.example/apph5/#/orderList"

    /**
     * 介绍客户
     */
    val URL_INTRODUCTION = "http://gsc.service.example/apph5/#/introduceCustomers"

    /**
     * 保存支付方式 - 维修
     */
    const val API_SAVE_PAY_TYPE = "https://gsc.service.example/app/repair/receipt/savePayType"

    /**
     * Goods change call under the install good path; it has no doc comment.
     */
    const val API_CHANGE_GOOD = "https://gsc.service.example/app/install/good/modify"

    /**
     * This address ends in workerAcceptForApp, like the install, repair and recycle accept
     * entries, but it sits under the clean CleanOrder path. Using one of those constants instead
     * sends the call to a different order type.
     */
    const val API_CLEAN_ORDER_TIME_OUT = "https://gsc.service.example/app/clean/CleanOrder/workerAcceptForApp"

    /**
     * Clean order detail, on the same CleanOrder path as API_CANNOT_CLEAN and
     * API_CLEAN_ORDER_TIME_OUT.
     */
    const val API_CLEAN_QUERY_ORDER_DETAIL = "https://gsc.service.example/app/clean/CleanOrder/detail"

}
