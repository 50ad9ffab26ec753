/*
 * Binds one ranking entry into a recycled list row: rank, circular avatar, employee name, order
 * count, score as text and as a rating bar, and praise rate. The caller passes a Context because
 * every formatted label is built from a string resource.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.core.utils.helper.ViewUtils
import kotlinx.android.extensions.LayoutContainer

class RankItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun setData(rankingBean: RankingBean?, context: Context) {
        // A null bean returns early, so a recycled row keeps whatever the previous entry put into
        // its views.
        if (rankingBean == null) {
            return
        }
        if (rankingBean.rank != null) {
            containerView.findViewById<TextView>(R.id.number_tv).text = rankingBean.rank.toString()
        } else {
            // The rank is blanked explicitly so a reused row does not keep showing the rank of an
            // earlier entry.
            containerView.findViewById<TextView>(R.id.number_tv).text = ""
        }
        ViewUtils.showCircleAvatar(context, containerView.findViewById<ImageView>(R.id.avatar_iv), rankingBean.pictureUrl)
        containerView.findViewById<TextView>(R.id.name_tv).text = rankingBean.employeeName
        containerView.findViewById<TextView>(R.id.order_count_tv)
                .text = String.format(context.getString(R.string.ranking_order_count_total), rankingBean.countTotal)
        // The score goes into the level tip as a string, while the rating bar below takes the same
        // score as a Float.
        containerView.findViewById<TextView>(R.id.star_tv)
                .text = String.format(context.getString(R.string.level_tip), rankingBean.scoreTotal.toString() + "")
        containerView.findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = rankingBean.scoreTotal.toFloat()
        containerView.findViewById<TextView>(R.id.praise_tv)
                .text = String.format(context.getString(R.string.ranking_praise), rankingBean.praiseRateTotal)
    }

}
