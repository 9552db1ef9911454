/*
 * Covers the Mine tab and what it opens: account stats, the About screen's update check and
 * download, profile editing (nickname, gender, birthday, avatar), logging out, deleting the
 * account and the agreement pages. The helpers wait for dialogs and started screens. grant plays
 * the system's permission prompt, granting every name asked for and returning the result to the
 * activity. Gallery is registered as MediaStore's provider with one photo, so the image picker has
 * something to list and open. serverBackToItsDefaults restores the update settings after each
 * test.
 */
package com.zalterix.guesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.zalterix.guesong.activity.AboutActivity;
import com.zalterix.guesong.activity.DeleteAccountActivity;
import com.zalterix.guesong.activity.EditUserInfoActivity;
import com.zalterix.guesong.activity.LoginPhoneActivity;
import com.zalterix.guesong.activity.LoginWechatActivity;
import com.zalterix.guesong.activity.MainActivity;
import com.zalterix.guesong.activity.SplashActivity;
import com.zalterix.guesong.activity.WebActivity;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.widget.ItemValueCompt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.GameServer;

/** Jobs 11, 12, 13, 16 and 22: the Mine tab, the profile, logging out, the agreement pages, the update. */
public class MineTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The dialog on screen that holds the given view, among those shown after the first {@code after}. */
    private static Dialog shownDialog(int viewId, int after) {
        // A one-element array lets the lambda hand its result out.
        Dialog[] found = new Dialog[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Dialogs shown before index after are skipped, such as an earlier update dialog still
            // up; if several match, the last one wins.
            for (Dialog d : shown.subList(after, shown.size())) {
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Plays the system's permission prompt that the activity opened last: the user allows all it asks for. */
    private static String[] grant(Activity activity) {
        Intent[] ask = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        await(() -> (ask[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask[0].getAction());
        String[] names = ask[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granting on the application makes the app's own permission checks pass afterwards too.
        shadowOf(activity.getApplication()).grantPermissions(names);
        // The result carries the request's extras plus one zero per name, zero being
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(activity).receiveResult(ask[0], Activity.RESULT_OK, new Intent().putExtras(ask[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        return names;
    }

    /** Logs in with WeChat and opens the Mine tab once it shows the account. */
    private static MainActivity mineTab(String code) {
        MainActivity main = loginMain(code);
        main.findViewById(R.id.iv_tab_mine).performClick();
        // The nickname matching the server's account marks that the tab has loaded.
        await(() -> text(main, R.id.tv_nickname).equals(server.lastUser().nickName));
        return main;
    }

    @Test
    public void mineTabShowsProfileAndStatsAndAboutFindsTheUpdate() {
        MainActivity main = loginMain("mine-stats");
        await(() -> ((TextView) main.findViewById(R.id.btn_songName1)).length() > 0);
        // The options have filled in; 2 s more unlock them so they take the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.btn_songName1).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        main.findViewById(R.id.iv_tab_mine).performClick();
        GameServer.User user = server.lastUser();
        await(() -> text(main, R.id.tv_nickname).equals(user.nickName));
        assertEquals("ID:" + user.id, text(main, R.id.tv_user_id));
        // Which option is right isn't known here, so the stats are checked for either case once
        // right and wrong differ.
        await(() -> !text(main, R.id.tv_guess_right).equals(text(main, R.id.tv_guess_false)));
        boolean right = text(main, R.id.tv_guess_right).equals("1");
        assertEquals(right ? "0" : "1", text(main, R.id.tv_guess_false));
        // One answer gives 100% when right and 0% when wrong.
        assertEquals(right ? "100%" : "0%", text(main, R.id.tv_guess_rate));

        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main);
        assertEquals("V1.0.0", text(about, R.id.tv_version));
        // Counting the dialogs first lets shownDialog skip any that were up before the check.
        int shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog update = shownDialog(R.id.pb_update_progress, shown);
        assertEquals("发现新版本（1.0.1）", text(update, R.id.tv_title));
        // The optional update offers a cancel button.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void updateDownloadsWithProgressThenInstalls() {
        MainActivity main = mineTab("mine-update");
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main);
        int shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog update = shownDialog(R.id.pb_update_progress, shown);
        update.findViewById(R.id.fl_confirm).performClick();
        // The first prompt asks for storage and the second for installing packages, in that order.
        assertTrue(Arrays.asList(grant(about)).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, grant(about)[0]);
        await(() -> !update.isShowing());
        // The dialog closes when the download completes, its progress left at 100%.
        assertEquals("100%", text(update, R.id.tv_progress));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's provider authority.
        assertEquals("com.taltalia.funsong.provider", install.getData().getAuthority());
        File apk = new File(about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), about.getString(R.string.app_name) + "_1.0.1.apk");
        // The downloaded file is named after the app and version and is 256 KiB, 262144 bytes.
        assertEquals(256 * 1024, apk.length());
    }

    @Test
    public void forcedUpdateStaysWhileAboutsCloses_cancelStopsTheDownload_noUpdateWhenCurrent() {
        server.setForceUpdate(1);
        MainActivity main = launchMain();
        // The forced update shows at launch; index 0 searches every dialog shown.
        Dialog forced = shownDialog(R.id.pb_update_progress, 0);
        assertEquals("修复已知问题，猜歌体验更流畅", text(forced, R.id.tv_message));
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel).getVisibility());
        // The back press is ignored while the update is forced.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.fl_confirm).performClick();
        synchronized (server) {
            // The server answers nothing while its lock is held: the download stays under way.
            grant(main);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("取消下载", text(forced, R.id.tv_confirm));
            assertEquals("0%", text(forced, R.id.tv_progress));
            // Tapping again while the download hangs cancels it.
            forced.findViewById(R.id.fl_confirm).performClick();
        }
        // The dialog goes back to its start: progress and cancel hidden, as the update is still
        // forced.
        assertEquals("立即升级", text(forced, R.id.tv_confirm));
        assertEquals(View.GONE, forced.findViewById(R.id.tv_progress).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel).getVisibility());

        main.findViewById(R.id.iv_tab_mine).performClick();
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main);
        int shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        Dialog optional = shownDialog(R.id.pb_update_progress, shown);
        // About's check opens a new optional dialog, not the forced one.
        assertTrue(optional != forced);
        assertEquals("下次再说", text(optional, R.id.tv_cancel));
        optional.findViewById(R.id.tv_cancel).performClick();
        assertFalse(optional.isShowing());
        assertEquals("立即升级", text(forced, R.id.tv_confirm));
        // Declining starts nothing and leaves the forced dialog as it was.
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the server's version equal to the app's V1.0.0, the check only toasts; the count of
        // shown dialogs is unchanged.
        server.setVersionNo("1.0.0");
        shown = ShadowDialog.getShownDialogs().size();
        about.findViewById(R.id.tv_check_update).performClick();
        await(() -> "已是最新版本".equals(toast()));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void editProfile() throws IOException {
        MainActivity main = mineTab("mine-edit");
        GameServer.User user = server.lastUser();
        main.findViewById(R.id.fl_avatar).performClick();
        EditUserInfoActivity edit = next(main);
        assertEquals(user.nickName, ((ItemValueCompt) edit.findViewById(R.id.item_nickname)).getValue().toString());

        int shown = ShadowDialog.getShownDialogs().size();
        edit.findViewById(R.id.item_nickname).performClick();
        Dialog input = shownDialog(R.id.tv_input_message, shown);
        EditText nickname = input.findViewById(R.id.tv_input_message);
        // An empty nickname is refused with a toast, and the dialog stays open.
        nickname.setText("");
        input.findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> "请输入昵称".equals(toast()));
        assertTrue(input.isShowing());
        nickname.setText("小明");
        input.findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> "修改成功".equals(toast()));
        assertEquals("小明", user.nickName);
        assertEquals("小明", ((ItemValueCompt) edit.findViewById(R.id.item_nickname)).getValue().toString());

        // Clearing toasts keeps the earlier success toast from satisfying the next wait.
        ShadowToast.reset();
        shown = ShadowDialog.getShownDialogs().size();
        edit.findViewById(R.id.item_gender).performClick();
        Dialog gender = shownDialog(R.id.lv_select_list, shown);
        ListView genders = gender.findViewById(R.id.lv_select_list);
        // Row 2 is stored on the server as sex 2 and shown as 女.
        genders.performItemClick(null, 2, 2);
        gender.findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> "修改成功".equals(toast()));
        assertEquals(2, user.sex);
        // The nickname set before survives the gender change.
        assertEquals("小明", user.nickName);
        assertEquals("女", ((ItemValueCompt) edit.findViewById(R.id.item_gender)).getValue().toString());

        ShadowToast.reset();
        shown = ShadowDialog.getShownDialogs().size();
        edit.findViewById(R.id.item_birthday).performClick();
        Dialog date = shownDialog(R.id.np_date_year, shown);
        ((NumberPicker) date.findViewById(R.id.np_date_year)).setValue(1990);
        ((NumberPicker) date.findViewById(R.id.np_date_month)).setValue(3);
        ((NumberPicker) date.findViewById(R.id.np_date_day)).setValue(7);
        // Year, month and day become a zero-padded date: 1990, 3 and 7 give 1990-03-07.
        date.findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> "修改成功".equals(toast()));
        assertEquals("1990-03-07", user.birthday);
        assertEquals("1990-03-07", ((ItemValueCompt) edit.findViewById(R.id.item_birthday)).getValue().toString());

        // A 300 x 200 solid red JPEG in the camera folder is the one photo the provider lists.
        Gallery.photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.jpg");
        Gallery.photo.getParentFile().mkdirs();
        BufferedImage photo = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = photo.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 300, 200);
        ImageIO.write(photo, "jpg", Gallery.photo);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Creating the provider under MediaStore's authority sends the picker's queries and file
        // opens to Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(media);
        edit.findViewById(R.id.iv_avatar).performClick();
        // Tapping the avatar asks for the camera and both storage permissions in one prompt, in
        // this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(grant(edit)));
        FragmentActivity picker = next(edit);
        // The picker then asks for image access in a prompt of its own.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, grant(picker)[0]);
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // Once the grid holds two cells, the second is checked and the choice confirmed.
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        await(() -> !user.avatar.isEmpty());
        // The server stores the uploaded crop under a URL of this form.
        assertTrue(user.avatar, user.avatar.matches("https://v\\.img\\.example/CROP_\\d+\\.jpg"));
        await(() -> "修改成功".equals(toast()));
        assertTrue(picker.isFinishing());
        // The edit screen draws the cropped photo through Glide in place of the placeholder.
        ImageView avatar = edit.findViewById(R.id.iv_avatar);
        // JPEG is lossy, so the red channel is asked to be above 200 instead of exactly 255.
        await(() -> Color.red(((RoundedDrawable) avatar.getDrawable()).getSourceBitmap().getPixel(0, 0)) > 200);
    }

    /** The login screen that the activity opened last: the account's token is gone, a guest's is cached. */
    private static LoginWechatActivity guestLogin(Activity from, String oldToken) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The old token no longer names an account on the server, and the token now cached belongs
        // to a guest with status 0.
        assertNull(server.user(oldToken));
        assertEquals(0, server.user(UserCache.getToken()).status);
        LoginWechatActivity login = next(from);
        // The login screen reached this way offers no back button.
        assertEquals(View.GONE, login.findViewById(R.id.iv_back).getVisibility());
        return login;
    }

    @Test
    public void logoutEndsOnTheLoginScreenAsGuest() {
        MainActivity main = mineTab("mine-logout");
        String token = UserCache.getToken();
        main.findViewById(R.id.fl_avatar).performClick();
        EditUserInfoActivity edit = next(main);
        int shown = ShadowDialog.getShownDialogs().size();
        edit.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = shownDialog(R.id.tv_message_message, shown);
        assertEquals("确认退出登录", text(confirm, R.id.tv_message_message));
        confirm.findViewById(R.id.tv_ui_confirm).performClick();
        guestLogin(edit, token);
        // Every screen opened on the way is finishing.
        assertTrue(main.isFinishing() && edit.isFinishing());
    }

    @Test
    public void deleteAccountEndsOnTheLoginScreenAsGuest() {
        MainActivity main = mineTab("mine-delete");
        GameServer.User deleted = server.lastUser();
        String token = UserCache.getToken();
        main.findViewById(R.id.fl_avatar).performClick();
        EditUserInfoActivity edit = next(main);
        edit.findViewById(R.id.item_delete_account).performClick();
        DeleteAccountActivity delete = next(edit);
        int shown = ShadowDialog.getShownDialogs().size();
        delete.findViewById(R.id.tv_delete).performClick();
        shownDialog(R.id.tv_message_message, shown).findViewById(R.id.tv_ui_confirm).performClick();
        LoginWechatActivity login = guestLogin(delete, token);
        // Main, edit and delete screens are all finishing after the account is deleted.
        assertTrue(main.isFinishing() && edit.isFinishing() && delete.isFinishing());

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.ll_login_wechat).performClick();
        wechatAnswers("mine-delete");
        // Logging in again creates a new account, whose id differs from the deleted one.
        await(() -> server.lastUser().status == 1);
        assertNotEquals(deleted.id, server.lastUser().id);
    }

    /** Taps the link with the given words in the text, then returns the page it opened once it shows its text. */
    private static String page(Activity from, TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Only the span whose covered text equals the link is clicked, as a tap on that part
            // of the text.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(link)) span.onClick(text);
        }
        WebActivity web = next(from);
        // The page's text may arrive after the screen starts, so it is waited for.
        await(() -> text(web, R.id.tv_content).length() > 0);
        return text(web, R.id.tv_content);
    }

    @Test
    public void agreementPagesFromTheConsentAndTheLoginScreens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = shownDialog(R.id.tv_bottom_msg, 0);
        assertTrue(page(splash, consent.findViewById(R.id.tv_bottom_msg), "《服务协议》").startsWith("服务协议"));
        assertTrue(page(splash, consent.findViewById(R.id.tv_bottom_msg), "《隐私政策》").startsWith("隐私政策"));
        // Opening the pages leaves the consent dialog showing.
        assertTrue(consent.isShowing());
        LoginWechatActivity wechat = Robolectric.buildActivity(LoginWechatActivity.class).setup().get();
        assertTrue(page(wechat, wechat.findViewById(R.id.tv_bottom_msg), "《隐私政策》").startsWith("隐私政策"));
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        assertTrue(page(phone, phone.findViewById(R.id.tv_bottom_msg), "《服务协议》").startsWith("服务协议"));
    }

    /** The host's gallery, MediaStore's provider, holding one photo: what the picker lists and opens. */
    public static class Gallery extends ContentProvider {
        /**
         * The photo file that queries describe and openFile returns; it must be set before the
         * provider is used.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            // A paged query gets the row only when its limit string ends in " 0": "60 offset 0"
            // gets it and "60 offset 60" comes back empty, so the photo is listed once.
            if (limit != null && !limit.endsWith(" 0")) return cursor;
            Map<String, Object> row = Map.of("_id", 1L, "bucket_id", 1L, "_data", photo.getPath(), "mime_type", "image/jpeg",
                    "width", 300, "height", 200, "_size", photo.length(), "bucket_display_name", "Camera",
                    "_display_name", photo.getName(), "date_added", photo.lastModified() / 1000);
            MatrixCursor.RowBuilder builder = cursor.newRow();
            // Columns are filled in projection order, and any column the row map lacks gets 0.
            for (String column : projection) builder.add(row.getOrDefault(column, 0));
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The older query form carries no limit, so it always gets the row.
            return query(uri, projection, (Bundle) null, null);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same photo, read-only.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: inserts return null, and deletes and updates report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @After
    public void serverBackToItsDefaults() {
        // Tests here change the forced-update flag and the version, so both go back to 0 and 1.0.1
        // before the next test.
        server.setForceUpdate(0);
        server.setVersionNo("1.0.1");
    }
}
