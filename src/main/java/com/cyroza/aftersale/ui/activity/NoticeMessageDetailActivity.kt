/*
 * Shows one notice message in full: launch puts a NoticeMessage into the Intent as a Parcelable
 * extra, and after onCreate sets the layout, initView reads it back and fills the title, operator,
 * time and content views.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.NoticeMessage
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.mvpbase.BaseModel
import kotlinx.android.synthetic.main.act_notice_message_detail.*

/**
 * @desc   : 消息详情
 */
class NoticeMessageDetailActivity : BaseActivity<BaseModel>() {
    companion object {
        /**
         * Private key shared by launch and initView; initView finds the extra only when both use
         * this same key.
         */
        private const val KEY_PARAMS_MESSAGE = "params_message"
        fun launch(context: Context, message: NoticeMessage) {
            val intent = Intent(context, NoticeMessageDetailActivity::class.java)
            intent.putExtra(KEY_PARAMS_MESSAGE, message)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_notice_message_detail)
        initView()
    }

    private fun initView() {
        mToolbarLayout.setTitle(R.string.notice_message_detail)
        val notice = intent.getParcelableExtra<NoticeMessage?>(KEY_PARAMS_MESSAGE)
        // The non-null assertion assumes the screen was opened through launch, which always puts
        // the message under KEY_PARAMS_MESSAGE.
        tv_title.text = notice!!.notificationTitle   // 标题
        tv_name.text = notice.operatorName           // 操作人
        tv_time.text = notice.notificationTime       // 时间
        tv_content.text = notice.notificationContent // 内容
    }
}
