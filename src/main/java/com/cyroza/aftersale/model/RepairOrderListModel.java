/*
 * Declares the repair order state strings used as filter values; the model adds no behaviour
 * beyond BaseModel.
 */
package com.cyroza.aftersale.model;

import com.cyroza.core.ui.mvpbase.BaseModel;

public class RepairOrderListModel extends BaseModel {

    /**
     * Each constant's value equals its name without the STATE_ prefix, except STATE_ALL, which is
     * the empty string.
     */
    public interface RepairOrderState {
        public static final String STATE_ALL = "";
        public static final String STATE_WORKER_ASSIGNED = "WORKER_ASSIGNED";
        public static final String STATE_RECEIPT_VERIFY = "RECEIPT_VERIFY";
        public static final String STATE_WORKER_ACCEPT = "WORKER_ACCEPT";
        public static final String STATE_REPAIRING = "REPAIRING";
        public static final String STATE_REPAIR_COMPLETE = "REPAIR_COMPLETE";
        public static final String STATE_RECEIPT_VERIFY_FAIL = "RECEIPT_VERIFY_FAIL";
        public static final String STATE_FINISH = "FINISH";
        public static final String STATE_CANCEL = "CANCEL";
        public static final String STATE_CANCEL_WORKER_APPLY = "CANCEL_WORKER_APPLY";
        public static final String STATE_RECEIPT_VERIFY_AGAIN = "RECEIPT_VERIFY_AGAIN";
        public static final String STATE_RECEIPT_INSURANCE = "RECEIPT_INSURANCE";
        public static final String STATE_RECEIPT_RE_VERIFY = "RECEIPT_RE_VERIFY";
    }
}
