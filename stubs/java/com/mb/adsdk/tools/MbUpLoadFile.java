// Stand-in for the mb ad SDK (com.mb.adsdk): the upload service. Nothing leaves the device: an existing file
// "succeeds" with its name as the key, a missing one fails; the answer is posted on the main Looper.
package com.mb.adsdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mb.adsdk.interfaces.MbUploadListener;

import java.io.File;

public class MbUpLoadFile {

    private final String mPath;
    private final MbUploadListener mListener;

    public MbUpLoadFile(Activity activity, String dir, String path, MbUploadListener listener) {
        mPath = path;
        mListener = listener;
    }

    public void uploadFile() {
        File file = new File(mPath == null ? "" : mPath);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (file.isFile()) {
                mListener.success(file.getName());
            } else {
                mListener.fail(-1, "文件不存在");
            }
        });
    }
}
