/*
 * Holds a strategy number and an id, both set only through its single two-argument constructor.
 */
package com.cyroza.aftersale.bean;

import java.io.Serializable;

public class MeasurePartBean  extends BaseMeasureAndPart implements Serializable{
    public int no;//策略简单编号
    public String id;

    public MeasurePartBean(int no, String id) {
        this.no = no;
        this.id = id;
    }
}
