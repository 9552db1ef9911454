/*
 * Builds styled text two ways: as HTML font tags whose color is given directly or read from a
 * color resource as six hex digits, and as SpannableStringBuilder results that color, bold or
 * underline a whole string and can make it clickable. Every span covers the full string, from 0 to
 * its length.
 */
package com.zalterix.guesong.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

public class HtmlUtil {
    /**
     * Returns the color as bare rrggbb with the alpha byte dropped; for 0xFF3366CC, red 0x33,
     * green 0x66 and blue 0xCC give "3366cc".
     */
    private static String changeColor(Context mContext, int colorId) {
        StringBuffer sb = new StringBuffer();
        int color = mContext.getResources().getColor(colorId); // 获得值
        int red = (color & 0xff0000) >> 16; // 取高两位
        int green = (color & 0x00ff00) >> 8; // 取中两位
        int blue = (color & 0x0000ff); // 取低两位
        sb.append(String.format("%02x", red));
        sb.append(String.format("%02x", green));
        sb.append(String.format("%02x", blue));
        return sb.toString();
    }

    /**
     * colorId is inserted as given, so it must already be a full color such as "#ff0000"; str is
     * not escaped, so HTML inside it stays markup.
     */
    public static String getFontLabel(String colorId, String str) {
        return String.format("<font color='%s'>%s</font>", colorId, str);
    }

    public static String getFontLabel(Context mContext, int colorId, String str) {
        // The '#' is added here because changeColor returns bare hex digits.
        return String.format("<font color='#%s'>%s</font>", changeColor(mContext, colorId), str);
    }

    /**
     * 设置文字粗体
     *
     * @param mContext
     * @param colorId
     * @param string
     * @return
     */
    public static SpannableStringBuilder setTextColor(Context mContext, int colorId, String string, boolean isBold, final View.OnClickListener onClickListener) {
        // A null string throws in this constructor; an empty one makes the zero-length
        // EXCLUSIVE_EXCLUSIVE span below throw IllegalArgumentException.
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // Only the weight changes here: NORMAL by default, BOLD when isBold is true.
        StyleSpan span = new StyleSpan(Typeface.NORMAL);
        if (isBold) {
            span = new StyleSpan(Typeface.BOLD);
        }
        builder.setSpan(span, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (onClickListener != null) {
            // updateDrawState forces an underline without calling super, so the text keeps its own
            // color instead of the link color; clicks reach onClickListener only if the TextView
            // has a movement method such as LinkMovementMethod.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);//显示下划线
                }

                @Override
                public void onClick(View view) {
                    onClickListener.onClick(view);
                }
            }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置部分文字颜色
     *
     * @param mContext
     * @param string
     * @return
     */
    public static SpannableStringBuilder setTextColor(Context mContext, int colorResId, String string, final View.OnClickListener onClickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, colorResId));
        // INCLUSIVE_INCLUSIVE lets text later inserted at either end take the same color, unlike
        // the EXCLUSIVE click span.
        builder.setSpan(foregroundColorSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (onClickListener != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);//显示下划线
                }

                @Override
                public void onClick(View view) {
                    onClickListener.onClick(view);
                }
            }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置部分文字颜色
     *
     * @param mContext
     * @param string
     * @return
     */
    public static SpannableStringBuilder setTextColor(Context mContext, int colorResId, String string, boolean isUnderLine) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, colorResId));
        builder.setSpan(foregroundColorSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (isUnderLine) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // This underline is a plain UnderlineSpan, so the text is styled but not clickable.
            builder.setSpan(underlineSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
