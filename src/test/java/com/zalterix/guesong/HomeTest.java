/*
 * Plays the home tab of the main screen: guessing songs for rewards, the five-answer streak box,
 * the new-user red packet and its reward dialog, video cooldowns and the rules dialog. Each test
 * checks both the screen and the balances the test server stores. Most tests log in through
 * loggedIn, which closes the red packet a new login shows. The home fragment's views are read
 * through tab, so views with the same id on other tabs aren't picked up. Red-packet amounts are
 * held as ingots: 3000 shows as 0.3000 and 500 as 0.0500.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.mb.adsdk.tools.MbInspire;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.MyWalletActivity;
import com.zalterix.guesong.fragment.FindFragment;
import com.zalterix.guesong.fragment.HomeNewFragment;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

import standin.GameServer;

/** Jobs 2 to 6: the home tab's song, streak box, red packet, reward dialog and rules. */
public class HomeTest extends AppTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The given tab's fragment. */
    private static Fragment tab(MainActivity main, Class<?> type) {
        // Returns the first fragment of the given type the activity's fragment manager holds; a
        // missing tab fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type);
    }

    private static String balance(MainActivity main) {
        // The find tab also has a tv_yl_value, so the lookup is scoped to the home fragment's
        // view.
        return ((TextView) tab(main, HomeNewFragment.class).getView().findViewById(R.id.tv_yl_value)).getText().toString();
    }

    private static View wrongAnswer(MainActivity main, View right) {
        // Any option but the right one is wrong: option 2 when option 1 is right, otherwise option
        // 1, so a right btn_songName3 gives btn_songName1.
        return main.findViewById(right.getId() == R.id.btn_songName1 ? R.id.btn_songName2 : R.id.btn_songName1);
    }

    /** Logs in a new user and closes the new-user red packet. */
    private static MainActivity loggedIn(String code) {
        MainActivity main = loginMain(code);
        dialogWith(R.id.tv_price).findViewById(R.id.iv_close).performClick();
        return main;
    }

    @Test
    public void guessTheSong() {
        MainActivity main = loggedIn("home-song");
        // user is the server's record of this account, read directly later to check the stored
        // balances.
        GameServer.User user = server.user(UserCache.getToken());
        View right = nextSong(main);
        // The fragment's own player is reached by reflection.
        MediaPlayer player = ReflectionHelpers.getField(tab(main, HomeNewFragment.class), "mMediaPlayer");
        assertTrue(player.isPlaying());
        // A player that fails as Android's does on a call its state doesn't allow.
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        clips(2000, 60000);
        // The right answer opens the reward box showing +20.
        right.performClick();
        Dialog box = dialogWith(R.id.tv_rewardBean);
        assertEquals("猜对啦", text(box, R.id.tv_boxContent));
        assertEquals("+20", text(box, R.id.tv_rewardBean));
        box.findViewById(R.id.iv_close).performClick();
        // The rules opened and closed while the next clip still prepares leave it preparing.
        await(() -> !((TextView) main.findViewById(R.id.btn_songName1)).getText().toString().equals(lastSong));
        // The song label changing marks that the next clip is loading when the rules are opened.
        main.findViewById(R.id.iv_rule).performClick();
        dialogWith(R.id.tv_ruleContent).findViewById(R.id.iv_close).performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        View next = nextSong(main);
        // Once the box closes, both the home label and the server hold 20, a single reward.
        assertEquals("20", balance(main));
        assertEquals(20, user.bean);

        // A wrong answer opens its own dialog and adds nothing: both balances stay at 20.
        wrongAnswer(main, next).performClick();
        Dialog wrong = dialogWith(R.id.tv_hint);
        assertEquals("很遗憾，猜错啦", text(wrong, R.id.tv_content));
        wrong.findViewById(R.id.iv_close).performClick();
        nextSong(main);
        assertEquals("20", balance(main));
        assertEquals(20, user.bean);
    }

    @Test
    public void guestIsSentToLogin() {
        MainActivity guest = launchMain();
        // A guest may still take the red packet; only withdrawing asks for login, with isWithdraw
        // set.
        dialogWith(R.id.tv_price).findViewById(R.id.iv_getRedPacket).performClick();
        Dialog reward = dialogWith(R.id.tv_currentPrice);
        reward.findViewById(R.id.tv_goTiXian).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginWechatActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isWithdraw", false));

        // A guest's answer is also sent to login.
        nextSong(guest).performClick();
        assertEquals(LoginWechatActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerStreakBox() {
        Locale.setDefault(Locale.GERMANY); // a comma as decimal mark
        MainActivity main = loggedIn("home-box");
        GameServer.User user = server.user(UserCache.getToken());
        View home = tab(main, HomeNewFragment.class).getView();
        TextView hint = home.findViewById(R.id.tv_boxHint), badge = home.findViewById(R.id.tv_rewardBoxNum);
        View bar = home.findViewById(R.id.progress_bar);
        // Five right answers in a row: after answer i the hint asks for 5 - i more and the bar
        // stands at i * 20, so 3 answers give 60.
        for (int i = 1; i <= 5; i++) {
            nextSong(main).performClick();
            dialogWith(R.id.tv_rewardBean).findViewById(R.id.iv_close).performClick();
            // After the fifth answer the box is ready, so the hint isn't checked.
            if (i == 5) break;
            String left = "继续猜对" + (5 - i) + "题，可获得音浪宝箱丰厚奖励";
            await(() -> hint.getText().toString().equals(left));
            assertEquals(i * 20L, (long) ReflectionHelpers.getField(bar, "mProgress"));
        }
        await(() -> badge.isShown() && badge.getText().toString().equals("1"));
        assertEquals(100L, (long) ReflectionHelpers.getField(bar, "mProgress"));
        home.findViewById(R.id.la_turnBox).performClick();
        Dialog box = dialogWith(R.id.tv_rewardBean);
        assertEquals("获得宝箱奖励", text(box, R.id.tv_boxContent));
        assertEquals("+100", text(box, R.id.tv_rewardBean));
        // Five answers at 20 plus the box's 100 make 200.
        assertEquals(200, user.bean);
        box.findViewById(R.id.iv_getDoubleReward).performClick();
        // Doubling pays 500 ingots, shown with the German comma as ¥0,0500.
        assertEquals("¥0,0500", text(dialogWith(R.id.tv_currentPrice), R.id.tv_currentPrice));
        assertEquals(500, user.ingot);
    }

    @Test
    public void newUserRedPacketIntoRewardDialog() {
        MainActivity main = loginMain("home-packet");
        GameServer.User user = server.user(UserCache.getToken());
        Dialog packet = dialogWith(R.id.tv_price);
        // The packet shows two places, and the reward dialog shows four places for 3000 ingots.
        assertEquals("0.30", text(packet, R.id.tv_price));
        packet.findViewById(R.id.iv_getRedPacket).performClick();
        Dialog reward = dialogWith(R.id.tv_currentPrice);
        assertEquals("¥0.3000", text(reward, R.id.tv_currentPrice));
        assertEquals(3000, user.ingot);

        View more = reward.findViewById(R.id.ll_continue);
        // After 1.5 s the amount reads +0.3000 and the continue button is still counting down and
        // disabled; by 5 s it is enabled.
        pass(1500);
        assertEquals("+0.3000", text(reward, R.id.tv_amount));
        assertTrue(text(reward, R.id.tv_continue).startsWith("继续翻倍("));
        assertFalse(more.isEnabled());
        pass(3500);
        assertTrue(more.isEnabled());
        more.performClick();
        // Continuing adds 0.05, that is 500 ingots, making 0.3500 and 3500.
        await(() -> text(reward, R.id.tv_currentPrice).equals("¥0.0500"));
        pass(1500);
        assertEquals("+0.3500", text(reward, R.id.tv_amount));
        assertEquals(3500, user.ingot);
        reward.findViewById(R.id.tv_goTiXian).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoCooldownAfterAdError() throws InterruptedException {
        MainActivity main = loginMain("home-cooldown");
        GameServer.User user = server.user(UserCache.getToken());
        dialogWith(R.id.tv_price).findViewById(R.id.iv_getRedPacket).performClick();
        View more = dialogWith(R.id.tv_currentPrice).findViewById(R.id.ll_continue);
        pass(5000);
        // MbInspire's static nextErrorWait sets the error: 0 leads to the daily-limit toast, 2 to
        // a two-second retry wait.
        MbInspire.nextErrorWait = 0;
        more.performClick();
        await(() -> "今日看视频次数已达上限，明日再来".equals(toast()));
        // The song held for the video plays on after the error.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(tab(main, HomeNewFragment.class), "mMediaPlayer")).isPlaying());
        MbInspire.nextErrorWait = 2;
        more.performClick();
        await(() -> "视频加载失败，请00:02后再试".equals(toast()));
        ShadowToast.reset();
        more.performClick();
        await(() -> toast() != null);
        assertTrue(toast().startsWith("视频加载失败，请00:0"));
        // The retry wait runs on real time, so the thread sleeps instead of idling the looper. The
        // balance is still 3000 after it, and the next tap pays 500.
        Thread.sleep(2000);
        assertEquals(3000, user.ingot);
        more.performClick();
        await(() -> user.ingot == 3500);
    }

    @Test
    public void rulesFromHomeAndFind() {
        MainActivity main = launchMain();
        tab(main, HomeNewFragment.class).getView().findViewById(R.id.iv_rule).performClick();
        Dialog rule = dialogWith(R.id.tv_ruleContent);
        assertEquals("规则说明", text(rule, R.id.tv_ruleTitle));
        String content = text(rule, R.id.tv_ruleContent);
        // The rule text is checked only by its start and its end.
        assertTrue(content, content.startsWith("1、听歌后从三个选项中选出歌名，猜对得20音浪。"));
        assertTrue(content, content.trim().endsWith("红包余额可在钱包中提现。"));
        rule.findViewById(R.id.iv_close).performClick();
        assertFalse(rule.isShowing());

        main.findViewById(R.id.iv_tab_task).performClick();
        // The find tab's rule button shows the same text.
        tab(main, FindFragment.class).getView().findViewById(R.id.iv_rule).performClick();
        Dialog find = dialogWith(R.id.tv_ruleContent);
        assertEquals(content, text(find, R.id.tv_ruleContent));
    }
}
