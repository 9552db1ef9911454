/*
 * Drives the wallet screen against the test game server. Each test logs in through WeChat under
 * its own code, edits that account's fields on the server, then opens MyWalletActivity from the
 * home tab. It then taps through withdrawals, the video red packet, the rules and notice dialogs,
 * the promoted-apps card and the record list. After each tap, settle runs the main looper until no
 * request is running and nothing is queued, so every assertion sees the screen and the server
 * after the answers have arrived. user() finds the account by the token the app cached, so a test
 * can read or change server balances between taps.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.MyWalletActivity;
import com.zalterix.guesong.activity.RecordActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import standin.GameServer;

/** Jobs 17 to 21: the wallet, withdrawals and their records. */
public class WalletTest extends AppTest {

    /** Runs the main looper until no request is in flight and no answer is waiting. */
    private static void settle() {
        // Both conditions are needed: a request can have finished while its answer still waits on
        // the main looper, and a handled answer can start another request.
        await(() -> requestsRunning() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Logs in with WeChat, sets up the account on the server and opens the wallet from the home tab. */
    private static MyWalletActivity wallet(String code, Consumer<GameServer.User> account) {
        MainActivity main = loginMain(code);
        settle();
        // The account is edited after the login has settled and before the wallet opens, so the
        // wallet loads the edited values.
        account.accept(user());
        main.findViewById(R.id.cl_yl_value).performClick();
        MyWalletActivity wallet = next(main);
        settle();
        return wallet;
    }

    /** Opens one more wallet screen, as another entry to it would. */
    private static MyWalletActivity open() {
        // Built directly, each call gives a separate screen that holds the account as it was at
        // load time; the tests use this to get a stale screen.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        settle();
        return wallet;
    }

    private static void withdraw(MyWalletActivity wallet) {
        // Tries to withdraw the tier that is currently selected.
        wallet.findViewById(R.id.cl_withdraw).performClick();
        settle();
    }

    private static GameServer.User user() {
        return server.user(UserCache.getToken());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Dialog dialog() {
        // The latest dialog may already be closed, so callers check isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void tapRow(RecyclerView list, int position) {
        // The row must be laid out; otherwise findViewHolderForAdapterPosition returns null and
        // this line throws a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void withdrawBindsWechatThenPaysTiers() {
        // 8000 ingots show as ¥0.80, so 10000 ingots make one yuan. 12345 beans show as ≈12.34, so
        // 1000 beans make one yuan, with 12.345 shown as 12.34.
        MyWalletActivity wallet = wallet("wallet-1", u -> {
            u.ingot = 8000;
            u.bean = 12345;
            // An empty WeChat openId makes the first withdrawal bind WeChat before paying.
            u.wxOpenId = "";
        });
        assertEquals("¥0.80元", text(wallet.findViewById(R.id.tv_money)));
        assertEquals("12345", text(wallet.findViewById(R.id.tv_bean)));
        assertEquals("≈12.34元", text(wallet.findViewById(R.id.tv_bean_money)));
        List<String> tiers = texts(wallet.findViewById(R.id.rv_money));
        // The tier list begins with the 0.3 yuan tier and its uses left, which is one here.
        assertEquals("0.3元", tiers.get(0));
        assertEquals("剩1次", tiers.get(1));
        assertEquals(View.GONE, wallet.findViewById(R.id.iv_video).getVisibility());

        withdraw(wallet);
        // The balance is unchanged because this tap only starts the WeChat binding.
        assertEquals(8000, user().ingot);
        // Once WeChat answers, the server stores the openId and the withdrawal goes on: 8000 −
        // 3000 = 5000 ingots, which is ¥0.50.
        wechatAnswers("bind-1");
        settle();
        assertEquals("wx_bind-1", user().wxOpenId);
        assertEquals("0.3元", text(dialog().findViewById(R.id.tv_money)));
        assertEquals("¥0.50元", text(wallet.findViewById(R.id.tv_money)));

        dialog().findViewById(R.id.iv_close).performClick();
        // The video button appears only after the success dialog is closed.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.iv_video).getVisibility());
        withdraw(wallet);
        // With the first tier used, the next tap pays the 0.5 tier: 5000 − 5000 = 0.
        assertEquals("0.5元", text(dialog().findViewById(R.id.tv_money)));
        assertEquals("¥0.00元", text(wallet.findViewById(R.id.tv_money)));
        assertEquals(0, user().ingot);
    }

    @Test
    public void withdrawalChecksComeBeforeTheServerWhichRefusesStaleScreens() {
        // The screen loaded 2000 ingots and the server then moved to 8000. The checks run against
        // the screen's 2000, which is below the 3000 of the first tier, so a toast refuses the
        // withdrawal and no request is sent.
        MyWalletActivity poor = wallet("wallet-2", u -> u.ingot = 2000);
        user().ingot = 8000;
        withdraw(poor);
        assertEquals("红包余额不足", toast());
        RecyclerView tiers = poor.findViewById(R.id.rv_money);
        // Row 2 is picked while a lower tier still has uses, so a local check refuses it and the
        // server keeps 8000.
        tapRow(tiers, 2);
        withdraw(poor);
        assertEquals("请先提现上一档金额", toast());
        assertEquals(8000, user().ingot);

        // Both new screens load 8000 ingots and show the first tier as open.
        MyWalletActivity wallet = open(), stale = open();
        withdraw(wallet);
        assertEquals(5000, user().ingot);
        dialog().findViewById(R.id.iv_close).performClick();
        settle();
        // The stale screen still offers the used first tier; the server refuses it, and the
        // balance stays at 5000.
        withdraw(stale);
        assertEquals(5000, user().ingot);
        tiers = wallet.findViewById(R.id.rv_money);
        // After the tap on the used-up first tier, row 1 is still the selected one, and the first
        // tier shows no uses left.
        tapRow(tiers, 0);
        assertTrue(tiers.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertEquals("剩0次", texts(tiers).get(1));
        // The server drops to 1000 while the screen still shows 5000. The local check passes and
        // the server refuses, so no payout dialog shows and the balance is unchanged.
        user().ingot = 1000;
        withdraw(wallet);
        assertEquals(1000, user().ingot);
        assertFalse(dialog().isShowing());
        // Opened while the server can't be reached: a tap waits for the account.
        serverDown(true);
        withdraw(open());
        serverDown(false);
        assertEquals(1000, user().ingot);
    }

    @Test
    public void videoRedPacketShowsTheRewardLeadsToTheWithdrawalThenTheButtonCountsDown() {
        MyWalletActivity wallet = wallet("wallet-3", u -> u.ingot = 2000);
        TextView video = wallet.findViewById(R.id.bt_video);
        assertTrue(video.isShown() && video.isEnabled());
        video.performClick();
        settle();
        Dialog reward = dialog();
        // The reward dialog shows 0.05, and its continue button stays disabled while it counts
        // down in seconds.
        assertEquals("¥0.0500", text(reward.findViewById(R.id.tv_currentPrice)));
        assertTrue(text(reward.findViewById(R.id.tv_continue)).matches("继续翻倍\\(\\ds\\)"));
        assertFalse(reward.findViewById(R.id.ll_continue).isEnabled());
        // Advancing the main looper's clock by 5 s ends the countdown and enables continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        reward.findViewById(R.id.ll_continue).performClick();
        settle();
        // After continuing, the doubled reward shows as +0.1000, and the server adds 1000 ingots:
        // 2000 + 1000 = 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("+0.1000", text(reward.findViewById(R.id.tv_amount)));
        assertEquals(3000, user().ingot);
        // "去提现" leaves with the new balance, which covers the first tier.
        reward.findViewById(R.id.tv_goTiXian).performClick();
        settle();
        // 3000 ingots are exactly ¥0.30, the amount of the first tier.
        assertEquals("¥0.30元", text(wallet.findViewById(R.id.tv_money)));
        withdraw(wallet);
        assertEquals("0.3元", text(dialog().findViewById(R.id.tv_money)));
        assertEquals(0, user().ingot);
        // After a withdrawal the video button is disabled behind a countdown in seconds; 30 s of
        // looper time enables it again with its plain label.
        assertFalse(video.isEnabled());
        assertTrue(text(video).matches("看视频赚红包\\(\\d+s\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(video.isEnabled());
        assertEquals("看视频赚红包", text(video));
    }

    @Test
    public void rulesAndAbnormalNoticeWithFeedback() {
        MyWalletActivity wallet = wallet("wallet-4", u -> {
            // userTag 3 shows the tip row and opens the notice dialog on its own.
            u.userTag = 3;
            u.ingot = 8000;
        });
        assertTrue(wallet.findViewById(R.id.ll_tip).isShown());
        Dialog notice = dialog();
        assertEquals("异常提示", text(notice.findViewById(R.id.tv_ruleTitle)));
        notice.findViewById(R.id.tv_ruleFeedback).performClick();
        Dialog feedback = dialog();
        feedback.findViewById(R.id.bt_feedback).performClick();
        settle();
        // Empty content is refused with a toast before anything is sent.
        assertEquals("请输入需反馈/帮助的内容", toast());
        ((TextView) feedback.findViewById(R.id.et_context)).setText("无法提现");
        ((TextView) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        feedback.findViewById(R.id.bt_feedback).performClick();
        settle();
        assertEquals("提交成功", toast());
        assertFalse(feedback.isShowing());
        // The server stores the content and the contact joined by " / ".
        assertEquals(Arrays.asList("无法提现 / 13800000000"), user().feedback);

        // While the notice applies, a withdrawal shows the notice again and pays nothing.
        withdraw(wallet);
        assertEquals("异常提示", text(dialog().findViewById(R.id.tv_ruleTitle)));
        assertEquals(8000, user().ingot);
        dialog().findViewById(R.id.tv_ruleFeedback).performClick();
        dialog().findViewById(R.id.iv_close).performClick();
        wallet.findViewById(R.id.tv_rule).performClick();
        assertEquals("提现规则", text(dialog().findViewById(R.id.tv_ruleTitle)));
        assertTrue(text(dialog().findViewById(R.id.tv_ruleContent)).contains("\n2、每档金额有提现次数，需按档次从低到高提现。"));
    }

    @Test
    public void promotedAppsCardOpensItsDialogAndTheStoreUntilClosed() {
        // Registering a resolvable activity for the store package makes the package manager report
        // the store as installed, so the app sends it the market intent.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.tencent.android.qqdownloader";
        store.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent().setPackage("com.tencent.android.qqdownloader"), store);
        MyWalletActivity wallet = wallet("wallet-5", u -> { });
        View card = wallet.findViewById(R.id.cl_app);
        assertTrue(card.isShown());
        assertEquals("精品应用推荐", text(wallet.findViewById(R.id.tv_title)));
        card.performClick();
        settle();
        Dialog apps = dialog();
        assertEquals(Arrays.asList("精品应用推荐", "下载体验，发现更多好玩", "节拍小镇", "跟着节拍敲鼓点", "词语接龙馆", "一字接一字"),
                texts(apps.getWindow().getDecorView()));
        // Row 1 opens the store's market page for the second app, and the dialog stays open
        // afterwards.
        tapRow(apps.findViewById(R.id.rv_app), 1);
        Intent market = shadowOf(wallet.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());
        assertEquals("market://details?id=com.example.wordchain&th_name=need_comment", market.getDataString());
        assertTrue(apps.isShowing());
        apps.findViewById(R.id.iv_close).performClick();
        assertFalse(apps.isShowing());

        // Closing the card also hides it on a newly opened wallet, so the closed state outlives
        // this screen.
        wallet.findViewById(R.id.iv_close).performClick();
        assertFalse(card.isShown());
        assertFalse(open().findViewById(R.id.cl_app).isShown());
    }

    @Test
    public void recordsLoadPageByPageAndAFailedOneShowsWhy() {
        // A balance of 1,000,000 ingots is more than all the tiers take.
        MyWalletActivity wallet = wallet("wallet-6", u -> u.ingot = 1000000);
        for (int i = 0; i < 11; i++) withdraw(wallet);
        // The withdrawal made under transfer status 4 becomes the failed record. finally puts
        // status 1 back even if the tap throws, so the following withdrawals and tests are not
        // affected.
        server.setTransferStatus(4);
        try {
            withdraw(wallet);
        } finally {
            server.setTransferStatus(1);
        }
        withdraw(wallet);
        assertEquals("提现次数已用完", toast());
        // Twelve withdrawals took 393000 ingots in all, which is 39.30 yuan. The thirteenth is
        // refused because all uses are spent.
        assertEquals(1000000 - 393000, user().ingot);

        wallet.findViewById(R.id.tv_record).performClick();
        RecordActivity records = next(wallet);
        settle();
        RecyclerView list = records.findViewById(R.id.rv_record);
        // The first page holds 10 records, and scrolling to the end loads the rest, 12 in all; the
        // third scroll finds no more.
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 10000);
            settle();
        }
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        settle();
        // The last withdrawal, the failed one, is shown first, so the list runs newest first.
        View failed = list.getChildAt(0);
        assertEquals("提现失败", text(failed.findViewById(R.id.tv_title)));
        assertEquals("-20元", text(failed.findViewById(R.id.tv_money)));
        assertTrue(failed.findViewById(R.id.tv_tip).isShown());
        // Tapping a failed record opens a dialog with the reason for the failure.
        tapRow(list, 0);
        assertEquals("提现失败原因", text(dialog().findViewById(R.id.tv_ruleTitle)));
        assertTrue(text(dialog().findViewById(R.id.tv_ruleContent)).contains("失败的提现金额会退回红包余额"));
    }
}
