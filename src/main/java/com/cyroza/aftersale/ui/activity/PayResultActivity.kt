/*
 * Shows a paid amount passed in as the price extra. When the return view is clicked, it closes and
 * broadcasts a pay_success RxBus event so other screens can react.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cyroza.aftersale.R
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.mvpbase.BaseModel

import kotlinx.android.synthetic.main.activity_pay_result.*

class PayResultActivity : BaseActivity<BaseModel>()  {

    companion object {
        fun launch(context: Context,price: String){
            val intent = Intent(context,PayResultActivity::class.java  )
            intent.putExtra("price",price)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        val price= intent.getStringExtra("price")
        // The amount is wrapped with a yuan sign and spaces, so 12.50 shows as " ￥12.50 ".
        priceResult.text=" ￥${price} "
        priceResultReturn.setOnClickListener {
            finish()
            RxBusManager.post("pay_success","")
        }
    }
}
