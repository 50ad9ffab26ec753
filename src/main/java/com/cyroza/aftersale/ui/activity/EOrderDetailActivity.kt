/*
 * Shows one order's details for the id passed as the "orderId" extra. onCreate reads that id, sets
 * up the service list, and then requests the detail through EOrderModel.requestOrderDetaile. When
 * a non-null result arrives, its eorder fields fill the text views, eorderMeasureList goes to
 * DetailServiceAdapter, and each entry in parts is rendered as four label rows. Money values
 * arrive in hundredths and are divided by 100 before display; request errors are only logged.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.EOrderDetail
import com.cyroza.aftersale.helper.EOrderUtil
import com.cyroza.aftersale.model.EOrderModel
import com.cyroza.aftersale.ui.adapter.DetailServiceAdapter
import com.cyroza.aftersale.ui.view.OrderItemLayout
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.Logger

import kotlin.jvm.JvmStatic

class EOrderDetailActivity : BaseActivity<EOrderModel>() {

    companion object {
        private const val ORDER_ID = "orderId"

        @JvmStatic
        fun launch(context: Context, orderId: String?) {
            val intent = Intent(context, EOrderDetailActivity::class.java)
            // NEW_TASK lets launch be called with a context that is not an Activity, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }
    private lateinit var mAdapter: DetailServiceAdapter
    private var mOrderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_e_order_detail)
        mToolbarLayout.setTitle(R.string.order_detail)
        // Read before initView and initData, because both of them use it.
        mOrderId = intent.getStringExtra(ORDER_ID)
        initView()
        initData()
    }

    private fun initView() {
        // The order number shows at once, before the detail request returns.
        findViewById<TextView>(R.id.install_order_no).text = getString(R.string.e_order_num, mOrderId)
        val manager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(R.id.detail_service_recycler).layoutManager = manager
        mAdapter = DetailServiceAdapter()
        findViewById<RecyclerView>(R.id.detail_service_recycler).adapter = mAdapter


    }

    private fun initData() {
        // A null result leaves every view at its layout defaults.
        mViewModel.requestOrderDetaile(mOrderId).subscribe({
            if (it != null) {
                findViewById<TextView>(R.id.tv_order_status).setText(EOrderUtil.getState(this,it.eorder.orderState.desc))
                findViewById<TextView>(R.id.tv_user_name).text = it.eorder.customerName
                findViewById<TextView>(R.id.tv_phone).text = it.eorder.customerPhone
                findViewById<OrderItemLayout>(R.id.item_station_code).setContent(R.string.e_market_code, it.eorder.storeCode)
                findViewById<OrderItemLayout>(R.id.item_station_name).setContent(R.string.e_market_name, it.eorder.storeName)
                findViewById<OrderItemLayout>(R.id.item_shop_code).setContent(R.string.e_net_code, it.eorder.stationCode)
                findViewById<OrderItemLayout>(R.id.item_shop_name).setContent(R.string.e_net_name, it.eorder.stationName)
                // Multiplying by 1.0 forces Double division: a payMoney of 12345 shows as
                // "123.45元", and 1500 shows as "15.0元" because Double.toString keeps one decimal
                // place.
                findViewById<OrderItemLayout>(R.id.item_account).setContent(R.string.e_get_money, (1.0 * it.eorder.payMoney / 100) .toString() + "元")
                findViewById<OrderItemLayout>(R.id.item_create_time).setContent(R.string.e_create_time, it.eorder.createTime)
                findViewById<TextView>(R.id.tv_category_desc).text = it.eorder.cateName
                findViewById<TextView>(R.id.tv_good_name).text  = it.eorder.goodName
                findViewById<TextView>(R.id.tv_brand_name).text  = it.eorder.brandName
                findViewById<TextView>(R.id.tv_fault_desc).text  = it.eorder.faultDesc

                // The adapter is redrawn explicitly after its data is replaced.
                mAdapter.setData(it.eorderMeasureList)
                mAdapter.notifyDataSetChanged()
                initPart(it.parts)
                // The total reuses payMoney, the same value as the amount row above, formatted
                // through R.string.rmb_format.
                findViewById<TextView>(R.id.tv_all_price).text = getString(R.string.rmb_format, (1.0 * it.eorder.payMoney / 100).toString())
            }
        }, {
            Logger.e(it)
        })
    }

    /**
     * Appends four rows per part to receipt_accessories_details, in the order name, unit price,
     * quantity, amount; a null or empty list leaves the section untouched.
     */
    private fun initPart(parts: List<EOrderDetail.Part>?) {
        if (parts == null || parts.isEmpty()) {
            return
        }
        // The section is made visible only here, once at least one part exists.
        findViewById<LinearLayout>(R.id.receipt_accessories_details).visibility = View.VISIBLE
        val inflater = LayoutInflater.from(this)
        var i=0
        val j=parts.size-1
        while(true){
            val part = parts.get(i)
            // Inflated with the parent so it gets the parent's layout params, but not attached
            // (false), so each row can be added below in a chosen order.
            val amountView = inflater.inflate(R.layout.vw_order_content_line, findViewById<LinearLayout>(R.id.receipt_accessories_details), false) as OrderItemLayout
            val nameView = inflater.inflate(R.layout.vw_order_content_line, findViewById<LinearLayout>(R.id.receipt_accessories_details), false) as OrderItemLayout
            val numView = inflater.inflate(R.layout.vw_order_content_line, findViewById<LinearLayout>(R.id.receipt_accessories_details), false) as OrderItemLayout
            val unitPriceView = inflater.inflate(R.layout.vw_order_content_line, findViewById<LinearLayout>(R.id.receipt_accessories_details), false) as OrderItemLayout
            // Part amount and unit price are also in hundredths: a partMonney of 2550 shows as
            // 25.5.
            val money = (1.0 * part.partMonney / 100).toString()
            amountView.setContent(R.string.accessories_money, getString(R.string.rmb_format, money))
            val price = (1.0 * part.unitPrice / 100).toString()
            unitPriceView.setContent(R.string.accessories_unit_price, getString(R.string.rmb_format, price))
            nameView.setContent(R.string.accessories_name, part.partName)
            numView.setContent(R.string.accessories_num, part.partNumber.toString())
            findViewById<LinearLayout>(R.id.receipt_accessories_details).addView(nameView)
            findViewById<LinearLayout>(R.id.receipt_accessories_details).addView(unitPriceView)
            findViewById<LinearLayout>(R.id.receipt_accessories_details).addView(numView)
            findViewById<LinearLayout>(R.id.receipt_accessories_details).addView(amountView)
            // i is compared before it is incremented, so the loop stops after the last index: with
            // 3 parts, j is 2 and rows are built for 0, 1 and 2. The empty check above keeps
            // parts.get(0) from failing.
            if(i++ == j)break
        }
    }

}
