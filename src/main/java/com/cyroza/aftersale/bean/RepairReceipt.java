/*
 * Order fee data, plus a map of string codes to strings.
 */
package com.cyroza.aftersale.bean;

import java.util.Map;

/**
 * 维修订单费用信息
 */

public class RepairReceipt extends BaseReceipt {
    public Map<String, String> mCodeMap;
}
