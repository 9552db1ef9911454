// Stand-in for the AnyThink ad SDK (com.anythink): the outcome of a native ad request.
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {

    void onNativeAdLoaded();
}
