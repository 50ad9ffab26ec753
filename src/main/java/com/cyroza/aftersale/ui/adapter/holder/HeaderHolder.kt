/*
 * Fills a confirmation list's header row with the goods name and price, and sends taps on the
 * re-evaluation text to the given listener.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.ui.adapter.RecyclingModelConfirmAdapter
import kotlinx.android.extensions.LayoutContainer

class HeaderHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
    LayoutContainer {


    /**
     * Null names or prices show as empty text.
     */
    fun setData( goodsName: String?, price: String?,listener: RecyclingModelConfirmAdapter.OnReEvaluationListener?) {
        containerView.findViewById<TextView>(R.id.tv_goods_name).text =goodsName
        containerView.findViewById<TextView>(R.id.tv_price).text = price
        // A new listener replaces the old one on each bind. When listener is null, the tap does
        // nothing.
        containerView.findViewById<TextView>(R.id.tv_re_evaluation).setOnClickListener(View.OnClickListener {
            if (listener != null) {
                listener.onReEvaluation()
            }
        })
    }


}
