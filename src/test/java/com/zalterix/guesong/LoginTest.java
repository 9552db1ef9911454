package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalterix.guesong.activity.LoginPhoneActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 14 and 15: logging in. */
public class LoginTest extends AppTest {

    @Test
    public void wechatLogin() {
        UserCache.setIsclickExitLogin(true);
        loginMain("auth-1");
        assertEquals(1, server.user(UserCache.getToken()).status);
        assertFalse(UserCache.isUnLogin());
        // After a new login the login screen has its way back again.
        LoginWechatActivity again = Robolectric.buildActivity(LoginWechatActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void phoneLogin() {
        launchMain();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.et_phone), code = login.findViewById(R.id.et_code), getCode = login.findViewById(R.id.tv_get_code);
        String sent = server.lastSmsCode();
        phone.setText("12345");
        getCode.performClick();
        await(() -> "请输入正确的手机号".equals(toast()));
        assertEquals(sent, server.lastSmsCode());

        phone.setText("13800138000");
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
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
