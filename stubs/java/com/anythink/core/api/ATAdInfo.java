// Stand-in for the AnyThink ad SDK (com.anythink): what the SDK tells about an ad shown or clicked.
package com.anythink.core.api;

public class ATAdInfo {

    private String networkPlacementId;
    private double ecpm;
    private int networkFirmId;
    private String requestId;

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getRequestId() {
        return requestId;
    }
}
