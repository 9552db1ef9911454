// Stand-in for the AnyThink ad SDK (com.anythink): why an ad failed.
package com.anythink.core.api;

public class AdError {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
