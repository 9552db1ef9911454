package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.MyWalletActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.GameServer;

/** Jobs 17 to 21: the wallet, withdrawals and their records. */
public class WalletTest extends AppTest {

    /** Runs the main looper until no request is in flight and no answer is waiting. */
    private static void settle() {
        await(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Logs in with WeChat, sets up the account on the server and opens the wallet from the home tab. */
    private static MyWalletActivity wallet(String code, Consumer<GameServer.User> account) {
        MainActivity main = loginMain(code);
        settle();
        account.accept(user());
        main.findViewById(R.id.cl_yl_value).performClick();
        MyWalletActivity wallet = next(main);
        settle();
        return wallet;
    }

    private static GameServer.User user() {
        return server.user(UserCache.getToken());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView().findViewById(android.R.id.message));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void withdrawBindsWechatThenPaysTiers() {
        MyWalletActivity wallet = wallet("wallet-1", u -> {
            u.ingot = 8000;
            u.wxOpenId = "";
        });
        assertEquals("¥0.80元", text(wallet.findViewById(R.id.tv_money)));
        List<String> tiers = texts(wallet.findViewById(R.id.rv_money));
        assertEquals("0.3元", tiers.get(0));
        assertEquals("剩1次", tiers.get(1));
        assertEquals(View.GONE, wallet.findViewById(R.id.iv_video).getVisibility());

        wallet.findViewById(R.id.cl_withdraw).performClick();
        settle();
        assertEquals(8000, user().ingot);
        wechatAnswers("bind-1");
        settle();
        assertEquals("wx_bind-1", user().wxOpenId);
        assertEquals("0.3元", text(dialog().findViewById(R.id.tv_money)));
        assertEquals("¥0.50元", text(wallet.findViewById(R.id.tv_money)));

        dialog().findViewById(R.id.iv_close).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.iv_video).getVisibility());
        wallet.findViewById(R.id.cl_withdraw).performClick();
        settle();
        assertEquals("0.5元", text(dialog().findViewById(R.id.tv_money)));
        assertEquals("¥0.00元", text(wallet.findViewById(R.id.tv_money)));
        assertEquals(0, user().ingot);
    }
}
