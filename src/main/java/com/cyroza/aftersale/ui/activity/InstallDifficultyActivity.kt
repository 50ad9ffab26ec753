/*
 * Collects a written reason and photos for why service on an order cannot be done, and commits
 * them through the presenter. The "type" extra is a bit mask tested against CannotInstallActivity
 * flags. It picks the unable-service code and the subject text. The insured extra alone decides
 * whether the option row shows and whether TRANSFER_FACTORY is preset. The photo grid starts with
 * one fake "add" entry that opens the gallery, and picked paths are appended. On success the order
 * id is posted as "cannot_service" and the screen closes.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.Photo
import com.cyroza.aftersale.bean.RejectReason
import com.cyroza.aftersale.iviewcall.ICannotInstallView
import com.cyroza.aftersale.presenter.CannotInstallPresenter
import com.cyroza.aftersale.ui.view.ImageGridLayout
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.widget.AbsGridLayout
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.imagepicker.GalleryActivity
import com.cyroza.imagepicker.bean.RequestConfig
import kotlinx.android.synthetic.main.act_install_difficulty.*

/**
 * 无法安装原因
 */
class InstallDifficultyActivity : StatisticsActivity<CannotInstallPresenter>(), ICannotInstallView {

    // Bit flags from CannotInstallActivity; defaults to TYPE_INSTALL when no "type" extra is
    // present.
    private var mType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_install_difficulty)
        initView()
    }

    private fun initView() {
        mType = intent.getIntExtra("type", CannotInstallActivity.TYPE_INSTALL)
        mPresenter.setIView(this)
        mPresenter.insOrderId = intent.getStringExtra(PARAMS_OID)
        mPresenter.type = mType
        mToolbarLayout.setTitle(R.string.worker_reason)

        // The progress dialog is closed by onCommitSuccess or onCommitError. The text goes to the
        // presenter as typed, even if empty. The grid data still holds the fake add entry.
        tv_commit.setOnClickListener {
            val content = edit_content.text.toString()

            showProgressDialog(R.string.commit_now_pls_wait)
            mPresenter.commit(content, image_grid.getData())
        }

        // Bits are tested in order: install, recovery, clean, then repair as the fallback. With
        // both install and clean bits set, the install branch wins.
        if (mType and CannotInstallActivity.TYPE_INSTALL != 0) {
            mPresenter.setUnableServiceType("INSTALL_CONDITION_LIMIT")

            vw_line.visibility = View.VISIBLE
        } else if (mType and CannotInstallActivity.TYPE_RECOVERY != 0) {
            mPresenter.setUnableServiceType("UNABLE_Recycle")
            tv_conditional.setText(R.string.recovery_conditional_restriction_subject)
        } else if (mType and CannotInstallActivity.TYPE_CLEAN != 0) {
            mPresenter.setUnableServiceType("UNABLE_CLEAN")
            // The vw_option visibility set here is replaced by the insured check below.
            vw_option.visibility = View.VISIBLE
            vw_line.visibility = View.GONE
            tv_conditional.setText(R.string.clean_conditional_restriction_subject)
        } else {
            mPresenter.setUnableServiceType("UNABLE_REPAIR")
            vw_option.visibility = View.VISIBLE
            vw_line.visibility = View.GONE
            tv_conditional.setText(R.string.repair_conditional_restriction_subject)
        }

        // Insured: the option row shows and TRANSFER_FACTORY is preset. Not insured: the row is
        // hidden and no change value is set here.
        if (intent.getBooleanExtra(PARAMS_IN_INSURE, false)) {
            vw_option.visibility = View.VISIBLE
            mPresenter.setChange("TRANSFER_FACTORY")
        } else {
            vw_option.visibility = View.GONE
        }

        // Each option sets its change code and swaps the selected and unselected icons, so only
        // one option appears selected.
        tv_option1.setOnClickListener {
            mPresenter.setChange("TRANSFER_FACTORY")
            val drawable1 = resources.getDrawable(R.drawable.ic_selected)
            val drawable2 = resources.getDrawable(R.drawable.ic_unselected)
            tv_option1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
            tv_option2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null)
        }

        tv_option2.setOnClickListener {
            mPresenter.setChange("RETURN_MACHINE")
            val drawable1 = resources.getDrawable(R.drawable.ic_selected)
            val drawable2 = resources.getDrawable(R.drawable.ic_unselected)
            tv_option2.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
            tv_option1.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null)
        }

        // The placeholder's url is an android.resource URI built from the package, type and entry
        // name of the add-photo drawable. isFake marks it as the add button.
        val photoList = mutableListOf<Photo>()
        photoList.add(Photo().apply {
            url = Uri.parse("android.resource://" +
                    resources.getResourcePackageName(R.drawable.img_add_photo_default) + "/" +
                    resources.getResourceTypeName(R.drawable.img_add_photo_default) + "/"
                    + resources.getResourceEntryName(R.drawable.img_add_photo_default)).toString()
            isFake = true
        })
        image_grid.setClickListener(object : AbsGridLayout.OnGridItemClickListener<Photo> {
            override fun onImageClick(position: Int, view: View?, t: Photo?) {
                // Only the fake entry opens the gallery; taps on real photos do nothing. The limit
                // of 3 applies to each gallery visit, and repeat visits keep appending.
                if (t?.isFake == true) {
                    val config = RequestConfig().apply {
                        maxSelectCount = 3
                        useCamera = true
                    }
                    GalleryActivity.openActivity(this@InstallDifficultyActivity, REQUEST_CODE, config)
                }
            }
        })
        image_grid.setData(photoList)

    }

    // New paths go after the entries already in the grid, placeholder included. A null list
    // changes nothing.
    private fun showSelectImage(paths: ArrayList<String>?) {
        paths?.let {
            val photoList = image_grid.getData()
            it.forEach { path ->
                val photo = Photo()
                photo.url = path
                photo.isFake = false
                photoList.add(photo)
            }
            image_grid.setData(photoList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are used only with RESULT_OK and REQUEST_CODE; the paths come from the "data"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE -> {
                    data?.let {
                        showSelectImage(it.getStringArrayListExtra("data"))
                    }
                }
            }
        }

    }

    override fun onCommitSuccess() {
        dismissProgressDialog()
        // The order id from the intent goes out before finish, so listeners get it while this
        // screen closes.
        RxBusManager.post("cannot_service", intent.getStringExtra(PARAMS_OID))
        finish()
    }

    override fun onCommitError(errMsg: String?) {
        dismissProgressDialog()
        UIHelper.shortToast(errMsg)
    }

    // The reason list is not used on this screen.
    override fun getResonSuccess(data: List<RejectReason>?) {
    }

    companion object {
        private const val PARAMS_OID = "oid"
        private const val PARAMS_IN_INSURE = "isInsure"
        // 选择图片的请求码
        private const val REQUEST_CODE = 902

        /**
         * Puts neither type nor insured, so the screen opens as TYPE_INSTALL with the option row
         * hidden.
         */
        fun launch(context: Context, id: String?) {
            context.startActivity(Intent(context, InstallDifficultyActivity::class.java).apply {
                putExtra(PARAMS_OID, id)
            })
        }

        fun launch(context: Context, id: String?, type: Int, isInsure: Boolean) {
            context.startActivity(Intent(context, InstallDifficultyActivity::class.java).apply {
                putExtra(PARAMS_OID, id)
                putExtra("type", type)
                putExtra(PARAMS_IN_INSURE, isInsure)
            })
        }
    }
}
