// Stand-in for the mb ad SDK (com.mb.adsdk): the anti-fraud check's answer.
package com.mb.adsdk.interfaces;

public interface MbWatchManListener {

    void result(Boolean success);
}
