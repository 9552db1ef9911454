// Stand-in for the mb ad SDK (com.mb.adsdk): the answer of a call to the ad backend.
package com.mb.adsdk.interfaces;

public interface MbApiListener<T> {

    void onSuccess(T data, String msg);

    void onFailure(int code, String msg);
}
