/*
 * Collects the values gathered for a receipt as public fields: codes, texts, coordinates, a
 * completion image and two MeasurePartBean lists, one for parts and one for measures.
 */
package com.cyroza.aftersale.bean;

import java.util.ArrayList;

public class ReceiptInfo {
    //gome iot
    public int gomeIotResult;


    public int manuallyType;

    //内机条码
    public String innerMachineCode;

    //图片路径
    public String manuallySignedImageUrl;

    //客户签收码
    public String manuallySignCode;


    //外机条码
    public String outMachineCode;

    //安装商品
    public String installType;

    //安装类型
    public String difficultyType;

    //安装信息
    public String communityInfo;


    //留言
    public String receiptRemark;

    //保安验证码
    public String bootVerifiCode;

    //安装单号
    public String insOrderId;

    //质保卡码
    public String insCardCode;

    //部件
    public ArrayList<MeasurePartBean> partsPrices;

    //经纬度
    public String longitude;

    /**
     * Latitude is a string like longitude, so any parsing or formatting of coordinates happens
     * outside this class.
     */
    public String latitude;
    //措施
    public ArrayList<MeasurePartBean> measures;

    //完工图片
    public String completeImg;


    public String attendeeName;
    public String attendeePhone;
}
