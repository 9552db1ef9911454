/*
 * Builds an update prompt that shows a new version's number and notes, downloads the package and
 * hands it to the system installer. setVersionData fills the texts and decides whether the update
 * may be skipped. The confirm container then drives a small state machine held in mDownloading and
 * mDownloadComplete: a tap while idle requests storage permission and starts the download, a tap
 * while downloading cancels it, and a tap after completion requests install permission and opens
 * the installer. Download callbacks update the progress views and those flags, and each request is
 * created with the dialog object, so dismiss and the cancel button can stop it.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.core.widget.ContentLoadingProgressBar;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zalterix.guesong.R;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.bean.ApkDetailBean;

import java.io.File;
import java.util.List;

public final class VersionDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        // 标题
        private final AppCompatTextView tvTitle;
        // 更新内容
        private final AppCompatTextView tvMessage;
        // 确定按钮
        private final AppCompatTextView tvConfirm;
        // 取消按钮
        private final AppCompatTextView tvCancel;
        // logo
        private final AppCompatImageView ivLogo;
        // 进度条
        private final ContentLoadingProgressBar pbProgress;
        // 进度百分比
        private final AppCompatTextView tvProgress;
        // 按钮容器
        private final FrameLayout flConfirm;

        // 标记是否下载完成
        private boolean mDownloadComplete;
        // 标记是否正在下载
        private boolean mDownloading;
        // 版本名称
        private String mVersionName;
        // 是否关于页面
        private boolean mIsAboutPage;
        // 是否是强制更新
        private boolean mIsMustUpdate;
        // 下载地址
        private String mApkUrl;
        // Apk 文件
        private File mApkFile;


        /**
         * The dialog starts non-cancelable and only setVersionData relaxes this for optional
         * updates, so a dialog built without version data stays non-cancelable.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_business);
            setAnimStyle(R.style.IOSAnimStyle);
            setBackgroundDimEnabled(true);
            setCancelable(false);

            ivLogo = findViewById(R.id.iv_logo);
            tvTitle = findViewById(R.id.tv_title);
            tvMessage = findViewById(R.id.tv_message);
            tvConfirm = findViewById(R.id.tv_confirm);
            tvCancel = findViewById(R.id.tv_cancel);
            flConfirm = findViewById(R.id.fl_confirm);
            pbProgress = findViewById(R.id.pb_update_progress);
            ivLogo.setImageResource(R.mipmap.ic_dialog_update);
            tvProgress = findViewById(R.id.tv_progress);

            // 点击确定按钮
            flConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm taps branch on state: while a download runs, the tap acts as cancel,
                    // deleting the partial file and restoring the idle views; otherwise it either
                    // installs an already downloaded file or starts a new download.
                    if(mDownloading) {
                        // 取消下载 清空进度
                        EasyHttp.cancel(getDialog());
                        // 删除 APK 文件
                        if(mApkFile != null) {
                            mApkFile.delete();
                        }
                        pbProgress.setProgress(0);
                        pbProgress.setVisibility(View.GONE);
                        tvProgress.setVisibility(View.GONE);
                        tvConfirm.setText("立即升级");
                        // 非强制更新时重新显示取消按钮
                        tvCancel.setVisibility(mIsMustUpdate ? View.GONE : View.VISIBLE);
                        // 设置下载状态为未下载
                        mDownloading = false;
                    } else {
                        // 如果文件已经下载完成了，那么直接提示安装
                        if(mDownloadComplete) {
                            // 安装应用
                            if(mApkFile!= null && mApkFile.isFile()) {
                                // The isFile check covers a package removed since completion; in
                                // that case the tap falls back to downloading again instead of
                                // launching the installer on a missing file.
                                checkInstallPermission();
                            } else {
                                checkDownLoadPermission();
                            }
                        } else{
                            // 检查是否有存储权限
                            checkDownLoadPermission();
                        }
                    }
                }
            });

            // Skipping cancels any running request before closing; setVersionData only reveals
            // this button for optional updates, and onStart hides it while a download runs.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消下载
                    EasyHttp.cancel(getDialog());
                    // 取消弹窗
                    dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Cancelling after super.dismiss means that closing the dialog by any route, including
            // from installApk, also stops a download started with this dialog.
            EasyHttp.cancel(getDialog());
        }

        /**
         * 设置版本更新的实体数据
         * @param isAboutPage    是否关于页面
         * @param updateBean    版本更新实体
         */
        public Builder setVersionData(boolean isAboutPage, ApkDetailBean updateBean){
            // A null bean leaves every text and the cancelable flag untouched and returns the
            // builder as it is.
            if (updateBean == null){
                return this;
            }
            //版本更新实体
            this.mIsAboutPage = isAboutPage;
            this.mVersionName = updateBean.getVersionNo();
            this.mApkUrl = updateBean.getDownloadUrl();

            // 显示标题
            tvTitle.setVisibility(View.VISIBLE);
            // 显示更新日志
            tvMessage.setVisibility(View.VISIBLE);

            // 是否是强制更新
            mIsMustUpdate = updateBean.getForceUpdate() == 1 && !mIsAboutPage;

            // 设置新版本的名字
            tvTitle.setText(String.format("发现新版本（%s）", mVersionName));

            // 强制更新时才显示更新说明
            String updateContent="";
            // The remark is shown whenever the server marks the update forced, even on the about
            // page, while mIsMustUpdate ignores that flag there; for example, forceUpdate 1 with
            // isAboutPage true shows the notes but still leaves the dialog cancelable with a
            // cancel button, and forceUpdate 0 leaves the message empty.
            if (updateBean.getForceUpdate() == 1){
                updateContent=updateBean.getRemark();
            }

            // 更新日志内容
            tvMessage.setText(updateContent);

            // 是否可以取消
            setCancelable(!mIsMustUpdate);

            // 显示确定按钮
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText("立即升级");

            // For a forced update the cancel button is left as the layout defines it, and the
            // cancel and error paths keep it hidden when returning to idle.
            if(!mIsMustUpdate) {
                // 显示取消按钮
                tvCancel.setVisibility(View.VISIBLE);
                // 设置取消按钮的文本
                tvCancel.setText("下次再说");
            }

            return this;
        }



        /**
         * 检查和申请下载包权限
         */
        private void checkDownLoadPermission() {
            // The permission request is attached to the current top activity rather than this
            // dialog's context; only a full grant of both storage permissions starts the download,
            // and a partial or denied result leaves the dialog idle.
            XXPermissions.with(ActivityManager.getInstance().getTopActivity())
                    // 申请存储空间读写权限
                    .permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                downLoadApk();
                            }
                        }

                    });
        }

        /**
         * 检查和申请安装权限
         */
        private void checkInstallPermission() {
            // This follows the same pattern for the install-packages permission; the installer
            // opens only when it is granted, whether reached from a confirm tap or from the
            // download's onComplete.
            XXPermissions.with(ActivityManager.getInstance().getTopActivity())
                    // 申请安装包权限
                    .permission(Permission.REQUEST_INSTALL_PACKAGES)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                installApk();
                            }
                        }
                    });

        }

        /**
         * 安装应用
         *
         */
        private void installApk() {
            // The dialog closes once the installer is launched; dismiss also cancels any request
            // still tied to it.
            getContext().startActivity(getInstallIntent());
            dismiss();
        }

        /**
         * 获取安装意图
         */
        private Intent getInstallIntent() {
            // mApkFile is only assigned by downLoadApk, and both callers reach this after a
            // download has produced it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 生成文件的uri，需要兼容7.0
                // "项目包名.provider"需要与AndroidManifest.xml文件中
                // 的provider标签的android:authorities属性一致
                data = FileProvider.getUriForFile(
                        getContext(),
                        "com.taltalia.funsong.provider",
                        mApkFile);
                // 临时添加读写Uri的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Before Android 7.0 the installer receives a direct file URI, so no URI grant
                // flags are added.
                data = Uri.fromFile(mApkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // 由于没有在Activity环境下启动Activity，设置下面的标签
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * 下载 Apk 安装包
         *
         */
        private void downLoadApk() {
            // 创建下载文件
            mApkFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name)+"_"+mVersionName+".apk");

            // The file lives in the app's external Downloads directory and is named from the app
            // name and version; for example, app name X and version 1.2.0 give X_1.2.0.apk, so a
            // retry for the same version writes to the same path. The request is created with the
            // dialog object, the same object later passed to EasyHttp.cancel, so those calls stop
            // this download.
            EasyHttp.download(getDialog())
                    .method(HttpMethod.GET)
                    .file(mApkFile)
                    .url(mApkUrl)
                    .listener(
                            new OnDownloadListener() {

                                // onStart switches the views to download mode and sets
                                // mDownloading, so the next confirm tap takes the cancel branch;
                                // mDownloadComplete is cleared so that a completion from an
                                // earlier run cannot skip this download.
                                @Override
                                public void onStart(File file) {
                                    // 显示下载进度
                                    pbProgress.setVisibility(View.VISIBLE);
                                    tvConfirm.setText("取消下载");
                                    // 标记按钮可用
                                    flConfirm.setEnabled(true);
                                    // 重置进度
                                    tvProgress.setText("0%");
                                    tvProgress.setVisibility(View.VISIBLE);
                                    // 将取消按钮隐藏
                                    tvCancel.setVisibility(View.GONE);
                                    mDownloading = true;
                                    // 重置标记
                                    mDownloadComplete = false;
                                }

                                @Override
                                public void onProgress(File file, int progress) {
                                    // 更新下载进度
                                    tvProgress.setText(String.format("%s%s", progress, "%"));
                                    // progress is passed straight to the bar and shown as a
                                    // percentage; for example, 42 becomes "42%".
                                    pbProgress.setProgress(progress);
                                }

                                // Completion marks the file ready and immediately asks for install
                                // permission; if that is refused, a later confirm tap retries
                                // installation as long as the file still exists.
                                @Override
                                public void onComplete(File file) {
                                    // 标记下载完成
                                    mDownloadComplete = true;
                                    // 下载完成，跳到安装页面
                                    checkInstallPermission();
                                }

                                // On failure the views return to the idle layout, as they do on a
                                // manual cancel, and the partial file is deleted, so a later
                                // confirm tap (with mDownloadComplete still false) downloads
                                // again.
                                @Override
                                public void onError(File file, Exception e) {
                                    // 下载失败，恢复按钮文本并删除不完整的文件
                                    tvConfirm.setText("立即升级");
                                    // 标记按钮可用
                                    flConfirm.setEnabled(true);
                                    pbProgress.setVisibility(View.GONE);
                                    tvProgress.setVisibility(View.GONE);
                                    tvCancel.setVisibility(mIsMustUpdate ? View.GONE : View.VISIBLE);
                                    file.delete();
                                }

                                // mDownloading is cleared here rather than in onComplete or
                                // onError, so both outcomes keep later confirm taps out of the
                                // cancel branch.
                                @Override
                                public void onEnd(File file) {
                                    mDownloading = false;
                                }
                            }).start();
        }
    }
}
