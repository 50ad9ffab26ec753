/*
 * Collects the inputs of a cannot-install report, forwards most of them straight into
 * CannotInstallModel, and submits them. The change value is the one piece kept in the presenter,
 * and both commit overloads pass it to mModel.request. The photo overload first hands the non-fake
 * photo paths to PhotoWorkThread and only calls the model from that worker's success callback. The
 * text overload calls the model at once with no photos.
 */
package com.cyroza.aftersale.presenter

import android.text.TextUtils
import com.cyroza.aftersale.bean.Photo
import com.cyroza.aftersale.iviewcall.ICannotInstallView
import com.cyroza.aftersale.model.CannotInstallModel
import com.cyroza.aftersale.model.PhotoWorkThread
import com.cyroza.core.ui.mvpbase.BasePresenter

/**
 * 安装不了
 */
class CannotInstallPresenter : BasePresenter<CannotInstallModel, ICannotInstallView>() {

    /**
     * Set through setChange and read when a request is built, so it must be set before commit for
     * it to be sent.
     */
    private var change: String? = null

    fun setChange(change: String?) {
        this.change = change
    }

    fun setSignImageUrl(signImageUrl: String?) {
        mModel.signImageUrl = signImageUrl
    }

    /**
     * 返回 原因集合
     */
    fun getRejectReason(orderType: String?) {
        addSubscription(mModel.getRejectReason(orderType)
                .subscribe({
                    mView.getResonSuccess(it)
                },
                        {
                            mView.onCommitError(it?.message)
                        })
        )
    }


    fun commit(content: String?, photos: List<Photo>) {
        // The size check counts every entry, fake ones included. Five entries with one fake pass
        // and send four paths, while three entries fall to the else branch.
        if (photos.size >= 4 && photos.size <= 6) {

            val paths = mutableListOf<String>()

            photos.filterNot(Photo::isFake).forEach {
                paths.add(it.url)
            }

            PhotoWorkThread.newInstance()
                    .addPhotos(paths)
                    .setCallback(
                            object : PhotoWorkThread.Callback {

                                override fun onSuccess(urls: ArrayList<Photo>) {
                                    addSubscription(mModel.request(content, urls, change)
                                            .subscribe({
                                                mView.onCommitSuccess()
                                            },
                                                    {
                                                        mView.onCommitError(it.message)
                                                    }))
                                }

                                override fun onFailed(e: Throwable) {
                                    // The failure callback goes through postMainUI before touching
                                    // the view. After trimIndent the message is two lines: the
                                    // exception message, printed as null when absent, over the
                                    // fixed text.
                                    postMainUI {
                                        mView.onCommitError(
                                                """
    ${e.message}
    图片上传失败，请稍后再试
    """.trimIndent())
                                    }
                                }
                            }
                    )
                    .start()
        } else {
            postMainUI { mView.onCommitError("必须上传3-5张图片") }
        }
    }

    fun commit(content: String?) {

        // Null or empty text stops here before any request, and otherwise the request is sent with
        // a null photo list.
        if (TextUtils.isEmpty(content)) {
            mView.onCommitError("请填写描述")
            return
        }

        addSubscription(mModel.request(content, null, change)
                .subscribe({ mView.onCommitSuccess() }
                        , { mView.onCommitError(it?.message) }))
    }

    fun setUnableServiceType(unableInstallType: String?) {
        mModel.setUnableInstallType(unableInstallType)
    }

    var type: Int
        get() = mModel.type
        set(type) {
            mModel.type = type
        }
    var payMoney: Int
        get() = mModel.payMoney
        set(money) {
            mModel.payMoney = money
        }
    var insOrderId: String?
        get() = mModel.insOrderId
        set(insOrderId) {
            mModel.insOrderId = insOrderId
        }
}
