package com.cyroza.aftersale.bean

import androidx.annotation.Keep

@Keep
data class Receipt (
        /**
         * 记录关键字（根据不同ID查询）：来自围栏时，表示围栏ID（状态60）;围栏ID
         * 预约时，表示预约ID（状态60）;预约ID
         * 买卡时，表示买卡订单ID（状态60 ）;买卡ID
         */
        var receiptId: String?,

        var createTime: String?,
        var updateTime: String?,

        /**
         * 单号
         */
        var insOrderId: String? ,

        /**
         * 安装卡号
         */
        var insCardCode: String?,

        /**
         * 设备机号
         */
        var outMachineCode: String?,

        /**
         * 主机机号
         */
        var innerMachineCode: String?,

        /**
         * 难易程度 （12：非常容易 13：容易 14：困难 15：非常困难）
         */
        var difficultyType: Type?,

        /**
         * 安装类型 （16：新安装 17：复装 18：转让 19：重新开户）
         */
        var installType: Type?,

        /**
         * 备注
         */
        var receiptRemark: String?,

        /**
         * 完成图片，地址、逗号分割
         */
        var completeImg: String?,

        var commission: Any?,
        var createUserId: String?,
        var createUserName: String?,


        /**
         * 来自 CLUB 表示 话机,
         * 来自 SMARTHOME 表示 智恵家
         */
        var appFlag: String?,


        /**
         * 手动输入的机号或记录  信道检测失败，手动输入
         */
        var manuallySignCode: Any?,

        /**
         * 手动信道检测结果图片
         */
        var manuallySignedImageUrl: String?,

        /**
         * 手动输入上传审核状态
         */
        var manuallyType: Any?,



        /**
         * 是否是智云设备  true-是
         */
        var verification:Boolean = false,

        /**
         * 来自哪：from 1:预约民用维修单生成的预约单  from 2:围栏安装
         */
        var fromType: Type?,

        var gomeIotResult: Any?,

        var communityInfo: Any?,

        // 智云小区码
        var bootVerifiCode: String?
)
