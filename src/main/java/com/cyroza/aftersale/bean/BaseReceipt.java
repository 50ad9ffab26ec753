/*
 * Gson model of a service order's completion receipt. It holds the SN, IMEI, in-machine and
 * out-machine codes, a remark, the order id, a completion image string and a nested completion
 * situation.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class BaseReceipt {
    /**
     * "snCode": "",      SN码
     * "inMachineCode": "",  进机编码
     * "imeCode": "",     IMEI码
     * "outMachineCode": "", 出机编码
     * <p>
     * "receiptRemark": "" 随手备注
     * "repOrderId":"服务单id"
     * <p>
     * "completeImg": "",            完工图片
     * "completeSituation": {       完工情况
     *       "desc": "",            完工情况描述
     *       "name": ""             完工情况名称
     *  }
     */

    @SerializedName("snCode")
    public String snCode;

    @SerializedName("inMachineCode")
    public String inMachineCode;

    @SerializedName("imeCode")
    public String imeCode;

    @SerializedName("outMachineCode")
    public String outMachineCode;

    @SerializedName("receiptRemark")
    public String receiptRemark;

    @SerializedName("repOrderId")
    public String repOrderId;

    @SerializedName("completeImg")
    public String completeImg;

    /**
     * Nested JSON object, not a string; if the key is absent Gson leaves it null, so check it
     * before reading desc or name.
     */
    @SerializedName("completeSituation")
    public CompleteSituation completeSituation;

    /**
     * Static nested class, so Gson can build it without an outer BaseReceipt instance.
     */
    public static class CompleteSituation {

        @SerializedName("desc")
        public String desc;

        @SerializedName("name")
        public String name;

    }

}
