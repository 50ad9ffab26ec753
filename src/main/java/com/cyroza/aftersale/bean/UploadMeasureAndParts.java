/*
 * Groups insOrderId with two MeasurePartBean lists, partsPrices and measures. Both lists use the
 * same element type, though the sample shows different keys for each.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

public class UploadMeasureAndParts {
    /**
     * partsPrices : [{"partsCode":"JJ27","partsName":"塑料旋弹簧组件","partsPrice":5,"partsNumber":"1"},{"partsCode":"W10606359","partsName":"管平带（10米）","partsPrice":7982,"partsNumber":"1"}]
     * insOrderId : 12345
     * measures : [{"measureId":"","measureCode":"a_km","measureName":"路检","measureType":"1","measureCost":"5","measureNum":"1"}]
     */

    public List<MeasurePartBean> partsPrices;
    public String insOrderId;
    public List<MeasurePartBean> measures;


}
