package com.zalterix.guesong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SplashActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the app from its launcher against the stand-in server, as a user goes through it.
 * Run only when named: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = dialogWith(R.id.tv_agree);
        print("launcher, privacy consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_agree).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = nextController(splash);
        MainActivity main = controller.get();
        View answer = nextSong(main);
        View screen = main.getWindow().getDecorView();
        print("home tab", screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) print("dialog over it", dialog.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screen.png");

        // A guest who answers is sent to the login screen; WeChat answers the login there.
        dialogWith(R.id.tv_price).findViewById(R.id.iv_close).performClick();
        answer.performClick();
        LoginWechatActivity login = next(main);
        controller.pause().stop();
        print("after answering as a guest", login.getWindow().getDecorView());
        wechatLogin(login, "start");
        // The main screen is singleTask: the open one gets the new intent and answers the song it shows.
        controller.restart().newIntent(shadowOf(login).getNextStartedActivity()).resume();
        System.out.println("logged in; balance on the server: " + server.user(UserCache.getToken()).bean);

        answer.performClick();
        Dialog right = dialogWith(R.id.tv_rewardBean);
        print("right answer", right.getWindow().getDecorView());
        System.out.println("balance on the server: " + server.user(UserCache.getToken()).bean);
        right.findViewById(R.id.iv_close).performClick();
        // The account's first song may be the one the guest heard: it counts as new once it loads.
        await(() -> !main.findViewById(R.id.btn_songName1).isEnabled());
        lastSong = null;
        View hinted = nextSong(main);
        main.findViewById(hinted.getId() == R.id.btn_songName1 ? R.id.btn_songName2 : R.id.btn_songName1).performClick();
        print("wrong answer", dialogWith(R.id.tv_hint).getWindow().getDecorView());
        System.out.println("balance on the server: " + server.user(UserCache.getToken()).bean);
    }

    private static void print(String title, View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        System.out.println("== " + title + ": " + String.join(" | ", texts));
    }
}
