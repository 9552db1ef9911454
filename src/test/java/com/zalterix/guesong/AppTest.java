package com.zalterix.guesong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.http.EasyConfig;
import com.taltalia.funsong.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SplashActivity;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/**
 * The host's part for every test: the stand-in server, the app pointed at it, a provider for
 * AES/ECB/PKCS7Padding (Android's own providers have it, the JVM's don't), and media sources for the
 * clips the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GameServer server;

    @BeforeClass
    public static void startServer() {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        server = GameServer.start();
        System.setProperty("guesong.host", server.url());
    }

    @Before
    public void hostHasWechatAndClips() {
        serverDown(false);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The signature the WeChat SDK checks before it talks to WeChat.
        Class<?> sdk = ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm");
        wechat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(sdk, "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        clips(2000, 0);
    }

    /** How long each clip the server serves lasts and takes to prepare, in ms, for the players made after this. */
    public static void clips(int duration, int preparing) {
        for (String url : server.clipUrls()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, preparing));
        }
    }

    /** From the launcher through the consent to the main screen, as a user starts the app. */
    public static ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return nextController(splash);
    }

    public static MainActivity launchMain() {
        return launch().get();
    }

    /** Launches the app and logs in with WeChat as a user does from the login screen. */
    public static MainActivity loginMain(String wechatCode) {
        MainActivity guest = launchMain();
        LoginWechatActivity login = Robolectric.buildActivity(LoginWechatActivity.class).setup().get();
        wechatLogin(login, wechatCode);
        guest.finish();
        return next(login);
    }

    /** Ticks the consent box and logs in; WeChat takes the auth request and answers it with the given code. */
    public static void wechatLogin(LoginWechatActivity login, String wechatCode) {
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.ll_login_wechat).performClick();
        shadowOf(login).getNextStartedActivity(); // the auth request, to WeChat
        wechatAnswers(wechatCode);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Plays the WeChat app: answers an auth request with the given code, as WeChat delivers it. */
    public static void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Lets the given time pass on the main looper. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** How many of the app's requests are on their way to the server. */
    public static int requestsRunning() {
        return EasyConfig.getInstance().getClient().dispatcher().runningCallsCount();
    }

    /** Points the app at a port where no server listens, or back at the server. */
    public static void serverDown(boolean down) {
        System.setProperty("guesong.host", down ? "http://127.0.0.1:1" : server.url());
    }

    /** The newest shown dialog holding the given view. */
    public static Dialog dialogWith(int id) {
        Dialog[] found = {null};
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The first answer of the last song nextSong saw. */
    protected String lastSong;

    /** Waits for a song after the last one seen to open its answers; returns the answer the hint points at. */
    public View nextSong(MainActivity main) {
        TextView first = main.findViewById(R.id.btn_songName1);
        await(() -> {
            pass(500);
            return first.isEnabled() && first.length() > 0 && !first.getText().toString().equals(lastSong);
        });
        lastSong = first.getText().toString();
        View hint = main.findViewById(R.id.la_turnGesture);
        if (!hint.isShown()) throw new AssertionError("no hint");
        return main.findViewById(((ConstraintLayout.LayoutParams) hint.getLayoutParams()).rightToRight);
    }

    /** Runs the main looper until the condition holds: requests answer on OkHttp's threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T next(Activity from) {
        return AppTest.<T>nextController(from).get();
    }

    /** The text of the latest toast: the app's toasts carry their own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of the shown views below the given one. */
    public static void texts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
