package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalterix.guesong.activity.AboutActivity;
import com.zalterix.guesong.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.GameServer;

/** Jobs 11, 12, 13, 16 and 22: the Mine tab, the profile, logging out, the agreement pages, the update. */
public class MineTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog on screen that holds the given view, among those shown after the first {@code after}. */
    private static Dialog shownDialog(int viewId, int after) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog d : shown.subList(after, shown.size())) {
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Plays the system's permission prompt that the activity opened last: the user allows all it asks for. */
    private static String[] grant(Activity activity) {
        Intent[] ask = new Intent[1];
        await(() -> (ask[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask[0].getAction());
        String[] names = ask[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(ask[0], Activity.RESULT_OK, new Intent().putExtras(ask[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        return names;
    }

    /** Logs in with WeChat and opens the Mine tab once it shows the account. */
    private static MainActivity mineTab(String code) {
        MainActivity main = loginMain(code);
        main.findViewById(R.id.iv_tab_mine).performClick();
        await(() -> text(main, R.id.tv_nickname).equals(server.lastUser().nickName));
        return main;
    }

    @Test
    public void mineTabShowsProfileAndStatsAndAboutFindsTheUpdate() {
        MainActivity main = loginMain("mine-stats");
        await(() -> ((TextView) main.findViewById(R.id.btn_songName1)).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.btn_songName1).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        main.findViewById(R.id.iv_tab_mine).performClick();
        GameServer.User user = server.lastUser();
        await(() -> text(main, R.id.tv_nickname).equals(user.nickName));
        assertEquals("ID:" + user.id, text(main, R.id.tv_user_id));
        await(() -> !text(main, R.id.tv_guess_right).equals(text(main, R.id.tv_guess_false)));
        boolean right = text(main, R.id.tv_guess_right).equals("1");
        assertEquals(right ? "0" : "1", text(main, R.id.tv_guess_false));
        assertEquals(right ? "100%" : "0%", text(main, R.id.tv_guess_rate));

        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main);
        assertEquals("V1.0.0", text(about, R.id.tv_version));
        int shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog update = shownDialog(R.id.pb_update_progress, shown);
        assertEquals("发现新版本（1.0.1）", text(update, R.id.tv_title));
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void updateDownloadsWithProgressThenInstalls() {
        MainActivity main = mineTab("mine-update");
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main);
        int shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog update = shownDialog(R.id.pb_update_progress, shown);
        update.findViewById(R.id.fl_confirm).performClick();
        assertTrue(Arrays.asList(grant(about)).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, grant(about)[0]);
        await(() -> !update.isShowing());
        assertEquals("100%", text(update, R.id.tv_progress));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.taltalia.funsong.provider", install.getData().getAuthority());
        File apk = new File(about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), about.getString(R.string.app_name) + "_1.0.1.apk");
        assertEquals(256 * 1024, apk.length());
    }

    @Test
    public void forcedUpdateStaysWhileAboutsCloses_cancelStopsTheDownload_noUpdateWhenCurrent() {
        server.setForceUpdate(1);
        MainActivity main = launchMain();
        Dialog forced = shownDialog(R.id.pb_update_progress, 0);
        assertEquals("修复已知问题，猜歌体验更流畅", text(forced, R.id.tv_message));
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.fl_confirm).performClick();
        synchronized (server) {
            // The server answers nothing while its lock is held: the download stays under way.
            grant(main);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("取消下载", text(forced, R.id.tv_confirm));
            assertEquals("0%", text(forced, R.id.tv_progress));
            forced.findViewById(R.id.fl_confirm).performClick();
        }
        assertEquals("立即升级", text(forced, R.id.tv_confirm));
        assertEquals(View.GONE, forced.findViewById(R.id.tv_progress).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel).getVisibility());

        main.findViewById(R.id.iv_tab_mine).performClick();
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main);
        int shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog optional = shownDialog(R.id.pb_update_progress, shown);
        assertTrue(optional != forced);
        assertEquals("下次再说", text(optional, R.id.tv_cancel));
        optional.findViewById(R.id.tv_cancel).performClick();
        assertFalse(optional.isShowing());
        assertEquals("立即升级", text(forced, R.id.tv_confirm));
        assertNull(shadowOf(main).getNextStartedActivity());

        server.setVersionNo("1.0.0");
        shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        await(() -> "已是最新版本".equals(toast()));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @After
    public void serverBackToItsDefaults() {
        server.setForceUpdate(0);
        server.setVersionNo("1.0.1");
    }
}
