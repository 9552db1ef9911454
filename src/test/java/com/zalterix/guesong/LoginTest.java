/*
 * Logs in by WeChat and by phone number against the test server. The WeChat test starts as a guest
 * whose answer leads to the login screen. wechatAnswers plays WeChat's side, and the main screen
 * is brought back with the new intent so the same song can be answered as the new user. The phone
 * test goes from a bad number and a wrong code to a successful login.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalterix.guesong.activity.LoginPhoneActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;

/** Jobs 14 and 15: logging in. */
public class LoginTest extends AppTest {

    @Test
    public void wechatLogin() {
        UserCache.setIsClickExitLogin(true);
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        dialogWith(R.id.tv_price).findViewById(R.id.iv_close).performClick();
        // A guest's answer leads to the login screen, over the main screen.
        View right = nextSong(main);
        right.performClick();
        LoginWechatActivity login = next(main);
        // The main screen is stopped, as it is while the login screen covers it.
        controller.pause().stop();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // The agreement box is ticked first, as a user would before logging in.
        login.findViewById(R.id.ll_login_wechat).performClick();
        // The app's auth request reaches WeChat, which answers it.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request's extras rebuild a SendAuth.Req, whose scope asks for user info.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        wechatAnswers("auth-1");
        await(() -> "登录成功".equals(toast()));
        GameServer.User user = server.user(UserCache.getToken());
        // Status 1 marks a logged-in account, against a guest's 0.
        assertEquals(1, user.status);
        assertFalse(UserCache.isUnLogin());
        // singleTask: the open main screen gets the new intent and answers the song it shows.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Restart, then the new intent, then resume: the order in which a stopped singleTask
        // activity is brought back.
        controller.restart().newIntent(back).resume();
        // The same view is tapped again, answering the song shown before login, now for +20.
        right.performClick();
        assertEquals("+20", ((TextView) dialogWith(R.id.tv_rewardBean).findViewById(R.id.tv_rewardBean)).getText().toString());
        assertEquals(20, user.bean);
        // After a new login the login screen has its way back again.
        LoginWechatActivity again = Robolectric.buildActivity(LoginWechatActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void phoneLogin() {
        launchMain();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.et_phone), code = login.findViewById(R.id.et_code), getCode = login.findViewById(R.id.tv_get_code);
        // The last code sent before the test; an invalid number must leave it unchanged.
        String sent = server.lastSmsCode();
        phone.setText("12345");
        getCode.performClick();
        await(() -> "请输入正确的手机号".equals(toast()));
        assertEquals(sent, server.lastSmsCode());

        phone.setText("13800138000");
        getCode.performClick();
        // A valid number sends a code, and the button stays disabled while it counts down.
        await(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // A code with an extra leading character is rejected.
        code.setText("x" + server.lastSmsCode());
        login.findViewById(R.id.tv_login).performClick();
        await(() -> "验证码错误".equals(toast()));

        code.setText(server.lastSmsCode());
        login.findViewById(R.id.tv_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.user(UserCache.getToken()).status);
    }
}
