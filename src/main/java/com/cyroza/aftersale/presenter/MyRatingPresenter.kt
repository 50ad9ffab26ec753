/*
 * Loads the user's ratings page by page, filtered by a score and a start date that the view sets
 * beforehand through setScore and setDate. The companion builds shared filter lists whose second
 * field is the value to pass: an empty string for "all", a score code, or a yyyy-MM-dd date.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.FilterItem
import com.cyroza.aftersale.iviewcall.IMyRatingView
import com.cyroza.aftersale.model.MyRatingModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import rx.android.schedulers.AndroidSchedulers

/**
 * @description: 我的评价Presenter
 */
class MyRatingPresenter : BasePresenter<MyRatingModel, IMyRatingView>() {


    /**
     * Both filters stay null until their setters run. requestMyRatingList reads them at call time,
     * so a setter must run before the request it should affect.
     */
    private var mScore: String? = null
    private var mDate: String? = null

    fun setScore(score: String?) {
        mScore = score
    }

    fun setDate(date: String?) {
        mDate = date
    }

    fun requestMyRatingList(pageNo: Int, pageSize: Int) {
        addSubscription(
            mModel.requestRatingList(pageNo, pageSize, mScore, mDate)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(
                    { content ->
                        mView.onLoadComplete(content?.list)
                    },
                    { e ->
                        Logger.e(e)
                        mView.showError(e.message)
                    }
                )
        )
    }

    companion object {

        /**
         * 评分筛选列表
         */
        var mScoreItems: MutableList<FilterItem>

        /**
         * 评论时间筛选列表
         */
        var mDateItems: MutableList<FilterItem>
        /**
         * The pattern has no time part, so each date filter is a whole day in the default time
         * zone.
         */
        private val mFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")

        /**
         * The lists are built once, when the companion is first initialised, so the dates are
         * fixed to that moment. If initialised on a 15th, the week entry is the 8th and the month
         * entry the 15th of the month before.
         */
        init {
            mScoreItems = ArrayList()
            mScoreItems.add(FilterItem("全部", ""))
            mScoreItems.add(FilterItem("好评", "GOOD"))
            mScoreItems.add(FilterItem("中评", "MEDIUM"))
            mScoreItems.add(FilterItem("差评", "BAD"))
            mDateItems = ArrayList()
            mDateItems.add(FilterItem("全部", ""))
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -7)
            mDateItems.add(FilterItem("最近一周", mFormat.format(calendar.time)))
            val calendar2 = Calendar.getInstance()
            // Calendar clamps a month step to the last valid day, so stepping back from a 31st
            // into a 30-day month gives the 30th.
            calendar2.add(Calendar.MONTH, -1)
            mDateItems.add(FilterItem("最近一个月", mFormat.format(calendar2.time)))
        }
    }
}
