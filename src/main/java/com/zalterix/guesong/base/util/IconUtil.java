/*
 * Maps a value to a gift tip icon resource, returning the same mipmap for any value.
 */
package com.zalterix.guesong.base.util;

import com.zalterix.guesong.R;

public class IconUtil {

    public static int getYlGiftTipIcon(int value) {
        return R.mipmap.ic_yl_tip_value5;
    }
}
