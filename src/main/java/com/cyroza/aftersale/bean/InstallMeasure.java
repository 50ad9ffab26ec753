package com.cyroza.aftersale.bean;

import java.io.Serializable;

/**
 * 报价单
 */
public class InstallMeasure implements Serializable {

    /**
     * There is no serialVersionUID, so changing fields alters the computed id and older serialized
     * copies fail to read.
     */
    public String insOrderId;
    public String cateCode;//品类编码
    public String brandCode;//品牌代码
    public String goodCode;//安装单code id
    public String addrRegionCode;//市code
    public boolean isGomeRun;//是否国美自营

    public String afterSaleCompanyCode;//售后公司Code
    public int pageNo;//页码
    public int pageSize;//每页数量
}
