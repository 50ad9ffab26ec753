/*
 * Shows the detail of one delay order, fetched through DelayOrderDetailPresenter by the id that
 * launch puts in the intent. onCreate registers the activity as the presenter's view before
 * initView starts the request, and the presenter answers through loadComplete, which fills every
 * field and stores the customer phone. The phone click handler dials that stored number, and
 * getAddress reads the presenter's cached order.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.DelayDetailInfo
import com.cyroza.aftersale.iviewcall.IDelayOrderDetailView
import com.cyroza.aftersale.presenter.DelayOrderDetailPresenter
import com.cyroza.aftersale.ui.adapter.DelayOrderListAdapter
import com.cyroza.core.utils.NumberUtil

/**
 *  延保详情
 */
class DelayDetailActivity : BaseOrderDetailActivity<DelayOrderDetailPresenter>(),
  IDelayOrderDetailView {

  /**
   * Read by the dial click handler; it stays empty until loadComplete stores the customer phone.
   */
  private var mCustomerPhone = ""

  companion object {
    /**
     * orderId may be null; it is stored under the "orderId" key that initView reads back.
     */
    fun launch(context: Context, orderId: String?) {
      val intent = Intent(context, DelayDetailActivity::class.java)
      intent.putExtra("orderId", orderId)
      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_delay_detail)
    // The view must be set before initView, because initView starts the detail request whose
    // result is delivered to this view.
    mPresenter.setIView(this)
    initView()
  }

  override fun initView() {
    super.initView()
    mToolbarLayout.setTitle(R.string.delay_order_detail)
    val orderId = intent.getStringExtra("orderId")
    mPresenter.getOrderDetail(orderId)
    // mCustomerPhone is read at click time, so the handler dials whatever number loadComplete
    // stored after this listener was set.
    findViewById<TextView>(R.id.tv_phone).setOnClickListener {
      val intent =
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mCustomerPhone"))
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      startActivity(intent)
    }
  }

  /**
   * 获得地址
   */
  override fun getAddress(): Array<String>? {
    // Returns the booking city and the customer address only when the cached order and its book
    // both exist, otherwise null.
    val orderDetailInfo = mPresenter.orderDetailInfo
    if (orderDetailInfo != null && orderDetailInfo.book != null) {
      return arrayOf(orderDetailInfo.book.addrCityX, orderDetailInfo.customerAddr)
    }
    return null
  }

  /**
   * 数据加载完成
   */
  override fun loadComplete(info: DelayDetailInfo) {
    showContentView()
    geoCode()
    findViewById<TextView>(R.id.install_order_no).text = getString(R.string.delay_num, info.insExtOrderId)
    findViewById<TextView>(R.id.tv_order_status).text = DelayOrderListAdapter.getOrderState(info.orderState.name)
    findViewById<TextView>(R.id.tv_user_name).text = info.customerName
    findViewById<TextView>(R.id.tv_phone).text = info.customerPhone
    findViewById<TextView>(R.id.tv_address).text = "联系地址:${info.customerAddr}"
    mCustomerPhone = info.customerPhone
    // A valid number shows ic_phone and enables clicks; any other value shows ic_call_dis and
    // turns clicks off, so the dial handler cannot fire.
    if (mPresenter.isPhoneValid(mCustomerPhone)) {
      findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(
          null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
      findViewById<TextView>(R.id.tv_phone).isClickable = true
    } else {
      findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(
          null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
      findViewById<TextView>(R.id.tv_phone).isClickable = false
    }
    findViewById<TextView>(R.id.tv_install_no).text = info.insOrderId
    if (info.insureGood != null) {
      findViewById<TextView>(R.id.tv_good_name).text = info.insureGood.extInsureGoodName
      findViewById<TextView>(R.id.tv_good_no).text = info.insureGood.extInsureGoodCode
      // salePrice is divided by 100 before formatting, so a stored 12990 is passed on as 129.9.
      findViewById<TextView>(R.id.tv_sale_price).text =
        "￥${NumberUtil.format2Double(info.insureGood.salePrice * 1.0 / 100)}"
    } else if (info.good != null) {
      findViewById<TextView>(R.id.tv_good_name).text = "暂无商品名称"
      findViewById<TextView>(R.id.tv_good_no).text = "暂无商品编码"
    }
    findViewById<TextView>(R.id.tv_main_brand).text = info.good?.brandName
    findViewById<TextView>(R.id.tv_main_kind).text = info.good?.categoryName
    findViewById<TextView>(R.id.tv_main_type).text = info.good?.goodMode
    // Empty times default to the whole day and are written back into info.book. A booking with
    // only bookDay set therefore shows "bookDay 00:00:00~23:59:59".
    info.book?.let {
      if (TextUtils.isEmpty(it.bookTimeStart)) {
        it.bookTimeStart = "00:00:00"
      }
      if (TextUtils.isEmpty(it.bookTimeEnd)) {
        it.bookTimeEnd = "23:59:59"
      }
      findViewById<TextView>(R.id.tv_book_time).text = "预约时间:${String.format(
          "%s %s~%s",
          it.bookDay,
          it.bookTimeStart,
          it.bookTimeEnd
      )}"
    }
  }

  override fun getProgressBg(): Int {
    return R.color.bg_main
  }

  override fun hasBaseLayout(): Boolean {
    return true
  }
}
