/*
 * Hosts the app's four-tab main screen and runs a queue that shows startup prompts one at a time.
 * initView builds the tabs and the pager, registerMessage and initView subscribe to RxBus events,
 * and initDialog fills the queue. Prompt codes wait in mQueue, and processDialog takes the head
 * only while mNowDialog is null. Each prompt's close path clears mNowDialog and calls
 * processDialog again: the notify callback, the permission result, the location_dialog_dismiss
 * event, or a missing tip image. AlarmHandler re-checks location permission and the location
 * service every ten minutes and adds prompts to the same queue.
 */
package com.cyroza.aftersale.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.TabItemInfo
import com.cyroza.aftersale.helper.MapHelper
import com.cyroza.aftersale.iviewcall.listener.NotifyCallback
import com.cyroza.aftersale.model.AppUpdateManager
import com.cyroza.aftersale.model.LocationManager
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.model.NotifyCationManager
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.aftersale.presenter.SettingPresenter
import com.cyroza.aftersale.push.UpPushDevice
import com.cyroza.aftersale.ui.adapter.MainViewPagerAdapter
import com.cyroza.aftersale.ui.dialog.SafeNoticeDialog
import com.cyroza.aftersale.ui.fragment.HomeFragment
import com.cyroza.aftersale.ui.fragment.MeFragment
import com.cyroza.aftersale.ui.fragment.OrderFragment
import com.cyroza.aftersale.ui.fragment.UnHandlerOrderFragment
import com.cyroza.aftersale.ui.view.RedPointView
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.UIHelper
import com.google.android.material.tabs.TabLayout
import com.tbruyelle.rxpermissions.RxPermissions
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.android.synthetic.main.act_main.*
import rx.android.schedulers.AndroidSchedulers

/**
 * Des: 首页
 */
class MainActivity : StatisticsActivity<EmptyPresenter>(), AppUpdateManager.IUpdateCallback {
    /**
     * Assigned in initView; onActivityResult reads it, so it must not run before onCreate.
     */
    private lateinit var mAdapter: MainViewPagerAdapter
    /**
     * Keyed by tab position 0..3 and passed whole to the pager adapter, so tab order and page
     * order match.
     */
    private val mListTabItems = SparseArray<TabItemInfo>()
    /**
     * Badge inside the second tab's custom view; it stays null until initView finds it.
     */
    private var mAllUnReadView: RedPointView? = null//未处理未读数
    private var mRxPermissions: RxPermissions? = null
    private var appUpdateManager: AppUpdateManager? = null

    //每十分钟检测一次定位权限和GPS
    private val mMainHandler = AlarmHandler(this)
    /**
     * Holds the code of the prompt now on screen; while it is non-null, processDialog shows
     * nothing new.
     */
    private var mNowDialog: Any? = null
    /**
     * Pending prompt codes in arrival order, handled first-in first-out by processDialog.
     */
    private val mQueue = LinkedList<Any>()
    /**
     * Kept so onDestroy can detach the notify callback from the manager.
     */
    private var manager: NotifyCationManager? = null
    /**
     * Hands the result to the page of the currently selected tab before the base class sees it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val selectedTab: Int = tab_layout.selectedTabPosition
        val item = mAdapter.getItem(selectedTab)
        item.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        initView()
        registerMessage()
       //定位
        LocationManager.getInstance().startLocation(this) {
            //没有回调接口
        }
        initDialog()
        //判断registerId是否为空 不为空就上传
        val registerId = PreferenceUtil.getString("sp_jpush_regid", "")
        // The stored registration id is uploaded only when it is non-empty, and the same value
        // fills both arguments.
        if (!TextUtils.isEmpty(registerId)) {
            UpPushDevice.uploadJPush(registerId, registerId)
        }
    }

    /**
     * Trace: SAFE is queued and shown at once, or skipped if there is no tip image. A queued
     * NOTIFYCATION is added synchronously here. PERMISSION and GPS are only added later, when the
     * handler message runs, so they wait behind both.
     */
    private fun initDialog() {
        mQueue.add(SAFE)//图片
        processDialog()
        // Posted rather than called directly, so checkLocation runs on a later main-loop pass; it
        // also starts the ten-minute cycle.
        mMainHandler.sendEmptyMessage(NOTIFYCATION)//定位检测
        val notifyCationManager = NotifyCationManager.getInstance()
        if (notifyCationManager.isShowNotification()) {
            mQueue.addLast(NOTIFYCATION)//通知
            processDialog()
        }
    }

    //注册消息
    private fun registerMessage() {
        //会话失效后退出登录
        RxBusManager.register<String>(this, "session_invalid", String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .takeFirst { true }
            .subscribe(
                {
                    // takeFirst ends the subscription after the first event, so only one logout
                    // happens; the event's string is shown as the toast.
                    SettingPresenter.processLogout(this)
                    UIHelper.shortToast(it)
                },
                {
                    Logger.e(it)
                }
            )

        RxBusManager.register<String>(this, "new_version", String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Created lazily on the first new_version event and reused for later ones.
                    if (appUpdateManager == null) {
                        appUpdateManager =
                            AppUpdateManager.newInstance(this)
                    }
                    appUpdateManager!!.checkUpdate(false, false, this)
                }
            )

        RxBusManager.register<String>(this, "location_dialog_dismiss", String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    //到设定页,可能已经有权限
                    mNowDialog = null
                    // The GPS prompt keeps mNowDialog set until this event arrives; clearing it
                    // lets the queue move on.
                    processDialog()
                })
    }

    fun unRegisterMessage() {
        RxBusManager.unregister(this)
    }

    override fun onDestroy() {
        unRegisterMessage()
        LocationManager.getInstance().stopLocation()
        if (manager != null) {
            manager?.setCallback(null)
        }
        // Clearing the prompt state and the pending timer message stops the handler from adding
        // prompts after destruction.
        mNowDialog = null
        mQueue.clear()
        mMainHandler.removeMessages(NOTIFYCATION)
        super.onDestroy()
    }

    override fun isToolbarEnable(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    private fun checkLocation() {
        // A PERMISSION prompt is queued if either location permission is missing. The GPS check
        // below is independent, so one pass can queue both.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            mQueue.addLast(PERMISSION)//权限
            processDialog()
        }
        if (!MapHelper.isLocServiceEnable(applicationContext)) {
            mQueue.addLast(GPS)//GPS
            processDialog()
        }
    }

    private fun addPermissionDialogAndTimer() {
        checkLocation()
        // Re-posts the same message, so every run schedules the next one and the check repeats
        // every ALERM_TIME.
        mMainHandler.sendEmptyMessageDelayed(NOTIFYCATION, ALERM_TIME)
    }

    private fun initView() {

        //初始化数据
        mListTabItems.put(0, TabItemInfo(HomeFragment::class.java, getString(R.string.main_home), R.drawable.tab1))
        mListTabItems.put(1, TabItemInfo(UnHandlerOrderFragment::class.java, getString(R.string.main_unhandler), R.drawable.tab2))
        mListTabItems.put(2, TabItemInfo(OrderFragment::class.java, getString(R.string.main_order), R.drawable.tab3))
        mListTabItems.put(3, TabItemInfo(MeFragment::class.java, getString(R.string.main_me), R.drawable.tab4))

        //初始化tab
        val inflater = LayoutInflater.from(this)
        val count = mListTabItems.size()
        // The post-increment tests i before raising it: with count 4, the body runs with i = 1..4
        // and reads entries i - 1 = 0..3.
        var i = 0
        if (mListTabItems.size() > 0) {
            while (i++ < count) {
                val tabView = inflater.inflate(R.layout.view_main_tab_item, null, false)
                val textView = tabView.findViewById<View>(R.id.tv_tab_name) as TextView
                // i == 2 is the second tab, the unhandled-orders page, which carries the unread
                // badge.
                if (i == 2) {
                    mAllUnReadView = tabView.findViewById(R.id.tv_unread_num)
                }
                textView.text = mListTabItems.get(i - 1).mName
                textView.setCompoundDrawablesWithIntrinsicBounds(0, mListTabItems.get(i - 1).mResId, 0, 0)
                tab_layout.addTab(tab_layout.newTab().setCustomView(tabView))
            }

        }

        //初始化pager
        mAdapter = MainViewPagerAdapter(supportFragmentManager, mListTabItems)
        vp_content.adapter = mAdapter
        // The pager updates the tab strip on swipes, and the listener below moves the pager on tab
        // taps, without animation.
        vp_content.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                vp_content.setCurrentItem(position, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        //未处理订单数
        RxBusManager.register<Int>(
            this,
            "all_un_handle_num",
            Int::class.java
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mAllUnReadView?.setUnRedNumText(it) },
                { Logger.e(it) })
    }

    /**
     * Nothing happens when the update check finds no new version.
     */
    override fun processNoUpdata() {

    }

    companion object {

        /**
         * 10 × 60 × 1000 = 600000 ms, which is ten minutes between location checks.
         */
        private const val ALERM_TIME = 10 * 60 * 1000L
        /**
         * Also used as the handler message id for the periodic check, besides being a queue code.
         */
        private const val NOTIFYCATION = 1//通知
        private const val PERMISSION = 2//权限
        private const val GPS = 6
        private const val SAFE = 7

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so this
            // screen becomes the only one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Shows at most one prompt. Calls made while one is active, or with an empty queue, return and
     * leave the queue untouched.
     */
    private fun processDialog() {
        if (mNowDialog != null) {
            return
        }
        if (mQueue.size == 0) {
            return
        }
        // The head is removed before it is shown, so each queued entry is handled once.
        val any = mQueue.removeFirst() ?: return
        mNowDialog = any
        if (any is Int) {
            if (any == NOTIFYCATION) {
                manager = NotifyCationManager.getInstance()
                manager?.setCallback(mNotifyCallback)
                // mNotifyCallback.closeNotify is what frees the queue after this prompt.
                manager?.processNotifycation()
            } else if (any == PERMISSION) {
                if (mRxPermissions == null) {
                    mRxPermissions = RxPermissions(this)
                }
                mRxPermissions!!
                    .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The granted flag is not read: whatever the choice, the queue advances
                        // and location is started again.
                        mNowDialog = null
                        processDialog()
                        LocationManager.getInstance().startLocation(this, null)
                    }, {
                        // On an error the message is toasted and the queue still advances.
                        UIHelper.shortToast(it.message)
                        mNowDialog = null
                        processDialog()

                    })
            } else if (any == GPS) {
                // mNowDialog stays set here and is cleared only by the location_dialog_dismiss
                // event.
                DialogActivity.launch(this)
            } else if (any == SAFE) {
                val loginUser = LoginManager.getInstance().loginUser
                var url: String? = loginUser?.tipImg
                // With no tip image for the logged-in user, or no user at all, this prompt is
                // skipped and the next one is shown.
                if (url.isNullOrEmpty()) {
                    mNowDialog = null
                    processDialog()
                } else {
                    // A value without the http: scheme gets that prefix before it is passed to the
                    // dialog.
                    if (!url.startsWith("http:")) // 接口给的url没有http头
                    {
                        url = "http:$url"
                    }
                    showSafeDialog(url)
                }

            }
        }
    }

    /**
     * Shared by the notification prompt and the safety dialog; either closing frees mNowDialog and
     * shows the next prompt.
     */
    private val mNotifyCallback = object : NotifyCallback {
        override fun closeNotify() {//窗口退出以后
            mNowDialog = null
            processDialog()
        }
    }

    /**
     * The callback is set before show, so closing the dialog advances the queue.
     */
    private fun showSafeDialog(url: String) {
        val dialog = SafeNoticeDialog()
        dialog.setCallback(mNotifyCallback, url)
        dialog.show(supportFragmentManager, "SafeNoticeDialog")
    }

    //定位用的
    private class AlarmHandler(activity: MainActivity) : Handler() {
        /**
         * Delayed messages can outlive the activity, so it is held weakly; a cleared reference
         * makes the message do nothing.
         */
        private val mActivityWeakReference: WeakReference<MainActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when {
                // Each message runs one location check, and that check posts the next delayed
                // message.
                msg.what == NOTIFYCATION -> {
                    val activity = mActivityWeakReference.get()
                    activity?.addPermissionDialogAndTimer()
                }

            }
            super.handleMessage(msg)
        }
    }


}
