// Stand-in for the mb ad SDK (com.mb.adsdk): how the user signed in, for the anti-fraud check (MbVolcano).
package com.mb.adsdk.antienums;

public enum AntiLoginEnum {
    Wechat(1),
    Mobile(2);

    private final int code;

    AntiLoginEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
