/*
 * Fills the goods summary of a recovery order. The device name, brand, model, valuation and
 * evaluated attributes go into OrderDetailItemView rows looked up by id, and title sets the
 * section heading. The null-safe calls skip any row missing from the layout.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RecoveryOrderInfo
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.ValidateUtil

class RecoveryGoodsInfoView : LinearLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setContent(data: RecoveryOrderInfo, quotationItemBean: RecoveryOrderInfo.QuotationItem, title: Int) {
        findViewById<OrderDetailItemView>(R.id.vw_device_name)?.setContent(R.string.device_category_name, data.good.goodName)
        findViewById<OrderDetailItemView>(R.id.vw_brand_name)?.setContent(R.string.equip_brand, data.good.brandName)
        findViewById<OrderDetailItemView>(R.id.vw_device_model)?.setContent(R.string.equip_model, data.good.categoryName)

        // price is divided by 100 before formatting, so a price of 12345 is shown as ￥ followed by
        // the formatted 123.45.
        findViewById<OrderDetailItemView>(R.id.vw_evaluation)?.setContent(R.string.valuation, "￥${NumberUtil.format2Double(quotationItemBean.price.toDouble()*1.0 / 100)}")
        findViewById<OrderDetailItemView>(R.id.vw_device_specify)?.setContent(R.string.equip_evaluation, getQuotationStr(quotationItemBean.quoItems))
        findViewById<TextView>(R.id.tv_cat_title)?.setText(title)
    }

    /**
     * Joins the attributeValue of each entry with slashes, then removes the single trailing slash:
     * values A and B first build A/B/, then return A/B. Returns an empty string when
     * ValidateUtil.isValidate rejects the list.
     */
    private fun getQuotationStr(data : List<RecoveryOrderInfo.QuoItem?>?): String {
        if (ValidateUtil.isValidate(data)) {
            val str = StringBuilder()
            data!!.forEach {
                str.append(it?.attributeValue).append("/")
            }
            return str.delete(str.length - 1, str.length).toString()
        } else {
            return ""
        }
    }
}
