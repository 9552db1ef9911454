package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalterix.guesong.activity.AboutActivity;
import com.zalterix.guesong.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.GameServer;

/** Jobs 11, 12, 13, 16 and 22: the Mine tab, the profile, logging out, the agreement pages, the update. */
public class MineTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The last dialog on screen that holds the given view. */
    private static Dialog shownDialog(int viewId) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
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
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog update = shownDialog(R.id.pb_update_progress);
        assertEquals("发现新版本（1.0.1）", text(update, R.id.tv_title));
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel).getVisibility());
    }
}
