// Stand-in for the mb ad SDK (com.mb.adsdk): what an interstitial's callbacks report through.
package com.mb.adsdk;

public class InterstitialContext {

    public AdApi api = RetrofitClient.getRetrofit().create(AdApi.class);
    public AdLoadTracker tracker = new AdLoadTracker();
}
