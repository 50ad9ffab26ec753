/*
 * Result of adding parts and measures: details, order id and online-payment amount.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

/**
 * 增加配件 + 措施结果的集合
 */
public class AddPartsMeasureResult {

    public List<MeasureAndPartBean> details;
    public String insOrderId;
    public boolean isOpenPayOnline;
    public long payMoney;

}
