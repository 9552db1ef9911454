// Stand-in for the mb ad SDK (com.mb.adsdk): runs a call to the ad backend on the io scheduler and tells the
// listener (if any) on that thread: onSuccess for code 200, else onFailure (code -1 when the call itself failed).
package com.mb.adsdk;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.networks.response.ParentResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class AdLoadTracker {

    public <T> void call(Single<ParentResponse<T>> single, MbApiListener<T> listener) {
        single.subscribeOn(Schedulers.io()).subscribe(response -> {
            if (listener == null) {
                return;
            }
            if (response.getCode() == 200) {
                listener.onSuccess(response.getData(), response.getMsg());
            } else {
                listener.onFailure(response.getCode(), response.getMsg());
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailure(-1, throwable.getMessage());
            }
        });
    }
}
