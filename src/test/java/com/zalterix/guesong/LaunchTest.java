/*
 * Covers the first launch. Agreeing in the splash screen's consent dialog creates a guest account
 * and opens a three-page main screen, where one back press warns and a second leaves. Leaving
 * without consent starts nothing, and a forced update can't be dismissed. shownDialog waits for
 * the latest dialog to show. update picks the update dialog out of all shown ones by its progress
 * bar.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SplashActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start. */
public class LaunchTest extends AppTest {

    private static Dialog shownDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog update() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Several dialogs may be up at once, so the progress bar tells the update dialog
            // apart; until it shows this gives null.
            if (dialog.isShowing() && dialog.findViewById(R.id.pb_update_progress) != null) return dialog;
        }
        return null;
    }

    @Test
    public void consentThenGuestLoginThenThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shownDialog().findViewById(R.id.tv_agree).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(UserCache.isAgreePrivacy());
        // Agreeing leaves a guest account on the server, with status 0.
        assertEquals(0, server.user(UserCache.getToken()).status);
        MainActivity main = next(splash);
        assertTrue(splash.isFinishing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter().getCount());
        // Back once warns, twice leaves.
        main.onBackPressed();
        await(() -> "再按一次退出应用".equals(toast()));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second press finishes the screen within 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitLeavesWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shownDialog().findViewById(R.id.tv_exit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
        assertFalse(UserCache.isAgreePrivacy());
        // Leaving without consent starts no other screen.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        server.setForceUpdate(1);
        try {
            launchMain();
            await(() -> update() != null);
            Dialog update = update();
            assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());
            update.onBackPressed();
            assertTrue(update.isShowing());
        } finally {
            // Restored even on failure, so that later tests see an optional update.
            server.setForceUpdate(0);
        }
    }
}
