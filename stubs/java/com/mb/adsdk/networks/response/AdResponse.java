// Stand-in for the mb ad SDK (com.mb.adsdk): an ad placement with its slots, as the ad backend gives it.
package com.mb.adsdk.networks.response;

public class AdResponse {

    private String id;
    private String showId;

    public String getId() {
        return id;
    }

    public String getShowId() {
        return showId;
    }

    public static class AdSlots {

        private String id;
        private String codeNo;

        public String getId() {
            return id;
        }

        public String getCodeNo() {
            return codeNo;
        }
    }
}
