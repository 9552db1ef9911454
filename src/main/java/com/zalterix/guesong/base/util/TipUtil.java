/*
 * Builds the reward tip: a white label, then the amount in yellow with a plus sign, parsed by
 * Html.fromHtml.
 */
package com.zalterix.guesong.base.util;

import android.text.Html;
import android.text.Spanned;

/**
 * 游戏中Tip工具
 */
public class TipUtil {

    /**
     * 获得音浪
     */
    public static Spanned getTipValueHtml(int aud){

        return Html.fromHtml(HtmlUtil.getFontLabel("#FFFFFF", "获得音浪")
                + HtmlUtil.getFontLabel("#FEDA2A","+" + aud));
    }

}
