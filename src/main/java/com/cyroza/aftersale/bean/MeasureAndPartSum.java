/*
 * Extends BaseMeasureAndPart with one string total for other fees and parts, set at construction.
 */
package com.cyroza.aftersale.bean;

import java.io.Serializable;

/**
 * @类说明: 针对其他费用和配件的合计
 */
public class MeasureAndPartSum extends BaseMeasureAndPart implements Serializable {

    public String sumCost; //费用合计

    public MeasureAndPartSum(String sumCost) {
        this.sumCost = sumCost;
    }
}
