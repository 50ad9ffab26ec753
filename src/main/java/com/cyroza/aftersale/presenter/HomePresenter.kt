/*
 * Drives the home screen: init reads the logged-in user from the model and hands it to the view on
 * the main thread, and requestConfig fetches configuration from the model. Both subscriptions are
 * registered through addSubscription. The config path stores the result as JSON in preferences
 * before asking ConfigManager to reload, so the write comes first.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IHomeView
import com.cyroza.aftersale.model.ConfigManager
import com.cyroza.aftersale.model.HomeModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PreferenceUtil
import com.fennotix.volley.utils.GsonUtil
import rx.android.schedulers.AndroidSchedulers

/**
 * @description: 首页的Presenter
 */
class HomePresenter : BasePresenter<HomeModel, IHomeView>() {

    /**
     * 初始化
     */
    fun init() {
        // Null users are filtered out, so updateUI runs only with a present user and the !! here
        // cannot throw.
        addSubscription(mModel.getLoginUser().filter { u -> u != null }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { u -> mView.updateUI(u!!) },
            { Logger.e(it) }
        ))
    }

    /**
     * 请求配置信息
     */
    fun requestConfig() {
        addSubscription(mModel.requestConfig().subscribe(
            { configs ->
                // 保存configs至preference
                PreferenceUtil.putString("configs", GsonUtil.toJson(configs))
                // The forced reload runs only after the new "configs" JSON has been stored.
                ConfigManager.instance.forceLoadConfig()
            },
            { Logger.e(it) }
        ))
    }
}
