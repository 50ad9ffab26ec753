/*
 * Lists notice messages, each row showing a title, a time and an icon chosen from the notification
 * type. Tapping a row opens NoticeMessageDetailActivity with that row's message. The adapter keeps
 * no context of its own; it uses the clicked view's context.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.NoticeMessage
import com.cyroza.aftersale.ui.activity.NoticeMessageDetailActivity
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.vw_notice_message_item.*

class NoticeMessageListAdapter : AbsRecycleAdapter<NoticeMessage, NoticeMessageListAdapter.ViewHolder>() {

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun setData(message: NoticeMessage) {
            tv_title.text = message.notificationTitle
            tv_time.text = message.notificationTime

            itemView.setOnClickListener {
                // Takes the context from the clicked view, so the adapter needs no stored context
                // to start the detail screen.
                val context = it.context
                NoticeMessageDetailActivity.launch(context, message)
            }
            // The icon is set on every bind, so a recycled row never keeps the previous message's
            // icon.
            iv_message.setImageResource(getMessageIcon(message.notificationType))
        }


        /**
         * Matches the type exactly and case-sensitively: "ORDER" and "WARN" get their own icons,
         * while null or any other value, such as "order", falls back to the system notice icon.
         */
        private fun getMessageIcon(type: String?): Int {
            return when (type) {
                "ORDER" -> R.drawable.ic_order_notice_msg
                "WARN" -> R.drawable.ic_warning
                else -> R.drawable.ic_system_notice_msg
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vw_notice_message_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = mData[position]
        holder.setData(message)
    }
}
