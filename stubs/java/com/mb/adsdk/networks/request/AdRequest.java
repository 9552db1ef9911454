// Stand-in for the mb ad SDK (com.mb.adsdk): the body of the ad reports (create, show, click, error, reward).
package com.mb.adsdk.networks.request;

public class AdRequest {

    private String showId;
    private String code;
    private String codeNo;
    private String placementId;
    private String adSlotId;
    private String message;
    private String ecpm;
    private String adnName;
    private String reqId;

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
