// Stand-in for the mb ad SDK (com.mb.adsdk): the app's sign-in, for the SDK's own backend calls.
package com.mb.adsdk.tools;

public class MbOther {

    /** The stand-in ads make no backend calls, so nothing needs the token */
    public static void refreshToken(String accessToken, String clientId) {
    }
}
