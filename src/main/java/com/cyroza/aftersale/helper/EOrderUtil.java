/*
 * Maps raw order state text to a display string resource and tells whether a policy code is one of
 * the extended-warranty kinds.
 */
package com.cyroza.aftersale.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.aftersale.R;

public class EOrderUtil {
    /**
     * 获取订单状态
     */
    public static int getState(Context context, String state){
        // States are compared with localized string resources, so the text must match the current
        // locale. Any other non-empty text, such as an unknown state, yields order_complete; null
        // or empty text yields order_no_state.
        if(!TextUtils.isEmpty(state)){
            if(context.getString(R.string.order_create).equals(state)){
                return R.string.receive_money_standby;
            }else if(context.getString(R.string.cancel).equals(state)){//已取消
                return R.string.cancel;
            }else{
                return R.string.order_complete;
            }
        }else{
            return R.string.order_no_state;
        }
    }

    public static boolean isExtendedWarranty(String policyCode){
        boolean result = false;
        if(!TextUtils.isEmpty(policyCode)){
            // Exact, case-sensitive match against ten policy codes; null, empty or lower-case
            // input returns false.
            if("OUTER_EXT_INSURE".equals(policyCode) || "GOME_EXT_INSURE".equals(policyCode)
                    || "OUT_EXT_INSURE".equals(policyCode) || "ACCIDENT_INSURE".equals(policyCode)
                    || "BROKEN_SCREEN_INSURE".equals(policyCode) || "SUBSTITUTION".equals(policyCode)
                    || "SUBSTITUTION_INSURE".equals(policyCode) || "ACCIDENT_EXT_INSURE".equals(policyCode)
                    || "BROKEN_EXT_INSURE".equals(policyCode) || "PRESS_INSURE".equals(policyCode)){
                result = true;
            }
        }
        return result;
    }
}
