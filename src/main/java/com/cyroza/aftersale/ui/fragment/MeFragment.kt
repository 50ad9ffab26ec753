/*
 * Builds the logged-in user's "me" page: avatar, app version, score summary and a menu of entries
 * that open other activities or web pages. onViewCreated wires the click listeners, fills views
 * from LoginManager's current user and a stored new-version string, then calls mPresenter.init().
 * Results arrive through the IMeView callbacks (updateScore, getScnSuccess, onError,
 * hideProgress), which also close the progress dialog that onClick opens before presenter
 * requests. An RxBus "collect_face" event hides the face-collection entries once collection has
 * happened.
 */
package com.cyroza.aftersale.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import android.os.Bundle
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.bean.SCNInfo
import com.cyroza.aftersale.constants.ApiConstant
import com.cyroza.aftersale.iviewcall.IMeView
import com.cyroza.aftersale.model.AppUpdateManager
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.MePresenter
import com.cyroza.aftersale.ui.activity.LittleBeautyWebActivity
import com.cyroza.aftersale.ui.activity.MyInformationActivity
import com.cyroza.aftersale.ui.activity.MyRatingActivity
import com.cyroza.aftersale.ui.activity.MyShareCodeActivity
import com.cyroza.aftersale.ui.activity.PwdModifyActivity
import com.cyroza.aftersale.ui.activity.RankingActivity
import com.cyroza.aftersale.ui.activity.VerifiedActivity
import com.cyroza.aftersale.ui.activity.WebActivity
import com.cyroza.aftersale.ui.adapter.TagAdapter
import com.cyroza.aftersale.ui.view.MyGridView
import com.cyroza.core.AppContextManager
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.DialogHelper
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.core.utils.helper.ViewUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Suppresses the lint warning for assigning literal or concatenated strings to TextViews, such as
 * the fixed "4.9.1" version text.
 */
@SuppressLint("SetTextI18n")
class MeFragment : BaseAppFragment<MePresenter>(), IMeView, View.OnClickListener {
    /**
     * Left empty; all view lookups happen in onViewCreated, where requireView() already returns
     * the inflated layout.
     */
    override fun initView(view: View?) {

    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_me, container, false)
        // The presenter gets its view reference here, before mPresenter.init() in onViewCreated
        // can deliver callbacks.
        mPresenter.setIView(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached first, so every entry is clickable even when no user is logged in
        // and the block below is skipped.
        initOnclick()
        // The shown version is a hard-coded string and does not come from package info.
        requireView().findViewById<TextView>(R.id.me_current_version).text = "4.9.1"
        // With no logged-in user, the avatar and the face-collection entries keep whatever their
        // layout defines.
        LoginManager.getInstance().loginUser?.let {
            // Draws the avatar with a 2dp ring; 0x4DFFFFFF is ARGB white at alpha 0x4D (77 of 255,
            // about 30% opacity).
            ViewUtils.showRingAvatar(
                mContext,
                requireView().findViewById(R.id.avatarIv),
                it.pictureUrl,
                PixelUtil.dp2px(2F),
                0F,
                0x4DFFFFFF
            )
            //只有开启人脸验证 才会去处理 是否已经收集人脸
            if (!it.enableFacePunch || it.collectFlag) processHolder(true)
            else processHolder(false)
        }
        // An empty default stands for "no newer version known", and in that case the label is
        // hidden.
        val version: String? = PreferenceUtil.getString("sp_new_version", "")
        if (!TextUtils.isEmpty(version)) {
            requireView().findViewById<TextView>(R.id.me_new_version).visibility= View.VISIBLE;
            requireView().findViewById<TextView>(R.id.me_new_version).text = version;
        } else {
            requireView().findViewById<TextView>(R.id.me_new_version).visibility= View.GONE;
        }
        // Starts the presenter's loading only after the listeners and static views are set up.
        mPresenter.init();
        //更新人脸采集状态
        RxBusManager.register(this, "collect_face", String::class.java).subscribe({
            processHolder(true)
        }, { Logger.e(it) })
    }


    /**
     * true hides both the verification container and the face_collect button; false shows both.
     * The two always change together.
     */
    private fun processHolder(notShow: Boolean) {
        if (notShow) {
            requireView().findViewById<LinearLayout>(R.id.verify_container).visibility= View.GONE;
            requireView().findViewById<TextView>(R.id.face_collect).visibility= View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.verify_container).visibility= View.VISIBLE;
            requireView().findViewById<TextView>(R.id.face_collect).visibility= View.VISIBLE
        }
    }


    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.my_information -> MyInformationActivity.launch(requireActivity())
            R.id.my_comments -> {
               MyRatingActivity.launch(requireActivity())
            }
            R.id.face_collect -> {
                LoginManager.getInstance().loginUser?.let {
                    // Only the case "enabled and already collected" is rejected with a toast;
                    // otherwise VerifiedActivity opens, even when face punch is disabled.
                    if (it.enableFacePunch && it.collectFlag) {
                        UIHelper.shortToast("已经进行人脸采集")
                        return
                    }
                    VerifiedActivity.launch(context, false)
                }
            }
            R.id.little_beauty -> {
                LoginManager.getInstance().loginUser?.let {
                    // Without a member code, a dialog offers a jump to MyInformationActivity. With
                    // one, the SCN request runs behind a progress dialog that getScnSuccess or
                    // onError closes.
                    val memberNo: String? = it.gomeMemberCode
                    if (TextUtils.isEmpty(memberNo)) {
                        DialogHelper.create(1)
                            .title("未绑定国美会员")
                            .content("请到“个人信息”绑定国美会员，谢谢！")
                            .leftButton("知道了", 0x89000000.toInt())
                            .leftBtnClickListener { dialog, which -> dialog.dismiss() }
                            .rightButton("设置个人信息", ContextCompat.getColor(AppContextManager.gContext, R.color.colorPrimary))
                            .rightBtnClickListener { dialog, which ->
                                dialog.dismiss();
                                MyInformationActivity.launch(requireActivity())
                            }.show()
                    } else {
                        showProgressDialog(R.string.loading_txt)
                        mPresenter.getScn(memberNo)
                    }

                }
            }
            R.id.me_logout -> {
                // The progress dialog stays up until a callback such as hideProgress or onError
                // dismisses it.
                showProgressDialog(R.string.loading_txt)
                mPresenter.logout(requireActivity())
            }
            R.id.change_password -> {
                PwdModifyActivity.launch(requireActivity())
            }
            R.id.me_new_version_layout -> {
                AppUpdateManager.newInstance(getActivity()).checkUpdate(true, true, null);
            }
            R.id.service_warn -> {
                // The token is set as a cookie on the exact page URL so the WebView sends it. If
                // the token is empty, no cookie is set but the page still opens.
                val token = LoginManager.getInstance().token
                if (!TextUtils.isEmpty(token)) {
                    CookieManager.getInstance().setCookie(ApiConstant.URL_WARN_LIST, "token=$token")
                }
                WebActivity.launch(requireActivity(), ApiConstant.URL_WARN_LIST)
            }
            R.id.customer_introduc -> {
                // Same cookie-then-open sequence as service_warn, for the introduction page.
                val token: String? = LoginManager.getInstance().token;
                if (!TextUtils.isEmpty(token)) {
                    CookieManager.getInstance().setCookie(ApiConstant.URL_INTRODUCTION, "token=$token")
                }
                WebActivity.launch(requireActivity(), ApiConstant.URL_INTRODUCTION);
            }
            R.id.tv_sale -> {
                WebActivity.launch(requireActivity(),true, ApiConstant.URL_GOME_GJ);
            }
            R.id.tv_recom_award -> {
                MyShareCodeActivity.launch(requireActivity())
            }
            R.id.my_rating -> {
                RankingActivity.launch(requireActivity())
            }
        }
    }

    /**
     * 初始化事件监听
     */
    private fun initOnclick() {
        requireView().findViewById<TextView>(R.id.my_information).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.my_rating).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.my_comments).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.change_password).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.me_logout).setOnClickListener(this);
        requireView().findViewById<LinearLayout>(R.id.me_new_version_layout).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.tv_sale).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.face_collect).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.customer_introduc).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.tv_recom_award).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.service_warn).setOnClickListener(this);
        requireView().findViewById<TextView>(R.id.little_beauty).setOnClickListener(this);
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    /**
     * A null bean hides only the tag grid and leaves all texts untouched. A bean with no labels
     * hides the grid but still fills the counts, score and name.
     */
    override fun updateScore(rankingBean: RankingBean?) {
        if (rankingBean == null) {
            requireView().findViewById<MyGridView>(R.id.tag_grid_view).visibility= View.GONE
        } else {
            if (rankingBean.scoreLabels == null || rankingBean.scoreLabels.isEmpty()) {
                requireView().findViewById<MyGridView>(R.id.tag_grid_view).visibility= View.GONE
            } else {
                val tagAdapter =
                    TagAdapter(requireActivity(), rankingBean.scoreLabels)
                requireView().findViewById<MyGridView>(R.id.tag_grid_view).adapter = tagAdapter
                requireView().findViewById<MyGridView>(R.id.tag_grid_view).visibility= View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.total_order_sum).text =
                getString(R.string.total_order_num, rankingBean.countTotal)
            // The same scoreTotal feeds both the formatted text and the rating bar; multiplying by
            // 1.0 leaves the value unchanged.
            requireView().findViewById<TextView>(R.id.me_frament_comment_score_tv).text =
                NumberUtil.format2Double(rankingBean.scoreTotal.toDouble() * 1.0)
            requireView().findViewById<AppCompatRatingBar>(R.id.rb_service_quality).rating = rankingBean.scoreTotal.toFloat();
            requireView().findViewById<TextView>(R.id.me_fragment_good_comment_tv).text =
                rankingBean.praiseRateTotal
            requireView().findViewById<TextView>(R.id.nameTv).text = rankingBean.employeeName
        }
    }

    /**
     * Dismisses the progress first, then handles three outcomes. A null info shows the "empty
     * link" toast, and a closed feature shows the "closed" toast. Otherwise two cookies are set on
     * info.url and LittleBeautyWebActivity is opened.
     */
    override fun getScnSuccess(info: SCNInfo?) {
        dismissProgressDialog()
        info?.let {
            if (!info.open) {
                UIHelper.shortToast("该功能已关闭")
                return
            }
            try {

                // URL-encoding keeps characters such as ';', '=' or spaces in the SCN value from
                // breaking cookie syntax; for example "a b" becomes "a+b".
                CookieManager.getInstance().setCookie(it.url, "SCN=${URLEncoder.encode(it.scn, "UTF-8")}")
                CookieManager.getInstance().setCookie(it.url, "client=GJSF")
                LittleBeautyWebActivity.launch(requireActivity(), it.url)
            } catch (unsupportedEncodingException: UnsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();

            }
        } ?: run {
            UIHelper.shortToast("链接数据为空")
        }
    }

    /**
     * Closes any open progress dialog, then toasts the error message; a null throwable passes a
     * null message to the toast.
     */
    override fun onError(throwable: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(throwable?.message)
    }

}
