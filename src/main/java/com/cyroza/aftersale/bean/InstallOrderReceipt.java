/*
 * Holds an installation order's receipt page: ids, codes, images, manual-sign data, and the chosen
 * method and difficulty.
 */
package com.cyroza.aftersale.bean;

/**
 * 安装单回执首页信息
 */
public class InstallOrderReceipt {

    public String insOrderId;   //安装单号
    public String receiptId;        //回执id

    public String bootVerifiCode;       //开机验证码
    public String completeImg;       //完工图
    public String innerMachineCode;      //内机条码
    public String outMachineCode;        //外机条码
    public String receiptRemark;     //回执备注

    public String communityInfo;     //楼层信息
    public String insCardCode;
    public String manuallySignCode;
    public String manuallySignedImageUrl;
    /**
     * An int, so when unset it reads 0, the value the comment gives to signing.
     */
    public int manuallyType;      //人工配置：0.签字 1.确认开机
    /**
     * Boxed, so null can mean no result, distinct from any number.
     */
    public Integer gomeIotResult;
    public boolean verification;

    public MethodInfo installType;      //安装方式
    public DifficultInfo difficultyType;

}
