/*
 * Fills one ranking header entry from a `RankingBean`. It shows the avatar, name, order count,
 * score text and rating, and praise rate. It also sets a medal icon for ranks 1 to 3. Only rank 1
 * shows the trapezoid background.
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
import com.cyroza.aftersale.ui.view.TrapezoidView
import com.cyroza.core.utils.helper.ViewUtils

import kotlinx.android.extensions.LayoutContainer

class RankHeadViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * A null bean returns at once and leaves whatever the holder showed before.
     */
    fun setData(rankingBean: RankingBean?, position: Int, context: Context) {
        if (rankingBean == null) {
            return
        }
        ViewUtils.showCircleAvatar(
            context,
            containerView.findViewById<ImageView>(R.id.avatar_iv),
            rankingBean.pictureUrl
        )

        containerView.findViewById<TextView>(R.id.name_tv).text = rankingBean.employeeName

        containerView.findViewById<TextView>(R.id.order_count_tv).text = String.format(
            context.getString(R.string.ranking_order_count_total),
            rankingBean.countTotal
        )

        // `scoreTotal` is turned into a string before being formatted into `level_tip`. The same
        // value then sets the rating bar, so the text and the stars always agree.
        containerView.findViewById<TextView>(R.id.star_tv).text = String.format(
            context.getString(R.string.level_tip),
            rankingBean.scoreTotal.toString() + ""
        )
        containerView.findViewById<AppCompatRatingBar>(R.id.rating_bar)
            .setRating(rankingBean.scoreTotal)

        containerView.findViewById<TextView>(R.id.praise_tv).text = String.format(
            context.getString(R.string.ranking_praise),
            rankingBean.praiseRateTotal
        )

        // `position` is a rank starting at 1, not an adapter index. Only 1, 2 and 3 are handled.
        // Any other value leaves `trap_bg` and `number_iv` as the last bind set them.
        when (position) {
            1 -> {
                // Ranks 2 and 3 hide the trapezoid again, so a holder reused after showing rank 1
                // does not keep it.
                containerView.findViewById<TrapezoidView>(R.id.trap_bg).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.number_iv)
                    .setImageResource(R.drawable.ic_ranking_champion)
            }
            2 -> {
                containerView.findViewById<TrapezoidView>(R.id.trap_bg).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.number_iv)
                    .setImageResource(R.drawable.ic_ranking_second)
            }
            3 -> {
                containerView.findViewById<TrapezoidView>(R.id.trap_bg).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.number_iv)
                    .setImageResource(R.drawable.ic_ranking_third)
            }
        }

    }
}
