// Stand-in for the mb ad SDK (com.mb.adsdk): an ad that failed.
package com.mb.adsdk.interfaces;

public interface MbListener {

    void fail(int code, String msg);
}
