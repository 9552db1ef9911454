/*
 * Checks, through real requests and Gson parsing, the rules that the app's flows rest on. A
 * request through the configured EasyHttp delivers a BaseBean with the server's code and message,
 * and a 401 clears the login and opens the WeChat login screen. BaseBean hands on its data
 * decrypted, MainActivity picks its tab from an intent extra, and UserCache keeps and clears the
 * login data. The request helper sends one call and waits for either callback, so a test gets back
 * either the bean or the exception.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.zalterix.guesong.activity.AboutActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.api.customer.AccountInfoApi;
import com.zalterix.guesong.api.customer.FeedbackApi;
import com.zalterix.guesong.api.customer.IngotRecordApi;
import com.zalterix.guesong.base.util.AESECB;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.fragment.HomeFragment;
import com.zalterix.guesong.fragment.MineFragment;
import com.zalterix.guesong.http.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The rules the jobs rest on: the envelope, the response handling, the tab index, the login cache. */
public class RulesTest extends AppTest {

    /** What one request through the app's configured EasyHttp delivered. */
    private static Object[] request(IRequestApi api, boolean post) {
        // The anonymous callback cannot reassign a captured local, so it writes the outcome into
        // this one-element array, which the method reads after the wait.
        Object[] result = new Object[1];
        // Both callbacks fill the same slot, so it ends up holding either a BaseBean or an
        // Exception, and callers tell the two apart by type.
        HttpCallback<BaseBean<String>> callback = new HttpCallback<BaseBean<String>>(null) {
            @Override
            public void onSucceed(BaseBean<String> bean) {
                result[0] = bean;
            }

            @Override
            public void onFail(Exception e) {
                result[0] = e;
            }
        };
        // Each request gets a freshly set-up activity as its owner.
        AboutActivity owner = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The flag picks POST, which sends the params as the body, or GET, which sends them as the
        // query; the envelope test covers both.
        if (post) EasyHttp.post(owner).api(api).request(callback);
        else EasyHttp.get(owner).api(api).request(callback);
        // Returns only once one of the callbacks has filled the slot.
        await(() -> result[0] != null);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static BaseBean<String> bean(IRequestApi api, boolean post) {
        // The cast throws ClassCastException if the request failed with an Exception, so use this
        // only where onSucceed is expected.
        return (BaseBean<String>) request(api, post)[0];
    }

    @Test
    public void envelopeAndResponseCodes() {
        launchMain();
        // Signed and encrypted params, GET as the query and POST as the body, pass the server's checks.
        assertEquals(200, bean(new IngotRecordApi(1, 10), false).getCode());
        assertEquals(200, bean(new FeedbackApi("卡住了", "13800138000"), true).getCode());
        // Another code reaches the caller with its message.
        BaseBean<String> refused = bean(new FeedbackApi("", ""), true);
        // A code other than 200 or 401 still arrives through onSucceed, carrying the server's
        // message, rather than through onFail.
        assertEquals(400, refused.getCode());
        assertFalse(refused.getMsg().isEmpty());
        // 200 hands the decrypted data on.
        assertTrue(bean(new AccountInfoApi(), false).getData().contains("\"nickName\""));
        // 401 logs out: the login data goes, the login screen opens, the caller fails.
        UserCache.setToken("unknown");
        // With an unknown token the server answers 401, which arrives through onFail as an
        // Exception, so this cast is needed.
        Exception e = (Exception) request(new AccountInfoApi(), false)[0];
        assertEquals("请先登录", e.getMessage());
        assertNull(UserCache.getToken());
        // Takes the next intent that the application started, which the logout opened.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginWechatActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void baseBeanDecodesData() {
        String json = "{\"id\":\"7\",\"name\":\"歌 / song+1\"}";
        // The data is encrypted with AESECB the way the server sends it. The name mixes CJK text,
        // spaces, a slash and a plus, so the round trip is checked on more than plain letters.
        String body = "{\"code\":200,\"msg\":\"ok\",\"data\":\"" + AESECB.encryptAndEncode(json) + "\"}";
        assertEquals(json, GsonFactory.getSingletonGson().fromJson(body, BaseBean.class).getData());
        String html = "<p>规则</p>";
        // Data that is plain HTML rather than encrypted text comes back unchanged.
        assertEquals(html, GsonFactory.getSingletonGson().fromJson("{\"code\":200,\"data\":\"" + html + "\"}", BaseBean.class).getData());
        // A body without a data field gives null data, not an empty string.
        assertNull(GsonFactory.getSingletonGson().fromJson("{\"code\":500,\"msg\":\"x\"}", BaseBean.class).getData());
    }

    @Test
    public void tabFromIntent() {
        launchMain();
        // A second MainActivity is built through a controller so that newIntent can deliver
        // intents to the open instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        // The extra names a fragment class, and MineFragment's page sits at index 2 of the pager.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("fragmentClass", MineFragment.class));
        assertEquals(2, pager.getCurrentItem());
        // A page the pager doesn't hold leaves the tab as it is.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("fragmentClass", HomeFragment.class));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void loginCache() {
        // A user with status 0 is a guest even though the bean carries a token.
        LoginBean guest = GsonFactory.getSingletonGson().fromJson(
                "{\"accessToken\":\"t\",\"clientId\":\"c\",\"userInfo\":{\"id\":\"9\",\"status\":0}}", LoginBean.class);
        UserCache.setLoginData(guest);
        assertEquals("t", UserCache.getToken());
        assertEquals("c", UserCache.getClientid());
        assertEquals("9", UserCache.getUserInfo().getId());
        // isUnLogin goes by the status and not by the token: status 0 counts as not logged in, and
        // setStatusKey(1) changes that.
        assertTrue(UserCache.isUnLogin());
        UserCache.setStatusKey(1);
        assertFalse(UserCache.isUnLogin());
        UserCache.clearLoginData();
        assertNull(UserCache.getToken());
        assertTrue(UserCache.isUnLogin());
        // After clearing, getUserInfo still returns an object, whose id is null.
        assertNull(UserCache.getUserInfo().getId());
        // Read before the version check has answered.
        assertNotNull(UserCache.getApkDetail());
    }
}
