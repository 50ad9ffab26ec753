/*
 * Lets the user pick images from device folders or take a photo, and returns the chosen URIs as
 * strings in a "data" string-list extra. onCreate reads a RequestConfig from the launch intent. In
 * photo-only mode it goes straight to the camera permission request and never sets a layout.
 * Otherwise it builds the grid, requests permissions and loads folders through the view model.
 * Loaded folders fill mFolders and the folder popup, and the first folder is shown in the grid.
 * The camera output URI lives in mCameraUri and survives recreation so a capture result can still
 * be returned.
 */
package com.cyroza.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.imagepicker.adapter.GalleryAdapter
import com.cyroza.imagepicker.adapter.GalleryNameAdapter
import com.cyroza.imagepicker.bean.Folder
import com.cyroza.imagepicker.bean.RequestConfig
import com.cyroza.imagepicker.model.GalleryModel
import com.cyroza.imagepicker.util.Util
import com.cyroza.imagepicker.view.GalleryTitleBar
import com.cyroza.imagepicker.view.ImageFolderPopupWindow
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.act_gallery.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 本地相册选择页面，支持按目录浏览、选择图片和拍照
 */
class GalleryActivity : BaseActivity<GalleryModel>(), GalleryAdapter.OnRecyclerItemClickListener, GalleryNameAdapter.OnRecyclerItemClickListener {

    /**
     * Read from the launch intent in onCreate; initView and the permission callbacks depend on it
     * being set first.
     */
    private lateinit var config: RequestConfig

    /**
     * Replaced as a whole on each load; index 0 is treated as the default folder shown after
     * loading.
     */
    private var mFolders = arrayListOf<Folder>()

    /**
     * Stays null until a load returns at least one folder, so the title's gallery button does
     * nothing before then.
     */
    private var mImageFolderPopupWindow: ImageFolderPopupWindow? = null

    private lateinit var mGalleryAdapter: GalleryAdapter

    /**
     * Folder currently in the grid; setFolder compares against it to skip refreshing the adapter
     * when the same folder is picked again.
     */
    private var mFolder: Folder? = null

    /**
     * Target URI handed to the camera app, read back in onActivityResult to build the result.
     */
    private var mCameraUri: Uri? = null

    companion object {

        private const val CAMERA_REQUEST_CODE = 16

        const val KEY_CONFIG = "key_config"

        private const val KEY_CAMERA_URI = "key_camera_uri"

        /**
         * 打开相册
         * @param activity 活动，建立关联关系
         * @param requestCode 请求代码
         * @param config 配置文件
         */
        fun openActivity(activity: Activity, requestCode: Int, config: RequestConfig) {
            val intent = Intent(activity, GalleryActivity::class.java)
            intent.putExtra(KEY_CONFIG, config)
            activity.startActivityForResult(intent, requestCode)
        }

        fun openActivity(fragment: Fragment, requestCode: Int, config: RequestConfig) {
            val intent = Intent(fragment.activity, GalleryActivity::class.java)
            intent.putExtra(KEY_CONFIG, config)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first because the activity may be recreated while the camera app is in front,
        // and the result still needs this URI.
        mCameraUri = savedInstanceState?.getParcelable(KEY_CAMERA_URI)
        // The non-null assertion means launching without KEY_CONFIG throws here.
        config = intent.getParcelableExtra<RequestConfig>(KEY_CONFIG)!!
        // This branch never inflates act_gallery, so the grid and title views are not used in
        // photo-only mode.
        if (config.onlyTakePhoto) {
            //只拍摄，直接启动拍照界面
            checkPermissionAndCamera()
        } else {
            setContentView(R.layout.act_gallery)
            initView()
            checkPermissionAndLoadImages()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_CAMERA_URI, mCameraUri)
    }

    override fun isToolbarEnable(): Boolean {
        return false
    }

    private fun initView() {
        gallery_title.setRightButtonStatus(true)
        gallery_title.setOnBackClickListener {
            finish()
        }
        gallery_title.setOnAheadClickListener {
            onPictureSelectComplete()
        }
        gallery_title.setOnGalleryClickListener {
            showGalleryPopupWindow()
        }
        //初始化图片网格列表
        val layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        // Four-column vertical grid.
        recycler_view.layoutManager = layoutManager
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The adapter receives the camera flag and the selection limit from the config.
        mGalleryAdapter = GalleryAdapter(this, config.useCamera, config.maxSelectCount)
        mGalleryAdapter.setOnRecyclerItemClickListener(this)
        recycler_view.adapter = mGalleryAdapter
    }

    /**
     * 图片选择完成
     */
    private fun onPictureSelectComplete() {
        // Each selected image is returned as its URI string, not a file path.
        val selectImages = mGalleryAdapter.getSelectImages()
        val paths = arrayListOf<String>()
        for (image in selectImages) {
            paths.add(image.uri.toString())
        }
        // The result is set only when ValidateUtil.isValidate accepts the list; otherwise the
        // activity finishes without setting a result. The launching intent itself is reused as the
        // result intent.
        if (ValidateUtil.isValidate(paths)) {
            intent.putStringArrayListExtra("data", paths)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * 显示相册列表的popWindow弹出框
     */
    private fun showGalleryPopupWindow() {
        if (mImageFolderPopupWindow == null) {
            return
        }
        if (mImageFolderPopupWindow!!.isShowing) {
            mImageFolderPopupWindow!!.dismiss()
        } else {
            // The popup hangs below the title bar, and the window behind it is dimmed to 50%
            // opacity.
            mImageFolderPopupWindow?.showAsDropDown(gallery_title, 0, 0)
            //设置背景阴影
            val lp = window.attributes
            lp.alpha = 0.5f
            window.attributes = lp
        }
    }

    /**
     * 重新创建图片目录
     */
    private fun initFolderList() {
        // With no folders, the popup field keeps its previous value, which is null on the first
        // load.
        if (mFolders.isNotEmpty()) {
            mImageFolderPopupWindow = ImageFolderPopupWindow(this, mFolders)
            mImageFolderPopupWindow!!.setAnimationStyle(R.style.imageFolderAnimator)
            // This activity also listens to the folder adapter, so a tap on a folder arrives in
            // onGalleryItemClick.
            mImageFolderPopupWindow!!.getAdapter().setOnRecyclerItemClickListener(this)
        }
    }

    /**
     * 检查权限并拍照
     */
    private fun checkPermissionAndCamera() {
        // RxPermissions emits one boolean for the whole request, true only when every permission
        // was granted.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted: Boolean ->
                    if (granted) {
                        //允许权限，打开相机
                        openCamera()
                    } else if (config.onlyTakePhoto) {
                        UIHelper.shortToast(getString(R.string.camera_no_permission_content))
                        finish()
                    }
                }) {
                    //拒绝权限，弹出提示框
                    UIHelper.shortToast(getString(R.string.camera_no_permission_content))
                }
    }

    /**
     * 检查权限并加载SD卡里的图片。
     */
    private fun checkPermissionAndLoadImages() {
        // Camera permission is requested here too, before loading images.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted: Boolean ->
                    if (granted) {
                        //允许权限，加载图片
                        loadImageForSDCard()
                    }
                }) {
                    //拒绝权限，弹出提示框
                    UIHelper.shortToast(getString(R.string.selector_permissions_hint))
                }
    }

    /**
     * 加载SD卡中的图片。
     */
    private fun loadImageForSDCard() {
        // The progress dialog is closed in doOnTerminate, so it is dismissed after both success
        // and error.
        showProgressDialog(R.string.loading_txt)
        mViewModel.loadImageForSDCard(this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    dismissProgressDialog()
                }
                .subscribe({ folders ->
                    mFolders?.clear()
                    mFolders?.addAll(folders)
                    if (mFolders.isEmpty()) {
                        //无图片，显示空布局
                        showEmptyView()
                    } else {
                        // Only the first folder decides between the empty and content views. If
                        // its image list is null, the null-safe size check is false and the
                        // content view is shown.
                        val images = mFolders[0].images
                        if (images?.size == 0) {
                            showEmptyView()
                        } else {
                            showContentView()
                            initFolderList()
                            // folders[0] is the same element just copied into mFolders[0].
                            setFolder(folders[0])
                        }
                    }
                }) { t ->
                    UIHelper.shortToast(t?.message)
                }
    }

    /**
     * 切换相册，刷新图片
     */
    private fun setFolder(folder: Folder) {
        // Folders are compared with equals. Picking the current folder again skips the scroll and
        // the refresh but still replays the layout animation below.
        if (folder != mFolder) {
            mFolder = folder
            gallery_title.setTitle(folder.name)
            recycler_view.scrollToPosition(0)
            mGalleryAdapter.refresh(folder.images)
        }
        // The fall-down layout animation is scheduled on every call, whether or not the folder
        // changed.
        recycler_view.layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.fall_down_layout)
        recycler_view.scheduleLayoutAnimation()
    }

    private fun openCamera() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, or no output URI could be created, nothing is
        // launched.
        if (captureIntent.resolveActivity(packageManager) != null) {
            mCameraUri = Util.getTakePhotoUri(this, packageName, contentResolver)
            mCameraUri?.let { uri ->
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                // Gives the camera app write access to the target URI.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(captureIntent, CAMERA_REQUEST_CODE)
            }
        }
    }

    /**
     * 打开相机
     */
    override fun onCameraClick() {
        // Called by the grid's camera cell; it goes through the same permission check as
        // photo-only mode.
        checkPermissionAndCamera()
    }

    /**
     * 选择相册目录，展示对应图片
     */
    override fun onGalleryItemClick(folder: Folder) {
        setFolder(folder)
        // The popup is closed after a folder is chosen from it.
        mImageFolderPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open folder popup and consumes the key. Only a second press
            // reaches the default handling.
            if (mImageFolderPopupWindow != null) {
                if (mImageFolderPopupWindow!!.isShowing) {
                    mImageFolderPopupWindow!!.dismiss()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Asks the media scanner to index the new photo, then returns that single URI in
                // the same "data" extra format used for gallery picks.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mCameraUri)
                sendBroadcast(intent)
                val resultIntent = Intent()
                val paths = arrayListOf(mCameraUri.toString())
                resultIntent.putStringArrayListExtra("data", paths)
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                // A cancelled capture ends the activity only in photo-only mode. Otherwise the
                // user stays in the gallery.
                if (config.onlyTakePhoto) {
                    finish()
                }
            }
        }
    }

}
