package com.cyroza.aftersale.bean;

import java.io.Serializable;

public class  MeasureAndPartBean extends BaseMeasureAndPart implements Serializable {

    public String id; //费用编码
    public String showName; //费用名称
    public long price; //费用价格，单位分
    public int  no; //序号
    /**
     * Integer, so measureType and type can be null, which is different from 0.
     */
    public Integer measureType; //费用类型：0.是无偿费用，1.是有偿费用
    public Integer type; //费用类型:1.配件 ，2.其他费用



}
