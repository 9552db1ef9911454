/*
 * Tells whether a page can still take UI work: a fragment is checked through its host activity, a
 * non-activity context always passes, and an activity passes only while neither finishing nor
 * destroyed.
 */
package com.zalterix.guesong.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class LifecycleUtil {

    /**
     * 判断页面是否仍可用
     *
     * @param fragment
     * @return
     */
    public static boolean isLoad(Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        return isLoad(fragment.getActivity());
    }

    /**
     * 判断页面是否仍可用
     *
     * @param context
     * @return
     */
    public static boolean isLoad(Context context) {
        if (context == null) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return true;
        }

        return isLoad((Activity) context);
    }

    /**
     * 判断页面是否仍可用
     *
     * @param activity
     * @return
     */
    public static boolean isLoad(Activity activity) {
        if (activity == null) {
            return false;
        }

        // isDestroyed exists only from API 17, so on older devices isFinishing alone decides.
        boolean destroy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();

        return !destroy && !activity.isFinishing();
    }

}
