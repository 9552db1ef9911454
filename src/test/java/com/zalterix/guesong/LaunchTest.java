package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SplashActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start. */
public class LaunchTest extends AppTest {

    private static Dialog shownDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void consentThenGuestLoginThenThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shownDialog().findViewById(R.id.tv_agree).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(UserCache.isAgreePrivacy());
        assertEquals(0, server.user(UserCache.getToken()).status);
        MainActivity main = next(splash);
        assertTrue(splash.isFinishing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter().getCount());
    }
}
