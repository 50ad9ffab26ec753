/*
 * Loads a summary and three paged record lists: coupon details, invited members and account
 * entries. All three lists share one pageNo counter. A refresh resets it to 1 and clears the
 * caller's adapter when data arrives. A loadMore increments it first and steps it back if that
 * request fails. Because the counter is shared, a list should be refreshed before paging it, or it
 * continues from another list's page. setFrom selects the account endpoint.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.AccountDetail
import com.cyroza.aftersale.bean.CouponDetail
import com.cyroza.aftersale.bean.MemberDetail
import com.cyroza.aftersale.bean.RecordSummery
import com.cyroza.aftersale.bean.parser.AccountDetailParser
import com.cyroza.aftersale.bean.parser.CouponDetailParser
import com.cyroza.aftersale.bean.parser.MemberDetailParser
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class ShareRecordModel : BaseModel() {

    /**
     * Fixed page size sent with every list request.
     */
    private val pageSize = 20
    /**
     * One-based page counter shared by the coupon, member and account lists.
     */
    private var pageNo = 1

    /**
     * Chooses the account endpoint. Null or any unrecognised value falls through to incomeDetail.
     */
    private var from: String? = null

    /**
     * timeFlag is always sent here, unlike the list requests, which drop it when it is 0.
     */
    fun getSummaryData(timeFlag: Int): Observable<RecordSummery> {
        return RequestBuilder.create(RecordSummery::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/shark/member/summaryData")
            .put("timeFlag", timeFlag)
            .build()
            .run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data as RecordSummery? }
    }

    fun couponRefresh(timeFlag: Int, clearAdapter: Action0): Observable<List<CouponDetail>> {
        // The reset happens when refresh is called, and getCouponData builds the request at once,
        // so that request carries page 1.
        pageNo = 1
        return getCouponData(timeFlag).doOnNext { clearAdapter.call() }
    }
    fun couponLoadMore(timeFlag: Int): Observable<List<CouponDetail>> {
        // A failed load steps it back, so the next call asks for the same page again.
        pageNo++
        val requestedPage = pageNo
        // Example: pageNo is 2, loadMore makes it 3 and the request fails. If nothing changed
        // pageNo meanwhile, it goes back to 2. If a refresh reset it to 1 in between, the check
        // skips the decrement.
        return getCouponData(timeFlag).doOnError { if (pageNo == requestedPage) pageNo-- }
    }
    private fun getCouponData(timeFlag: Int): Observable<List<CouponDetail>> {
        return RequestBuilder.create()
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/shark/member/couponsDetail")
            .parser(CouponDetailParser())
            .put("pageSize", pageSize)
            .put("pageNo", pageNo)
            .apply { if (timeFlag != 0) put("timeFlag", timeFlag) }
            .build()
            .run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data as List<CouponDetail>? }
    }

    fun memberRefresh(timeFlag: Int, clearAdapter: Action0): Observable<List<MemberDetail>> {
        pageNo = 1
        return getMemberData(timeFlag).doOnNext { clearAdapter.call() }
    }
    fun memberLoadMore(timeFlag: Int): Observable<List<MemberDetail>> {
        pageNo++
        val requestedPage = pageNo
        // Uses the same guarded rollback as couponLoadMore.
        return getMemberData(timeFlag).doOnError { if (pageNo == requestedPage) pageNo-- }
    }
    private fun getMemberData(timeFlag: Int): Observable<List<MemberDetail>> {
        return RequestBuilder.create()
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/shark/member/inviteMemDetail")
            .parser(MemberDetailParser())
            .put("pageSize", pageSize)
            .put("pageNo", pageNo)
            .apply { if (timeFlag != 0) put("timeFlag", timeFlag) }
            .build()
            .run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data as List<MemberDetail>? }
    }

    fun accountRefresh(clearAdapter: Action0): Observable<List<AccountDetail>> {
        pageNo = 1
        return getAccountData().doOnNext { clearAdapter.call() }
    }
    fun accountLoadMore(): Observable<List<AccountDetail>> {
        pageNo++
        val requestedPage = pageNo
        return getAccountData().doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    /**
     * The endpoint is chosen when the request is built, so calling setFrom later only affects
     * later refreshes and pages.
     */
    private fun getAccountData(): Observable<List<AccountDetail>> {
        // The endpoint depends on which record list the screen was opened for
        val url = if ("use_coupon" == from)
            "https://aftersale.example/app/shark/member/useCouponDetail"
        else if ("good" == from)
            "https://aftersale.example/app/shark/member/productIncomeDetail"
        else
            "https://aftersale.example/app/shark/member/incomeDetail"
        return RequestBuilder.create()
            .requestMethod(Request.Method.GET)
            .url(url)
            .parser(AccountDetailParser())
            .put("pageSize", pageSize)
            .put("pageNo", pageNo)
            .build()
            .run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The cast is to a nullable list, so missing data reaches subscribers as null.
                it.data as List<AccountDetail>?
            }
    }

    /**
     * The value is stored unchecked and only read by getAccountData.
     */
    fun setFrom(from: String?) {
        this.from = from
    }
}
