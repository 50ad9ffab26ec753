/*
 * Checks a server endpoint for a newer app version, shows an update prompt, downloads the APK
 * behind a progress dialog and launches the system installer. checkUpdate issues the GET, and
 * onCheckUpdateNext decides between "no update" and showCheckUpdateDialog. The dialog's download
 * button calls downloadApk, which starts a DownloadTask when the progress dialog calls back, and
 * mDownloadListener drives the progress UI and finally calls install. The activity is held weakly,
 * and the static isShowDialog flag is shared by all instances so only one prompt shows at a time.
 */
package com.cyroza.aftersale.model;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.CheckUpdate;
import com.cyroza.aftersale.helper.NotifyHelper;
import com.cyroza.aftersale.ui.dialog.UpdateProgressDialog;
import com.cyroza.core.AppContextManager;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.utils.FileUtil;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.NumberUtil;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.DialogHelper;
import com.cyroza.core.utils.helper.UIHelper;
import com.fennotix.volley.core.request.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;
import com.fennotix.volley.download.DownloadResult;
import com.fennotix.volley.download.DownloadTask;
import com.fennotix.volley.download.IDownloadListener;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * App 更新管理类
 */
public class AppUpdateManager {

    /**
     * Indeterminate "checking" dialog, shown only when checkUpdate gets showProgress; it is set to
     * null once dismissed.
     */
    private Dialog mProgressDialog;
    /**
     * Replaced on every checkUpdate call, and told when there is no update or the user cancels an
     * optional one.
     */
    private IUpdateCallback callback;
    /**
     * Held weakly so a pending check or download does not keep a finished activity alive; each use
     * checks the result for null.
     */
    private WeakReference<FragmentActivity> activityWeakReference;
    /**
     * Created on the first download and reused afterwards. The listener callbacks use it without a
     * null check, so they rely on downloadApk having created it.
     */
    private UpdateProgressDialog mUpdateProgressDialog;
    //当前是否有检查更新弹窗正在显示
    private static boolean isShowDialog = false;

    private AppUpdateManager(FragmentActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public static AppUpdateManager newInstance(FragmentActivity activity) {
        return new AppUpdateManager(activity);
    }

    private IDownloadListener mDownloadListener = new IDownloadListener() {

        // Last fraction (0 to 1) pushed to the UI; it starts at 0 and only ever rises, so
        // displayed progress never moves backwards.
        private double lastProgress;//上次下载进度

        @Override
        public void onDownloadStarted() {
            NotifyHelper.notifyProgress(AppContextManager.gContext, 0, 0.1f);
            mUpdateProgressDialog.setProgress(0);
            mUpdateProgressDialog.setTvProgress(0);
        }

        @Override
        public void onDownloadFinished(DownloadResult downloadResult) {
            NotifyHelper.notifyProgress(AppContextManager.gContext, 0, 0);
            mUpdateProgressDialog.setProgress(100);
            mUpdateProgressDialog.setTvProgress(100);

            // Android 8.0及以上要单独判断是否有安装权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final FragmentActivity activity = activityWeakReference.get();
                if (activity != null && !activity.isDestroyed()) {
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    granted -> install(downloadResult.path),
                                    e -> {
                                        // On a permission error, the message is toasted and the
                                        // unknown-sources settings page for this package opens
                                        // with request code 100; install is not retried from here.
                                        UIHelper.shortToast(e.getMessage());
                                        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                        activity.startActivityForResult(intent, 100);
                                    }
                            );
                }
            } else {
                install(downloadResult.path);
            }
        }

        @Override
        public void onProgressUpdate(Float... progress) {
            // The fraction is downloaded over total, formatted by NumberUtil and parsed back to a
            // double for comparison.
            String format = NumberUtil.format2Double(progress[0] / progress[1]);
            Logger.e("下载进度 = " + format);
            double buffer = Double.parseDouble(format);
            if (buffer > lastProgress) {
                // An update fires only on a rise that lands on a multiple of 5 percent. For
                // example, with lastProgress 0.35, a buffer of 0.38 rounds to 38 and is skipped,
                // while 0.40 gives 40 and updates the dialog, the text and the notification. A
                // step that jumps past a multiple of 5 between calls shows nothing until a later
                // value lands on one.
                if (Math.round(buffer * 100) % 5 == 0) {
                    int value = (int) Math.round(buffer * 100);
                    mUpdateProgressDialog.setProgress(value);
                    mUpdateProgressDialog.setTvProgress(value);
                    lastProgress = buffer;
                    NotifyHelper.notifyProgress(AppContextManager.gContext, progress[0], progress[1]);
                }
            }
        }
    };

    //安装
    private void install(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            Uri uri;
            //适配android7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(AppContextManager.gContext, "com.cyroza.aftersale.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK is required because the activity is started from the application context,
            // and the read grant lets the installer open the FileProvider Uri.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            AppContextManager.gContext.startActivity(intent);
        } else {
            mUpdateProgressDialog.dismissAllowingStateLoss();
            UIHelper.shortToast("下载地址为空");
        }
    }

    private Observable<CheckUpdate> updateRequest() {
        // The version literal sent here is the same one set in AppInitManager.initializeSDK, so a
        // version bump has to change both.
        HttpGsonRequest<CheckUpdate> request = RequestBuilder.create(CheckUpdate.class)
                .requestMethod(Request.Method.GET)
                .url("https://svc.example/app/shark/appVersion/checkUpdate")
                .put("version", "4.9.1")
                .put("platform", "ANDROID")
                .build();
        // Response data is unwrapped from HttpResponse and delivered on the main thread, because
        // the dialogs shown downstream are created there.
        return RequestPool.gRequestPool.request(request)
                .map(HttpResponse::getData)
                .observeOn(AndroidSchedulers.mainThread());
    }

    //下载apk
    private boolean downloadApk(String url, IDownloadListener downloadListener) {
        // Returns true for any non-empty url, even when the activity is gone and nothing is shown;
        // it returns false only for an empty url, after a toast.
        if (!TextUtils.isEmpty(url)) {
            FragmentActivity activity = activityWeakReference.get();
            if (activity != null) {
                if (mUpdateProgressDialog == null) {
                    mUpdateProgressDialog = new UpdateProgressDialog();
                }
                // The DownloadTask is built only when the progress dialog invokes this callback,
                // and it saves the APK to FileUtil.getApkPath().
                mUpdateProgressDialog.setCallback(() ->
                        new DownloadTask(AppContextManager.gContext, url, FileUtil.getApkPath(), downloadListener).execute());
                mUpdateProgressDialog.show(activity.getSupportFragmentManager(), "UpdateProgressDialog");
            }
            return true;
        } else {
            UIHelper.shortToast("url为空");
            return false;
        }
    }

    /**
     * showProgress shows the checking dialog, and showResult toasts "already newest" when no
     * update is found. Errors are only logged and the callback is not told, though doOnTerminate
     * still dismisses the progress dialog.
     */
    public void checkUpdate(final boolean showProgress, final boolean showResult, IUpdateCallback callback) {
        if (showProgress) {
            showProgressDialog();
        }
        this.callback = callback;
        updateRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::dismissProgressDialog)
                .subscribe(result -> onCheckUpdateNext(result, showResult), Logger::e);
    }

    private void onCheckUpdateNext(final CheckUpdate checkUpdate, boolean showResult) {
        try {
            // A null result, an empty url and needUpdate false all count as no update: the
            // callback is told and the stored new-version value is removed.
            if (checkUpdate == null || TextUtils.isEmpty(checkUpdate.url) || !checkUpdate.needUpdate) {
                if (showResult) {
                    UIHelper.shortToast(R.string.already_newest_version);
                }

                if (callback != null) {
                    callback.processNoUpdata();
                }

                PreferenceUtil.remove("sp_new_version");
            } else {
                // The checking dialog is dismissed here, before the prompt appears, rather than
                // waiting for doOnTerminate.
                dismissProgressDialog();
                showCheckUpdateDialog(checkUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查更新提示框
    public void showCheckUpdateDialog(final CheckUpdate checkUpdate) {
        // The static flag blocks a second prompt from any instance until the shown dialog's
        // dismiss listener clears it.
        if (isShowDialog) {
            return;
        }

        isShowDialog = true;
        String content = AppContextManager.gContext.getString(R.string.version_text, checkUpdate.updateVersion);
        // The message is the version line followed by the server's description, or a default text
        // when that description is empty.
        content += TextUtils.isEmpty(checkUpdate.updateDesc) ? AppContextManager.gContext.getString(R.string.check_update_default_content) : checkUpdate.updateDesc;
        DialogHelper contentHelper = DialogHelper.create(1)
                .title(AppContextManager.gContext.getString(R.string.check_update))
                .content(content);

        // The offered version is stored before the user chooses; a later check that finds no
        // update removes it.
        PreferenceUtil.putString("sp_new_version", checkUpdate.updateVersion);

        // A forced update has a single non-cancelable download button, so the dialog cannot be
        // closed without downloading.
        if (checkUpdate.forceUpdate) {
            contentHelper.bottomButton(AppContextManager.gContext.getString(R.string.download),
                    ContextCompat.getColor(AppContextManager.gContext, R.color.colorPrimary))
                    .cancelable(false).canceledOnTouchOutside(false)
                    .onDismissListener(dialog -> isShowDialog = false)
                    .bottomBtnClickListener((dialog, view) -> {
                        // The button's tag marks the first click, and later clicks only toast. The
                        // dialog closes only when downloadApk returned true, so with an empty url
                        // it stays open with the button already tagged.
                        if (view.getTag() == null) {
                            UIHelper.shortToast(R.string.down_load_now);
                            boolean isDownLoading = downloadApk(checkUpdate.url, mDownloadListener);
                            if (isDownLoading) {
                                dialog.dismiss();
                            }
                            view.setTag(true);
                        } else {
                            UIHelper.shortToast("正在下载中，请不要重复点击");
                        }
                    }).show();
        } else {
            // An optional update can be closed by the left button, back or touching outside, but
            // only the left button notifies the callback.
            contentHelper.leftButton(AppContextManager.gContext.getString(R.string.dialog_cancel), 0x89000000)
                    .cancelable(true).canceledOnTouchOutside(true)
                    .onDismissListener(dialog -> isShowDialog = false)
                    .rightButton(AppContextManager.gContext.getString(R.string.download),
                            ContextCompat.getColor(AppContextManager.gContext, R.color.colorPrimary))
                    .leftBtnClickListener((dialog, view) -> {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.processNoUpdata();
                        }
                    })
                    .rightBtnClickListener((dialog, view) -> {
                        // Unlike the forced path, downloadApk's result is ignored here, and the
                        // dialog closes even for an empty url.
                        dialog.dismiss();
                        UIHelper.shortToast(R.string.down_load_now);
                        downloadApk(checkUpdate.url, mDownloadListener);
                    }).show();
        }
    }

    private void showProgressDialog() {
        // Returns early while a dialog is already showing, so repeated checks do not stack
        // spinners.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        mProgressDialog = DialogHelper.create(2)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .progressText(AppContextManager.gContext.getString(R.string.check_update_now))
                .show();
    }

    private void dismissProgressDialog() {
        if (isProgressDialogShowing()) {
            mProgressDialog.dismiss();
            // Setting the field to null after dismissing lets showProgressDialog build a new
            // dialog next time.
            mProgressDialog = null;
        }
    }

    private boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public interface IUpdateCallback {
        void processNoUpdata();
    }
}
