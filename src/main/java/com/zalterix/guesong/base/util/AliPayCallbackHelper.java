/*
 * Keeps one process-wide slot for a payment result listener: the lazily created singleton stores
 * the last OnPayResultListener set, and callers read it back to report success, failure or
 * cancellation, each with a result string and extra data.
 */
package com.zalterix.guesong.base.util;

public class AliPayCallbackHelper {
    private OnPayResultListener onPayResultListener;

    private AliPayCallbackHelper() {
    }

    /**
     * 获取单例对象
     */
    public static AliPayCallbackHelper getInstance() {
        return AliPayCallbackHelper.Holder.INSTANCE;
    }

    private static final class Holder {
        /**
         * Holder is loaded on the first getInstance call, giving lazy creation without explicit
         * locking.
         */
        private static final AliPayCallbackHelper INSTANCE = new AliPayCallbackHelper();
    }

    public OnPayResultListener getOnPayResultListener() {
        return onPayResultListener;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    public interface OnPayResultListener {

        void onSuccess(String handelResult, String extData);

        void onFail(String handelResult, String extData);

        void onCancel(String handelResult, String extData);
    }

}
