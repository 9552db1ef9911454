/*
 * Drives the find tab of the main screen and its solo, speed and head-to-head modes with taps
 * against the test server, checking labels, balances, cooldowns and end dialogs. The helpers build
 * on one another. open reaches a mode and waits for its first song. answer and answerFails choose
 * an option with option, which looks the shown song up in songs.json, and answer then waits for
 * the next song with nextSong. tap refuses a disabled view. Each test runs after longClips, and
 * the mode tests read the server's record through the token UserCache holds for the logged-in
 * user.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalterix.guesong.activity.FindPkStartActivity;
import com.zalterix.guesong.activity.FindSingleStartActivity;
import com.zalterix.guesong.activity.FindSpeedStartActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.MyWalletActivity;
import com.zalterix.guesong.base.util.CountDownTimer;
import com.zalterix.guesong.base.util.MediaPlayerUtil;
import com.zalterix.guesong.http.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7 to 10: the find tab and its three modes. */
public class FindTest extends AppTest {

    /** Clips that outlast a round: Robolectric's player, looping a 2 s clip, floods the looper as the clock moves. */
    @Before
    public void longClips() {
        clips(600000, 0);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs each task that falls due, so
        // timers and countdowns move without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity a, int id) {
        // The cast fails at once if the id names a view that isn't a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The find tab shown; its views are the main screen's. */
    private static MainActivity findTab(MainActivity main) {
        main.findViewById(R.id.iv_tab_task).performClick();
        // Idling lets the tab switch finish before callers read the tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static TextView[] views(Activity a, int... ids) {
        TextView[] views = new TextView[ids.length];
        // findViewById's result is inferred as TextView here, so an id naming another kind of view
        // throws straight away.
        for (int i = 0; i < ids.length; i++) views[i] = a.findViewById(ids[i]);
        return views;
    }

    /** Opens a mode from the find tab, as the user does, once its first song is playing and unlocked. */
    private static <T extends Activity> T open(MainActivity main, int entry, int firstOption) {
        main.findViewById(entry).performClick();
        T mode = next(main);
        // An empty "before" lets any non-empty text count as the new song, since the option starts
        // blank.
        nextSong(mode.findViewById(firstOption), "");
        return mode;
    }

    /** Answers and waits for the next song to unlock. */
    private static void answer(boolean right, TextView... options) throws Exception {
        // The first option is captured before the tap so that nextSong can tell the following song
        // from this one.
        String song = options[0].getText().toString();
        tap(option(right, options));
        nextSong(options[0], song);
    }

    /** A tap whose answer can't reach the server: the failure shows. */
    private static void answerFails(TextView option) {
        serverDown(true);
        tap(option);
        // The toast is checked again, with time passing between checks, until the failure message
        // shows.
        await(() -> {
            pass(500);
            return "服务器升级中，请稍后重试".equals(toast());
        });
        // The server comes back so that later taps in the same test reach it again.
        serverDown(false);
    }

    /** Waits for a new song on the given options and for them to unlock (2 s). */
    private static void nextSong(TextView first, String before) {
        await(() -> first.getText().length() > 0 && !first.getText().toString().equals(before));
        idle(2);
    }

    /** A user's tap: only an enabled view takes it. */
    private static void tap(View v) {
        // performClick fires a click listener even on a disabled view, so this check does what a
        // real finger would meet: a disabled view ignores it.
        assertTrue(v.isEnabled());
        v.performClick();
    }

    /** The option that names the song (right) or another one, as songs.json tells. */
    private static TextView option(boolean right, TextView... options) throws Exception {
        // songs.json is read again on each call; each entry holds its options and the index of the
        // right one.
        String json = Files.readString(Paths.get("stubs/server/standin/songs.json"));
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject song = e.getAsJsonObject();
            // A song is matched by its first option's text against the first shown option.
            if (song.getAsJsonArray("options").get(0).getAsString().equals(options[0].getText().toString())) {
                int answer = song.get("answer").getAsInt();
                // The wrong pick is the option after the right one, wrapping round: an answer of 2
                // gives (2 + 1) % 3 = 0, the first option.
                return options[right ? answer : (answer + 1) % 3];
            }
        }
        // No entry matching the shown song fails the test instead of guessing.
        throw new AssertionError("unknown song " + options[0].getText());
    }

    /** The speed round's clock in seconds. */
    private static int seconds(Activity speed) {
        // The clock text is padded, as " 00:00 ", hence the trim; " 01:05 " gives 1 * 60 + 5 = 65
        // seconds.
        String[] mmss = text(speed, R.id.tv_daojishi).trim().split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private static int background(View v) {
        // Gives the drawable resource id the background was inflated from, so it can be compared
        // with R.mipmap ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The end dialog, once shown. */
    private static Dialog endDialog() {
        // The tv_content check passes over a latest dialog of another kind that is showing but
        // isn't the end dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void close(Dialog dialog) {
        dialog.findViewById(R.id.iv_close).performClick();
        // Idling runs the work the close tap posts, so isFinishing can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each click's screen must be
        // checked before the next click queues another.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void findTabShowsServerValuesAndOpensModes() {
        MainActivity main = findTab(loginMain("find-7"));
        // The balance changes on the server after the tab has loaded; leaving for home and coming
        // back makes the tab show 1234.
        server.user(UserCache.getToken()).bean = 1234;
        main.findViewById(R.id.iv_tab_home).performClick();
        findTab(main);
        await(() -> text(main, R.id.tv_yl_value).equals("1234"));
        // The player count is whatever the server reports, so only the shape of the label is
        // checked.
        assertTrue(text(main, R.id.tv_findPk).matches("\\d+人正在进行中"));
        assertEquals("最高记录：0首", text(main, R.id.tv_findSpeedRecord));
        assertEquals("最高记录：0关", text(main, R.id.tv_findSingleRecord));
        // The three entries and the balance each start their own screen, checked one at a time as
        // started takes them off in order.
        main.findViewById(R.id.iv_findPk).performClick();
        assertEquals(FindPkStartActivity.class.getName(), started(main));
        main.findViewById(R.id.iv_findSpeed).performClick();
        assertEquals(FindSpeedStartActivity.class.getName(), started(main));
        main.findViewById(R.id.iv_findSingle).performClick();
        assertEquals(FindSingleStartActivity.class.getName(), started(main));
        main.findViewById(R.id.cl_yl_value).performClick();
        assertEquals(MyWalletActivity.class.getName(), started(main));
    }

    @Test
    public void soloStreakEndsAtFirstWrongAnswer() throws Exception {
        MainActivity main = findTab(loginMain("find-8"));
        FindSingleStartActivity solo = open(main, R.id.iv_findSingle, R.id.btn_songName1);
        TextView[] options = views(solo, R.id.btn_songName1, R.id.btn_songName2, R.id.btn_songName3);
        // The failed first tap shows the failure and leaves the song in place, so the loop's first
        // right answer moves level 1 to level 2.
        answerFails(option(true, options));
        for (int level = 2; level <= 3; level++) {
            answer(true, options);
            assertEquals("第" + level + "关", text(solo, R.id.tv_tip));
        }
        TextView wrong = option(false, options);
        tap(wrong);
        Dialog end = endDialog();
        assertEquals("第3关猜错了，闯关结束", ((TextView) end.findViewById(R.id.tv_content)).getText().toString());
        // The wrong pick itself takes the error background.
        assertEquals(R.mipmap.pk_answer_error, background(wrong));
        // After two right answers and a wrong one, the server balance stands at 20.
        assertEquals(20, server.user(UserCache.getToken()).bean);
        close(end);
        assertTrue(solo.isFinishing());
        // A fresh main screen stands for coming back: it shows the best run of 2 levels and keeps
        // the solo entry disabled.
        MainActivity back = findTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        await(() -> text(back, R.id.tv_findSingleRecord).equals("最高记录：2关"));
        assertFalse(back.findViewById(R.id.iv_findSingle).isEnabled());
    }

    @Test
    public void timerTicksFromFullToZeroThenFinishesAndStopsOnCancel() {
        // Each callback appends to calls, so the list records both their order and the tick
        // values.
        List<String> calls = new ArrayList<>();
        CountDownTimer.OnTimerCallBack log = new CountDownTimer.OnTimerCallBack() {
            public void onStart() {
                calls.add("start");
            }

            public void onTick(int left) {
                calls.add("" + left);
            }

            public void onFinish() {
                calls.add("finish");
            }
        };
        new CountDownTimer(2, 1000).start(log);
        // The first idle runs only what is due now: onStart and a first tick carrying the full
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "2"), calls);
        idle(1);
        assertEquals(List.of("start", "2", "1"), calls);
        // Five more seconds bring the ticks 1 and 0, and onFinish follows the 0 tick once.
        idle(5);
        assertEquals(List.of("start", "2", "1", "0", "finish"), calls);
        calls.clear();
        CountDownTimer cancelled = new CountDownTimer(5, 1000);
        cancelled.start(log);
        idle(1);
        // After one second of ticks, cancel stops the timer; the ten seconds that follow add
        // nothing.
        cancelled.cancel();
        idle(10);
        assertEquals(List.of("start", "5", "4"), calls);
    }

    @Test
    public void cooldownDisablesEntryUntilItRunsOutAndGuestsMustLogIn() {
        MainActivity main = launchMain();
        // Cooldown ends are wall-clock times, so they are set relative to now: 45.9 s and 3.9 s
        // ahead.
        long now = System.currentTimeMillis();
        UserCache.setCacheSingleTime(now + 45900);
        UserCache.setCacheSpeedTime(now + 3900);
        findTab(main);
        assertFalse(main.findViewById(R.id.iv_findSingle).isEnabled());
        // 45.9 s left shows as 00:45, the part second dropped.
        assertEquals("00:45后再来", text(main, R.id.tv_findSingleTime));
        // The record line hides while the countdown shows and comes back with the entry.
        assertEquals(View.GONE, main.findViewById(R.id.tv_findSingleRecord).getVisibility());
        assertEquals("00:03后再来", text(main, R.id.tv_findSpeedTime));
        // After 4 s the 3.9 s speed cooldown has run out and its label hides.
        idle(4);
        assertTrue(main.findViewById(R.id.iv_findSpeed).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.tv_findSpeedTime).getVisibility());
        // At 40 s the 45.9 s solo cooldown still holds; at 47 s it has ended.
        idle(36);
        assertFalse(main.findViewById(R.id.iv_findSingle).isEnabled());
        idle(7);
        assertTrue(main.findViewById(R.id.iv_findSingle).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_findSingleRecord).getVisibility());
        // launchMain leaves a guest, whose tap on an open entry goes to login instead of the mode.
        main.findViewById(R.id.iv_findSingle).performClick();
        assertEquals(LoginWechatActivity.class.getName(), started(main));
    }

    @Test
    public void speedRoundCountsRightAnswersAndAWrongOneCostsThreeSeconds() throws Exception {
        FindSpeedStartActivity speed = open(findTab(loginMain("find-9")), R.id.iv_findSpeed, R.id.btn_songName1);
        TextView[] options = views(speed, R.id.btn_songName1, R.id.btn_songName2, R.id.btn_songName3);
        // As in the solo test, the failed tap keeps the song, so the right answer after it is the
        // one counted.
        answerFails(option(true, options));
        answer(true, options);
        // The balance label catches up with the server after the right answer.
        await(() -> text(speed, R.id.tv_yl_value).equals("" + server.user(UserCache.getToken()).bean));
        int left = seconds(speed);
        String song = options[0].getText().toString();
        // The clock is read before the wrong tap, and the song changing marks that the 3 s penalty
        // has been taken.
        tap(option(false, options));
        await(() -> !options[0].getText().toString().equals(song));
        assertEquals(left - 3, seconds(speed));
        // Idling for the old reading runs the clock past zero, since 3 s of it are already gone.
        idle(left);
        Dialog end = endDialog();
        assertEquals("时间到", ((TextView) end.findViewById(R.id.tv_content)).getText().toString());
        // One right answer is counted; the wrong one adds nothing.
        assertEquals("本次竞速猜对了1首", ((TextView) end.findViewById(R.id.tv_hint)).getText().toString());
        // now is taken before close, and the next cooldown is 60 whole seconds after it; the
        // integer division drops the leftover milliseconds.
        long now = System.currentTimeMillis();
        close(end);
        assertTrue(speed.isFinishing());
        assertEquals(60, (UserCache.getCacheSpeedTime() - now) / 1000);
    }

    @Test
    public void speedRoundEndsAtOnceWhenAWrongAnswerCostsTheLastSeconds() throws Exception {
        FindSpeedStartActivity speed = open(findTab(loginMain("find-9b")), R.id.iv_findSpeed, R.id.btn_songName1);
        while (seconds(speed) > 3) idle(1);
        // With at most 3 s left, the wrong answer's penalty empties the clock at once.
        tap(option(false, views(speed, R.id.btn_songName1, R.id.btn_songName2, R.id.btn_songName3)));
        assertEquals("本次竞速猜对了0首", ((TextView) endDialog().findViewById(R.id.tv_hint)).getText().toString());
        // The end dialog comes without waiting for the clock, which reads zero with its padding.
        assertEquals(" 00:00 ", text(speed, R.id.tv_daojishi));
    }

    @Test
    public void twoPlayersAnswerTheSameSongsPauseAndGetAResult() throws Exception {
        MainActivity main = findTab(loginMain("find-10"));
        main.findViewById(R.id.iv_findPk).performClick();
        // The controller is kept so the screen's lifecycle can be driven later in the test.
        ActivityController<FindPkStartActivity> controller = nextController(main);
        FindPkStartActivity pk = controller.get();
        nextSong(pk.findViewById(R.id.tv_mine_songName1), "");
        TextView[] mine = views(pk, R.id.tv_mine_songName1, R.id.tv_mine_songName2, R.id.tv_mine_songName3);
        TextView[] other = views(pk, R.id.tv_other_songName1, R.id.tv_other_songName2, R.id.tv_other_songName3);
        // Both sides show the same three options, so both players answer the same song.
        for (int i = 0; i < 3; i++) assertEquals(mine[i].getText().toString(), other[i].getText().toString());
        TextView wrong = option(false, mine);
        tap(wrong);
        // A wrong answer is only marked; the right answer that follows brings the next song.
        await(() -> background(wrong) == R.mipmap.pk_answer_error);
        answer(true, mine);
        // The other side's options are answered too, so each side has one right.
        answer(true, other);
        assertEquals("猜对 1", text(pk, R.id.tv_mineWinNumHint));
        assertEquals("猜对 1", text(pk, R.id.tv_otherWinNumHint));
        // The middle image toggles the pause overlay; while it shows, the countdown stays put
        // across 5 s.
        tap(pk.findViewById(R.id.iv_mid_bg));
        assertEquals(View.VISIBLE, pk.findViewById(R.id.view_pause).getVisibility());
        String clock = text(pk, R.id.tv_mineCountdownTime);
        idle(5);
        assertEquals(clock, text(pk, R.id.tv_mineCountdownTime));
        tap(pk.findViewById(R.id.iv_mid_bg));
        assertEquals(View.GONE, pk.findViewById(R.id.view_pause).getVisibility());
        // Requests finish before the next step, so no late reply lands in the middle of a check.
        await(() -> requestsRunning() == 0);
        // Paused with a right answer on its way, then away and back: the match stays paused and silent.
        String song = mine[0].getText().toString();
        tap(option(true, mine));
        // The answer reaches the server before the pause does; its reply waits on the main thread.
        while (requestsRunning() > 0) Thread.sleep(10);
        tap(pk.findViewById(R.id.iv_mid_bg));
        await(() -> requestsRunning() == 0);
        idle(1);
        // Stopping and restarting the screen, as when the user leaves and returns, must not lift
        // the pause.
        controller.pause().stop();
        controller.restart().resume();
        assertEquals(View.VISIBLE, pk.findViewById(R.id.view_pause).getVisibility());
        assertEquals(song, mine[0].getText().toString());
        // The shared player is read by reflection; it stays silent while the match is paused.
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(MediaPlayerUtil.getInstance(), "mMediaPlayer")).isPlaying());
        // Unpausing lets the held reply through, which brings the next song and the second right
        // answer.
        tap(pk.findViewById(R.id.iv_mid_bg));
        nextSong(mine[0], song);
        assertEquals("猜对 2", text(pk, R.id.tv_mineWinNumHint));
        answer(true, mine);
        assertEquals("猜对 3", text(pk, R.id.tv_mineWinNumHint));
        // 100 s runs out the match clock. The options hide and the results show the 3 right
        // answers beating the other side's 1.
        idle(100);
        assertEquals(View.GONE, mine[0].getVisibility());
        assertEquals(R.mipmap.pk_mine_succes, background(pk.findViewById(R.id.iv_mineResultState)));
        assertEquals(R.mipmap.pk_other_fail, background(pk.findViewById(R.id.iv_otherResultState)));
        tap(pk.findViewById(R.id.iv_closePk));
        assertTrue(pk.isFinishing());
    }
}
