/*
 * Shows the user's share card, made of name, ID, branch, a QR image decoded from base64 and an
 * avatar, above a coupon banner that keeps scrolling in a loop. mShareCodeInfo keeps the last
 * loaded card, and the share dialog reads its shareQRCodeUrl. Each share item does nothing until
 * that info has arrived with a non-empty URL. The save button renders the QR view to a bitmap and
 * reports whether BitmapUtil.save returned a location.
 */
package com.cyroza.aftersale.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CounponBean
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.aftersale.bean.ShareCodeInfo
import com.cyroza.aftersale.helper.WXShareManager
import com.cyroza.aftersale.iviewcall.IMyShareCodeView
import com.cyroza.aftersale.presenter.MyShareCodePresenter
import com.cyroza.aftersale.ui.adapter.CounponListAdapter
import com.cyroza.aftersale.ui.dialog.ShareDialog
import com.cyroza.aftersale.ui.view.AutoScrollLayoutManager
import com.cyroza.aftersale.utils.ViewUtil
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.utils.BitmapUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.core.utils.helper.ViewUtils
import kotlinx.android.synthetic.main.activity_my_share_code.*

class MyShareCodeActivity : BaseAppActivity<MyShareCodePresenter>(), IMyShareCodeView, View.OnClickListener {

    // The base toolbar is off; the layout's own back view finishes the activity.
    override fun isToolbarEnable(): Boolean {
        return false
    }

    private lateinit var mListAdapter: CounponListAdapter
    // Stays null until getInitSuccess receives a non-null card.
    private var mShareCodeInfo :ShareCodeInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_share_code)
        mPresenter.setIView(this)
        mListAdapter = CounponListAdapter()
        share_banner.adapter = mListAdapter
        val manager = AutoScrollLayoutManager(this)
        share_banner.layoutManager = manager
        // These presenter properties are read only for the effect of reading them; their values
        // are discarded.
        mPresenter.init
        mPresenter.coupon

        // Builds the endless banner: getCouponSuccess starts a smooth scroll toward the end, and
        // when it comes to rest on the last item this listener jumps back to the start and scrolls
        // again.
        share_banner.setOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止后的状态, 不处于滚动的状态下
                    // 转成AutoScrollLayoutManager才能知道完全显示的item的位置
                    val layoutManager = recyclerView.layoutManager as AutoScrollLayoutManager

                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition() // 获取最后一个完全显示的itemPosition

                    // 滚动到底部后回到开头重新滚动
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        layoutManager.scrollToPosition(0)
                        share_banner.smoothScrollToPosition(mListAdapter!!.itemCount)
                    }
                }
            }
        })

        back.setOnClickListener(this)
        share_save.setOnClickListener(this)
        share.setOnClickListener(this)
        share_record.setOnClickListener(this)
    }


    override fun onError(throwable: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(throwable?.message)
    }

    // A null result is ignored and earlier values stay on screen; the QR image is replaced only
    // when decoding yields a bitmap.
    override fun getInitSuccess(s: ShareCodeInfo?) {
        if (s == null) {
            return
        }
        mShareCodeInfo = s

        share_name.text = "师傅姓名：${s.employeeName}"
        share_id.text = "ID：${s.employeeCode}"
        share_addr.text = s.branchName
        val bitmap = BitmapUtil.base64ToBitmap(s.qrCodebase64)
        if (bitmap != null) {
            share_qr.setImageBitmap(bitmap)
        }
        ViewUtils.showImage(this, share_avatar, s.headerUrl)
    }


    override fun getCouponSuccess(s: InfoPage<CounponBean>?) {
        if (s == null) {
            return
        }
        // Only a list that passes ValidateUtil.isValidate replaces the banner rows and starts the
        // scroll; otherwise the previous coupons remain.
        if (ValidateUtil.isValidate(s.list)) {
            mListAdapter!!.setData(s.list)
            share_banner.smoothScrollToPosition(mListAdapter.itemCount)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                finish()
            }

            R.id.share -> {
                val dialog = ShareDialog()
                dialog.setOnClickItem {
                    // Each share item needs the link, so all of them are skipped while the card is
                    // missing or its URL is empty.
                    if (TextUtils.isEmpty(mShareCodeInfo?.shareQRCodeUrl)) {
                        return@setOnClickItem
                    }
                    when (it) {
                        R.id.share_copy_url -> {
                            //获取剪贴板管理器：
                            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // Stores the link as a raw URI clip rather than as plain text.
                            cm.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(mShareCodeInfo!!.shareQRCodeUrl)))
                            UIHelper.shortToast("复制成功")
                        }
                        R.id.share_friend -> {
                            // A 100 x 100 sampled thumbnail is decoded again on every tap and
                            // passed along with the link.
                            val bitmap = BitmapUtil.decodeSampledBitmapFromResource(resources,
                                    R.drawable.ic_share_gome, 100, 100)
                            // The two share items differ only in the first argument, true here and
                            // false below.
                            WXShareManager.getInstance(this).shareUrlToWX(true,
                                    mShareCodeInfo!!.shareQRCodeUrl,
                                    bitmap,
                                    "领取国美优惠券，享受实惠", "国美最新优惠活动，惊喜无限，手快有，手慢无")
                        }
                        R.id.share_weixin -> {
                            val bitmap = BitmapUtil.decodeSampledBitmapFromResource(resources,
                                    R.drawable.ic_share_gome, 100, 100)
                            WXShareManager.getInstance(this).shareUrlToWX(false,
                                    mShareCodeInfo!!.shareQRCodeUrl,
                                    bitmap,
                                    "领取国美优惠券，享受实惠", "国美最新优惠活动，惊喜无限，手快有，手慢无")
                        }
                    }

                }
                dialog.show(supportFragmentManager, "ShareDialog")
            }

            R.id.share_record -> ShareRecordActivity.lanuch(this)

            R.id.share_save -> {
                // Renders the current share_qr view into a bitmap through the ViewUtil extension.
                val bitmap = with(ViewUtil) { share_qr.createBitmap() }
                val url = BitmapUtil.save(this@MyShareCodeActivity, bitmap)
                // An empty result from save counts as failure.
                if (!TextUtils.isEmpty(url)) {
                    UIHelper.shortToast("保存成功")
                } else {
                    UIHelper.shortToast("保存失败")
                }
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MyShareCodeActivity::class.java))
        }
    }
}
