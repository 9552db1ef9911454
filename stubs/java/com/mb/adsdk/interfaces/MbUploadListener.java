// Stand-in for the mb ad SDK (com.mb.adsdk): the answer of a file upload.
package com.mb.adsdk.interfaces;

public interface MbUploadListener {

    /** key: where the file is kept, relative to the image host */
    void success(String key);

    void fail(int code, String msg);
}
