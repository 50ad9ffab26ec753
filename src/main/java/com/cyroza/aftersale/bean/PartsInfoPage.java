/*
 * Plain field holder for one part's price record, with region, company, goods and character codes.
 * It has no Gson annotations, so any mapping follows the field names.
 */
package com.cyroza.aftersale.bean;

public class PartsInfoPage {
    public String addrCityName;
    public String addrProvinceName;
    public String addrRegionCode;
    public String addrRegionName;
    public String afterSaleCompanyCode;
    public String afterSaleCompanyName;
    public String createTime;
    public String creator;
    public String goodBrand;
    public String goodBrandName;
    public String goodCate;
    public String goodCateName;
    public String goodCharacterCode;
    public String goodCharacterName;
    public String goodCharacterValue;
    public Long id;
    public boolean isDel;
    public String partsCode;
    public String partsName;
    public long price;
    public String priceDesc;
    public String unit;
    public String updateTime;
    /**
     * Starts at 1, so a newly built instance counts as one unit until num is set.
     */
    public int num=1;
}
