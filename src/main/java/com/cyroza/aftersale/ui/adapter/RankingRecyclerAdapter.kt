/*
 * Shows a ranking list where row 0 is the user's own entry, rows 1 to 3 are the top-ranked entries
 * and later rows are ordinary entries. getItemViewType picks the type from the position alone,
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder chooses how to bind by the
 * holder's class.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.ui.adapter.holder.RankHeadViewHolder
import com.cyroza.aftersale.ui.adapter.holder.RankItemViewHolder
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

private const val TYPE_MINE = 0
private const val TYPE_TOP_RANKING = 1
private const val TYPE_RANKING = 2

class RankingRecyclerAdapter(context: Context) : AbsRecycleAdapter<RankingBean, RecyclerView.ViewHolder>() {

    private var mContext: Context = context
    private val mLayoutInflater = LayoutInflater.from(context)

    /**
     * The bean's content plays no part in the type: position 0 gives TYPE_MINE, position 3 gives
     * TYPE_TOP_RANKING, and position 4 gives TYPE_RANKING.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_MINE
        position < 4 -> TYPE_TOP_RANKING
        else -> TYPE_RANKING
    }

    /**
     * TYPE_MINE reaches the else branch, so it shares RankItemViewHolder with TYPE_RANKING but
     * inflates its own layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TOP_RANKING -> RankHeadViewHolder(mLayoutInflater.inflate(R.layout.item_top_ranking, parent, false))
            TYPE_RANKING -> RankItemViewHolder(mLayoutInflater.inflate(R.layout.item_ranking, parent, false))
            else -> RankItemViewHolder(mLayoutInflater.inflate(R.layout.item_ranking_mine, parent, false))
        }
    }

    /**
     * Only the top-ranking holder is given the position; the user's own row and ordinary rows are
     * bound without it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankHeadViewHolder) {
            holder.setData(mData[position], position, mContext)
        } else {
            (holder as RankItemViewHolder).setData(mData[position], mContext)
        }
    }
}
