package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 14 and 15: logging in. */
public class LoginTest extends AppTest {

    @Test
    public void wechatLogin() {
        loginMain("auth-1");
        assertEquals(1, server.user(UserCache.getToken()).status);
        assertTrue(!UserCache.isUnLogin());
    }
}
