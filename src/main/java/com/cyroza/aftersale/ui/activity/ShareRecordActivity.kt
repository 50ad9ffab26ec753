/*
 * Shows share statistics for a chosen period and links each figure to a detail screen. onCreate
 * preselects the today tab. Through selectItem, this sets mNowTimeType to 1, shows a progress
 * dialog and requests a summary from the view model. The result is observed on the main thread and
 * written into the count and commission views. Period taps go through onClick, which ignores the
 * tab that is already selected. The other taps open detail screens, passing either mNowTimeType or
 * 0 and text read back from views that showSummary filled, so those values reflect the last loaded
 * summary.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RecordSummery
import com.cyroza.aftersale.model.ShareRecordModel
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_share_record.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 分享记录
 */
class ShareRecordActivity : BaseActivity<ShareRecordModel>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_record)
        mToolbarLayout.setTitle(R.string.share_record)
        selectItem(per_today.id)
        record_coupon_title.setOnClickListener(this)
        record_all_member_title.setOnClickListener(this)
        record_use_coupon_title.setOnClickListener(this)
        record_good_title.setOnClickListener(this)
        per_today.setOnClickListener(this)
        per_yesterday.setOnClickListener(this)
        per_month.setOnClickListener(this)
        record_show_left.setOnClickListener(this)
        record_show_right.setOnClickListener(this)
    }

    companion object {
        fun lanuch(context: Context) {
            context.startActivity(Intent(context, ShareRecordActivity::class.java))
        }
    }

    private fun getSummaryData() {
        // mNowTimeType is read at the moment of this call, so selectItem must set it before
        // calling.
        addSubscription(mViewModel.getSummaryData(mNowTimeType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showSummary(it) }, { onError(it) }))
    }

    /**
     * A null summary only dismisses the dialog and leaves the previously shown values on screen.
     */
    private fun showSummary(recordSummery: RecordSummery?) {
        dismissProgressDialog()
        if (recordSummery == null) {
            return
        }
        // Count fields are converted with toString, whereas commission and income fields are
        // assigned as they are.
        record_coupon_num.text = recordSummery.receiveCouponsTotal.toString()
        record_coupon_receive.text = recordSummery.claimCommission
        record_all_member_num.text = recordSummery.inviteMembersTotal.toString()
        record_all_member_receive.text = recordSummery.pullNewCommission
        record_use_coupon.text = recordSummery.orderCouponTotal.toString()
        record_use_coupon_receive.text = recordSummery.couponCommission
        record_good_num.text = recordSummery.orderSkuTotal.toString()
        record_good_receive.text = recordSummery.skuCommission
        all_receive.text = recordSummery.anticipateIncome
        record_use_coupon_num.text = recordSummery.receiveCouponsNum.toString()
        record_member_num.text = recordSummery.inviteMembersNum.toString()
    }

    /**
     * e may be null, in which case a null message is passed to the toast.
     */
    fun onError(e: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(e?.message)
    }

    /**
     * Period code sent to the model and to detail screens: 1 for today, 2 for yesterday, 3 for
     * month; only selectItem changes it.
     */
    private var mNowTimeType: Int = 1//实时日期
    fun selectItem(res: Int) {
        per_today.isSelected = res == per_today.id
        per_yesterday.isSelected = res == per_yesterday.id
        per_month.isSelected = res == per_month.id
        // Any id other than the month and yesterday tabs, including today's, falls to 1; for
        // example selectItem(per_yesterday.id) sets 2.
        mNowTimeType = when (res) {
            per_month.id -> 3
            per_yesterday.id -> 2
            else -> 1
        }
        // Every selection reloads the summary under a progress dialog that showSummary or onError
        // dismisses.
        showProgressDialog(R.string.loading_txt)
        getSummaryData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            per_today.id -> {
                // Tapping the active tab returns early, so the same period is not loaded again.
                if (per_today.isSelected) {
                    return
                }
                selectItem(v.id)
            }
            per_yesterday.id -> {
                if (per_yesterday.isSelected) {
                    return
                }
                selectItem(v.id)
            }
            per_month.id -> {
                if (per_month.isSelected) {
                    return
                }
                selectItem(v.id)
            }
            record_show_left.id -> {
                // The left and right links pass the current period, while the coupon and
                // all-member titles pass 0 instead.
                MemberDetailActivity.launch(this, mNowTimeType, record_member_num.text.toString())
            }
            record_coupon_title.id -> {
                // Passes the text of record_use_coupon, which showSummary fills with
                // orderCouponTotal.
                CouponDetailActivity.launch(this,0,record_use_coupon.text.toString())
            }
            record_all_member_title.id -> {
                MemberDetailActivity.launch(this,0,record_all_member_num.text.toString())
            }
            record_show_right.id -> {
                CouponDetailActivity.launch(this, mNowTimeType, record_use_coupon_num.text.toString())
            }
            record_good_title.id -> {
                // Account details get the commission text plus a string key, "good" or
                // "use_coupon", naming the category.
                AccountDetailActivity.launch(this, record_good_receive.text.toString(),"good")
            }
            record_use_coupon_title.id -> {
                AccountDetailActivity.launch(this, record_use_coupon_receive.text.toString(),"use_coupon")
            }
        }
    }



}
