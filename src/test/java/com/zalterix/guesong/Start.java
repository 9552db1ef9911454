package com.zalterix.guesong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SplashActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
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
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        print("launcher", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash);
        await(() -> main.findViewById(R.id.btn_songName1).isShown() && ((TextView) main.findViewById(R.id.btn_songName1)).length() > 0);
        View screen = main.getWindow().getDecorView();
        print("home", screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screen.png");
        System.out.println("balance on the server: " + server.user(UserCache.getToken()).bean);
    }

    private static void print(String title, View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        System.out.println("== " + title + ": " + String.join(" | ", texts));
    }
}
