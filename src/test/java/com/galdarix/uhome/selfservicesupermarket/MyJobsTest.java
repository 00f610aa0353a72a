/*
 * Robolectric tests for the "my" tab that act through the screens and then check the result in the
 * shared server state from SssRoutes.state(), in the session stored through Common, or in the
 * activity a screen starts. SssRig.start() runs once per class and SssRig.loggedIn() before every
 * test, so each test begins with a stored session. Tests that change the shared state for their
 * own case undo it afterwards, either in a finally block or by resetting the value directly, so
 * that later tests see the usual users, devices, messages and update. The helpers open the "my"
 * tab, the profile screen, and confirm the latest dialog.
 */
package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.remove.EquipmentRemoveActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.changeInfo.ChangeEmailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.MessageActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.detail.MessageDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.setting.ChangePasswordActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.setting.MarketAboutActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.setting.SettingActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.SssRoutes;

/** The "my" tab, profile, messages, unbinding, the add entry, settings, the update. */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class MyJobsTest {

    @BeforeClass
    public static void standIns() {
        SssRig.start();
    }

    @Before
    public void login() {
        // Runs before each test, so a test that switches the stored session, such as the one for a
        // user without shops, does not leak that session into the next test.
        SssRig.loggedIn();
    }

    private static Common common() {
        // A new Common on the application context on each call; reads and writes go through the
        // app's own storage, so the values the app writes are the ones asserted.
        return new Common(RuntimeEnvironment.getApplication());
    }

    /**
     * Launches the main screen and opens the "my" tab, returning its decor view; the launched
     * activity goes out through holder[0] because callers need it to follow the intents it starts.
     */
    private static View myTab(Activity[] holder) {
        Activity main = SssRig.launch();
        holder[0] = main;
        View root = main.getWindow().getDecorView();
        SssRig.click(root, R.id.layout_menu_my);
        return root;
    }

    /** The profile screen: the "my" tab's header. */
    private static Activity personInfo() {
        Activity[] main = new Activity[1];
        SssRig.click(myTab(main), R.id.my_info);
        return SssRig.follow(main[0]);
    }

    private static void confirm(String button) {
        // Taps the button with this label in the latest dialog; it needs a dialog to have been
        // shown first, otherwise there is no window to search.
        SssRig.tap(SssRig.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /** The "my" tab shows the profile from the service. */
    @Test
    public void profile() {
        Activity[] main = new Activity[1];
        View root = myTab(main);
        assertTrue(SssRig.shows(root, R.id.my_name, "店长"));
        assertEquals("13800000001", ((TextView) root.findViewById(R.id.my_tel)).getText().toString());
        assertEquals("示例超市", ((TextView) root.findViewById(R.id.my_company)).getText().toString());
        // The online-customer entry opens no screen here, only the toast asserted below.
        SssRig.click(root, R.id.online_customer);
        assertTrue(SssRig.toast("正在开发，敬请期待!"));
    }

    /** The e-mail is checked, then saved to the profile. */
    @Test
    public void changeEmail() {
        Activity info = personInfo();
        SssRig.click(info.getWindow().getDecorView(), R.id.layout_email);
        ChangeEmailActivity mail = SssRig.follow(info);
        View root = mail.getWindow().getDecorView();
        // A malformed address has to be refused with the toast before any save; only the
        // well-formed one is then waited for in the server's user record.
        SssRig.type(root, R.id.input_mail, "not-a-mail");
        SssRig.click(root, R.id.mail_save);
        assertTrue(SssRig.toast("请输入正确的邮箱!"));
        SssRig.type(root, R.id.input_mail, "boss@shop.example");
        SssRig.click(root, R.id.mail_save);
        assertTrue(SssRig.waitFor(() -> "boss@shop.example".equals(SssRoutes.state().users.get("u1").get("mail").getAsString()), 5000));
    }

    /** The message centre pages the messages, opens one and deletes the one whose checkbox is tapped in edit mode (编辑, a word apart from 返回). */
    @Test
    public void messages() {
        Activity[] main = new Activity[1];
        SssRig.click(myTab(main), R.id.my_message);
        MessageActivity box = SssRig.follow(main[0]);
        View root = box.getWindow().getDecorView();
        // Expects seven rows in the first load; the first row's message id is kept to match it
        // against the extra of the detail screen.
        List<?> rows = SssRig.rows(root, R.id.message_recycler, 7);
        assertEquals(7, rows.size());
        String first = ((MessageEntity.MessageListBean) rows.get(0)).getMessageId();
        SssRig.tapRow(root, R.id.message_recycler, 0);
        Intent detail = SssRig.nextStarted(box);
        assertEquals(first, detail.getStringExtra("id"));
        Activity d = SssRig.open(detail);
        assertTrue(SssRig.shows(d.getWindow().getDecorView(), R.id.message_detail_title,
                SssRoutes.state().messages.get(first).get("title").getAsString()));
        SssRig.click(d.getWindow().getDecorView(), R.id.main_back);
        assertTrue(d.isFinishing());
        SssRig.returnTo(box);
        // After returning, the list is looked up again through the fragment in contentFrame, and
        // its rows are read afresh from that view.
        View list = box.getSupportFragmentManager().findFragmentById(R.id.contentFrame).requireView();
        // the list reloads on resume, and edit mode waits for it
        MessageEntity.MessageListBean two = (MessageEntity.MessageListBean) SssRig.rows(list, R.id.message_recycler, 2).get(1);
        // Both labels are checked so that the tap below lands on the edit control and not on back.
        assertEquals("返回", SssRig.wordOn(list.findViewById(R.id.main_back)));
        assertEquals("编辑", SssRig.wordOn(list.findViewById(R.id.main_right_img)));
        com.zalbelix.biz.cp.cloudplatformandroid.AppRig.tapOn(list.findViewById(R.id.main_right_img));
        SssRig.tapRowChild(list, R.id.message_recycler, 1, R.id.message_select);
        SssRig.click(list, R.id.tv_message_delete);
        String second = two.getMessageId();
        // Waits up to 5000 ms for the server to drop that message id, which shows the delete
        // reached the service.
        assertTrue(SssRig.waitFor(() -> !SssRoutes.state().messages.containsKey(second), 5000));
    }

    /** Messages that come while the centre is empty show when the user returns to it. */
    @Test
    public void messagesComingLaterShowOnReturn() {
        // A deep copy, so changing its userId leaves u1's record as it is.
        com.google.gson.JsonObject u = SssRoutes.state().users.get("u1").deepCopy();
        u.addProperty("userId", "u-nomsg");
        SssRoutes.state().users.put("u-nomsg", u);
        // the session of this test now stands for that user
        SssRoutes.state().tokens.put(common().readData("accessToken"), "u-nomsg");
        Activity[] main = new Activity[1];
        SssRig.click(myTab(main), R.id.my_message);
        MessageActivity box = SssRig.follow(main[0]);
        View list = box.getSupportFragmentManager().findFragmentById(R.id.contentFrame).requireView();
        assertEquals(0, SssRig.rows(list, R.id.message_recycler, 0).size());
        // Added only after the empty list has loaded, so it can only appear through the reload on
        // return; the finally block removes it for later tests.
        SssRoutes.state().messages.put("msg-late", SssRoutes.obj("messageId", "msg-late", "userId", "u-nomsg",
                "title", "设备告警 新", "time", "2026-12-10 10:00", "content", "设备状态变化通知 新", "state", "0"));
        try {
            SssRig.returnTo(box);
            assertEquals(1, SssRig.rows(list, R.id.message_recycler, 1).size());
        } finally {
            SssRoutes.state().messages.remove("msg-late");
        }
    }

    /** Unbinding asks for the password; a wrong one is refused, the right one unbinds. */
    @Test
    public void unbindAfterPasswordCheck() {
        // d9 is a deep copy of d4 with its own id and name, so unbinding it leaves d4 bound for
        // other tests.
        SssRoutes.state().devices.put("d9", SssRoutes.state().devices.get("d4").deepCopy());
        SssRoutes.state().devices.get("d9").addProperty("deviceId", "d9");
        SssRoutes.state().devices.get("d9").addProperty("deviceName", "待解绑空调");
        Activity[] main = new Activity[1];
        SssRig.click(myTab(main), R.id.my_remove_equipment);
        EquipmentRemoveActivity remove = SssRig.follow(main[0]);
        View root = remove.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.remove_equipment, 6);
        // The copied device is taken to be the last row; six rows are expected once it is in the
        // list.
        int pos = rows.size() - 1;
        SssRig.tapRowChild(root, R.id.remove_equipment, pos, R.id.remove_btn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SssRig.typeFirstEdit(dialog, "wrong");
        confirm("确定");
        assertTrue(SssRig.toast("密码错误"));
        // After the wrong password the remove button is tapped again, since a new dialog is needed
        // for the second attempt.
        SssRig.tapRowChild(root, R.id.remove_equipment, pos, R.id.remove_btn);
        SssRig.typeFirstEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Abcd1234");
        confirm("确定");
        assertTrue(SssRig.waitFor(() -> "false".equals(SssRoutes.state().devices.get("d9").get("bound").getAsString()), 5000));
    }

    /** The add-device entry only tells a user without shops that none exist; otherwise nothing happens (as the code has it). */
    @Test
    public void addDeviceEntryIsADeadEnd() {
        Activity[] main = new Activity[1];
        View root = myTab(main);
        SssRig.click(root, R.id.my_add_equipment);
        // The condition never holds, so this is a plain 1100 ms pause before checking that nothing
        // was started for u1.
        SssRig.waitFor(() -> false, 1100);
        assertNull(shadowOf(main[0]).getNextStartedActivity());
        // A new user with token t70 becomes the stored session; myTab launches the main screen
        // again so the tab is built for this user.
        SssRoutes.state().users.put("u70", SssRoutes.obj("userId", "u70", "phone", "13900000070", "password", "x", "name", "新用户"));
        SssRoutes.state().tokens.put("t70", "u70");
        common().writeData("userId", "u70");
        common().writeData("accessToken", "t70");
        SssRig.click(myTab(main), R.id.my_add_equipment);
        assertTrue(SssRig.toast("您还没有任何商铺，不能添加设备"));
    }

    /** Settings: the version, a password change with the session, logging out. */
    @Test
    public void settingsPasswordAndLogout() {
        Activity[] main = new Activity[1];
        SssRig.click(myTab(main), R.id.my_setting);
        SettingActivity settings = SssRig.follow(main[0]);
        View root = settings.getWindow().getDecorView();
        SssRig.click(root, R.id.layout_about);
        Intent about = SssRig.nextStarted(settings);
        assertEquals(MarketAboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = SssRig.open(about);
        assertTrue("the manifest's versionName", SssRig.shows(aboutScreen.getWindow().getDecorView(), R.id.app_versionName, "版本信息:1.0"));
        SssRig.click(aboutScreen.getWindow().getDecorView(), R.id.main_back);
        SssRig.returnTo(settings);
        SssRig.click(root, R.id.my_change_pass);
        Intent change = SssRig.nextStarted(settings);
        assertEquals("u1", change.getStringExtra("uId"));
        // Type "1" with the user id for a logged-in change, where the forgotten-password path
        // passes "0" with the phone number.
        assertEquals("1", change.getStringExtra("type"));
        Activity changeScreen = SssRig.open(change);
        View c = changeScreen.getWindow().getDecorView();
        SssRig.type(c, R.id.psw_new, "Newer123");
        SssRig.type(c, R.id.psw_again, "Newer123");
        SssRig.click(c, R.id.change_btn);
        assertTrue(SssRig.waitFor(() -> "Newer123".equals(SssRoutes.state().users.get("u1").get("password").getAsString()), 5000));
        assertTrue(SssRig.waitFor(changeScreen::isFinishing, 5000));
        SssRig.returnTo(settings);
        // Sets the server password back to Abcd1234, the one other tests use, such as the unbind
        // check.
        SssRoutes.state().users.get("u1").addProperty("password", "Abcd1234");
        // The token is read before logging out, so the check after it can show the server no
        // longer holds it.
        String token = common().readData("accessToken");
        SssRig.click(root, R.id.btn_exit);
        confirm("确定");
        Intent login = SssRig.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", common().readData("userId"));
        assertFalse(SssRoutes.state().tokens.containsKey(token));
    }

    /** A newer version on the service is offered at the main screen and fetched through the download manager. */
    @Test
    public void inAppUpdate() {
        // A versionCode of 999 on the service is above this build's, which is what makes the main
        // screen offer the update; the finally block sets it back to "1" for later launches.
        SssRoutes.state().update.addProperty("versionCode", "999");
        SssRoutes.state().update.addProperty("versionName", "9.9.9");
        SssRoutes.state().update.addProperty("url", "http://" + System.getProperty("standin.address") + "/selfsupermarket/app/new.apk");
        try {
            Activity main = SssRig.launch();
            assertTrue(SssRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && SssRig.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新") != null, 5000));
            confirm("立即更新");
            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
            // Takes the request at index 0 and falls back to index 1 when that one is null; its
            // URI must be the url given on the service.
            DownloadManager.Request request = shadowOf(dm).getRequest(0) != null ? shadowOf(dm).getRequest(0) : shadowOf(dm).getRequest(1);
            assertEquals(SssRoutes.state().update.get("url").getAsString(), shadowOf(request).getUri().toString());
        } finally {
            SssRoutes.state().update.addProperty("versionCode", "1");
        }
    }

    /** A picture picked from the gallery is cut square, uploaded, stored with the profile and shown. */
    @Test
    public void changePhoto() throws Exception {
        java.io.File picture = java.io.File.createTempFile("gallery", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A 300 by 200 image, not square, so the square cut has something to do.
            android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity info = personInfo();
        SssRig.click(info.getWindow().getDecorView(), R.id.layout_head);
        confirm("相册");
        Intent pick = SssRig.nextStarted(info);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        android.net.Uri chosen = android.net.Uri.parse("content://media/external/images/media/29");
        // The chosen content URI is backed by the temp file, and the result is delivered as if the
        // gallery had returned it.
        shadowOf(info.getContentResolver()).registerInputStream(chosen, new java.io.FileInputStream(picture));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        // The upload is done once the server record's photo path starts with "upload/u1_"; that
        // path must then also be stored in Common.
        assertTrue(SssRig.waitFor(() -> SssRoutes.state().users.get("u1").get("photo").getAsString().startsWith("upload/u1_"), 5000));
        String stored = SssRoutes.state().users.get("u1").get("photo").getAsString();
        assertTrue(SssRig.waitFor(() -> stored.equals(common().readData("photo")), 5000));
        android.widget.ImageView head = info.findViewById(R.id.my_info_head);
        // the photo as served, decoded, not the default avatar
        android.graphics.Bitmap dft = ((android.graphics.drawable.BitmapDrawable) info.getDrawable(R.mipmap.usercenter_default_img)).getBitmap();
        assertTrue(SssRig.waitFor(() -> com.zalbelix.biz.cp.cloudplatformandroid.AppRig.decoded(head)
                && !((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().sameAs(dft), 10000));
    }
}
