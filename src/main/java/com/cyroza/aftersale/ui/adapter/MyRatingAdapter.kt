/*
 * Shows the user's ratings: each row has the score as text and on a rating bar, the install order
 * id, the service content, the order time and optional labels. Tapping a row opens
 * OrderDetailActivity for that row's order id. The context given to the constructor is used both
 * to inflate rows and to fill the format strings.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RatingBean
import com.cyroza.aftersale.ui.activity.OrderDetailActivity
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_my_rating.*

class MyRatingAdapter(context: Context) : AbsRecycleAdapter<RatingBean, MyRatingAdapter.ViewHolder>() {
    private var mContext: Context

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun setData(ratingBean: RatingBean, context: Context) {
            // Appending "" turns the score into a String for the level_tip format argument.
            star_tv.text = String.format(context.getString(R.string.level_tip), ratingBean.score.toString() + "")
            rating_bar.rating = ratingBean.score
            install_order_tv.text = String.format(context.getString(R.string.install_order_format), ratingBean.insOrderId)
            service_content_tv.text = ratingBean.serviceContent
            install_time_tv.text = ratingBean.orderTime
            // The listener is replaced on each bind, so a recycled row opens the order of its
            // current item.
            itemView.setOnClickListener {
                OrderDetailActivity.launch(context, ratingBean.insOrderId)
            }

            val scoreLabel = ratingBean.scoreLabel
            // A null or empty label string hides the label view. Visibility is set in both
            // branches so that a recycled row doesn't keep the previous item's state.
            if (!TextUtils.isEmpty(scoreLabel)) {
                // Splitting "A,B" gives the labels A and B. Empty pieces are kept, so "A,,B" also
                // yields an empty middle label.
                val labels = scoreLabel!!.split(",".toRegex()).toTypedArray()
                labels_view.visibility = View.VISIBLE
                labels_view.setLabels(labels.asList())
            } else {
                labels_view.visibility = View.GONE
            }
        }

    }

    init {
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the stored context instead of the parent's, still without attaching to the
        // parent.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_rating, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.setData(item, mContext)
    }
}
