package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgCenterActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.recharge.RechargeDetailActivity;
import com.zalbelix.biz.cp.market_new.MktRig;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.WpRig;
import com.zalbelix.biz.cp.waterplane_new.activity.ExpireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import standin.CloudState;
import standin.ImServer;
import standin.StandIns;
import standin.WpRoutes;

import java.util.List;

/** The jobs of the Me tab and the settings it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MeJobsTest {

    private static Activity me() throws Exception {
        Activity home = AppRig.home();
        AppRig.tab(home, 2);
        return home;
    }

    private static Dialog dialog() {
        AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** On a phone: Setting -> log out (取消 and 退出 apart) clears the session and opens the login. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void logoutReturnsToLogin() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.btn_exit);
        AppRig.assertApart(dialog().getWindow().getDecorView(), R.id.dialog_left, R.id.dialog_right);
        AppRig.tap(dialog().findViewById(R.id.dialog_right));
        Intent next = AppRig.nextStarted(setting, 5000);
        assertNotNull(next);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString(setting, "pref_accessToken", ""));
    }

    /** On a phone: Setting -> clear cache (取消 and 清除 apart) empties the image cache and shows its new size. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void clearCacheShowsTheNewSize() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.lly_clear_cache);
        AppRig.assertApart(dialog().getWindow().getDecorView(), R.id.dialog_left, R.id.dialog_right);
        AppRig.tap(dialog().findViewById(R.id.dialog_right));
        AppRig.assertShows(setting, "0.0KB");
        // the size stands in its row, the two buttons below the rows
        assertTrue(String.join(" ", AppRig.textsOf(setting.findViewById(R.id.lly_clear_cache))).contains("0.0KB"));
        List<String> texts = AppRig.visibleTexts(setting);
        assertTrue(texts.indexOf("注销账号") > texts.indexOf("清除缓存") && texts.indexOf("退出登录") > texts.indexOf("清除缓存"));
    }

    /**
     * On a phone: the message centre, its title above its list, marks the messages read, and offers an
     * upgrade only for a message whose upgrade waits, on every visit (one done meanwhile is told so); the alert
     * setting turns fault alerts off.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void messageCentreKeepsReadAndUpgradeApart() throws Exception {
        Activity home = me();
        CloudState.find(CloudState.get().otaTasks, "taskId", "1").addProperty("status", "5");
        CloudState.get().messages.add(CloudState.obj("taskId", 9, "userId", "1001", "title", "网关升级",
                "content", "2号系统有新版本 V2.0.0", "createTime", System.currentTimeMillis(), "isRead", "0"));
        CloudState.get().otaTasks.add(CloudState.obj("taskId", "9", "imuCode", "IMU0002", "status", "1"));
        for (int visit = 0; visit < 2; visit++) {
            AppRig.tap(home, R.id.fl_msg);
            Intent next = AppRig.nextStarted(home, 5000);
            assertEquals(MsgCenterActivity.class.getName(), next.getComponent().getClassName());
            Activity msgs = AppRig.open(next);
            AppRig.assertReadsInOrder(msgs, new int[]{R.id.iv_head_back, R.id.tv_head_title}, new int[]{R.id.rc_msg});
            View list = msgs.findViewById(R.id.rc_msg);
            assertTrue(AppRig.textsOf(AppRig.rowWith(list, "2号系统有新版本 V2.0.0")).contains("点击去升级"));
            assertTrue(AppRig.textsOf(AppRig.rowWith(list, "1号系统有新版本 V1.3.0")).contains("已升级"));
            List<String> fault = AppRig.textsOf(AppRig.rowWith(list, "1号系统 E7 通信故障"));
            assertFalse(fault.contains("点击去升级") || fault.contains("已升级"));
            assertTrue(AppRig.waitFor(() -> CloudState.get().messages.stream()
                    .allMatch(m -> CloudState.str(m, "isRead").equals("1")), 5000));
            if (visit == 1) {
                // the upgrade was done from elsewhere meanwhile: 立即升级 says the system is updated
                CloudState.find(CloudState.get().otaTasks, "taskId", "9").addProperty("status", "5");
                AppRig.tap(AppRig.rowWith(list, "2号系统有新版本 V2.0.0"), R.id.tv_ota_upgrade);
                MktRig.assertPanel(dialog(), R.id.bt_update);
                AppRig.assertReadsInOrder(dialog().getWindow().getDecorView(), new int[]{R.id.tv_title}, new int[]{R.id.tv_update_info}, new int[]{R.id.bt_cancel}, new int[]{R.id.bt_update});
                AppRig.tap(dialog().findViewById(R.id.bt_update));
                assertTrue(AppRig.waitFor(() -> AppRig.textsOf(dialog().getWindow().getDecorView()).contains("系统已更新"), 5000));
                MktRig.assertPanel(dialog(), R.id.bt_sure);
            }
            msgs.finish();
        }
        // the manager turns the fault alerts off in the settings, confirming it
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.ll_msgSet);
        Activity alerts = AppRig.follow(setting);
        assertTrue(AppRig.waitFor(() -> StandIns.server().log().stream()
                .anyMatch(r -> r.path.endsWith("api/message/getSoundSetting")), 5000));
        assertEquals(java.util.Arrays.asList("故障消息提醒"), AppRig.textsOf((View) alerts.findViewById(R.id.iv_switch).getParent()));
        AppRig.tap(alerts, R.id.iv_switch);
        MktRig.assertPanel(dialog(), R.id.tv_look);
        AppRig.assertReadsInOrder(dialog().getWindow().getDecorView(), new int[]{R.id.tv_content}, new int[]{R.id.tv_cancel}, new int[]{R.id.tv_look});
        AppRig.tap(dialog().findViewById(R.id.tv_look));
        assertTrue(AppRig.waitFor(() -> CloudState.str(CloudState.get().soundSetting, "isSendMessage").equals("0"), 5000));
    }

    /**
     * On a phone: the modules' list, its search field above it; a module whose licence has expired opens the
     * expiry notice; one in force opens its renewal, whose card number is copied.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void moduleOpensExpiryNoticeOrRenewal() throws Exception {
        Activity home = me();
        JsonObject card = CloudState.find(CloudState.get().sims, "imuSerialCode", "IMU0002");
        card.addProperty("unusedFlow", "35MB");
        AppRig.tap(home, R.id.lly_recharge);
        Activity recharge = AppRig.follow(home);
        AppRig.assertShows(recharge, "8986000000000000001");
        AppRig.assertReadsInOrder(recharge, new int[]{R.id.edt_owner}, new int[]{R.id.rc_owner});
        View list = recharge.findViewById(R.id.rc_owner);
        AppRig.tap(AppRig.rowWith(list, "8986000000000000001"), R.id.ll_recharge);
        Activity expiry = AppRig.follow(recharge);
        assertTrue(expiry instanceof ExpireActivity);
        AppRig.assertShows(expiry, "IMU0001");
        AppRig.tap(AppRig.rowWith(list, "8986000000000000002"), R.id.ll_recharge);
        Activity renewal = AppRig.follow(recharge);
        assertTrue(renewal instanceof RechargeDetailActivity);
        AppRig.assertShows(renewal, "35MB");
        AppRig.tap(renewal, R.id.tv_clipbord);
        ClipboardManager clipboard = (ClipboardManager) renewal.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CloudState.str(card, "iCCID"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The help centre lists its topics; a topic opens its page. */
    @Test
    public void helpCentreOpensATopic() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_help_center);
        Activity help = AppRig.follow(home);
        AppRig.assertShows(help, "物联集控");
        AppRig.tapRow(help.findViewById(R.id.recycler_view_help), 1);
        // the topic's page shows its title and its body
        Activity page = AppRig.follow(help);
        AppRig.assertShows(page, "物联集控");
        AppRig.assertShows(page, "室内机远程控制等功能");
    }

    /** The conversation the screen opens next, as the manifest resolves its URI. */
    private static Activity conversation(Activity from) {
        Intent i = AppRig.nextStarted(from, 5000);
        assertNotNull("no conversation opened", i);
        ResolveInfo screen = from.getPackageManager().resolveActivity(i, 0);
        return AppRig.open(i.setClassName(from, screen.activityInfo.name));
    }

    /** Me -> industry opens the group's conversation with its messages; what is sent there reaches the IM service. */
    @Test
    public void industryGroupChatShowsItsMessagesAndSends() throws Exception {
        WpRoutes.reset();
        ImServer.send("c2001", "GROUP", "groupId1", "例会改到下午三点");
        Activity home = me();
        AppRig.tap(home, R.id.lly_industry);
        Activity chat = conversation(home);
        AppRig.assertShows(chat, "例会改到下午三点");
        AppRig.find(chat, EditText.class).setText("收到，准时参加");
        assertTrue(WpRig.tapText(chat, "发送"));
        assertTrue(AppRig.waitFor(() -> {
            ImServer.Sent last = ImServer.sent().get(ImServer.sent().size() - 1);
            return last.text.equals("收到，准时参加") && last.senderId.equals("c1001") && last.targetId.equals("groupId1");
        }, 5000));
        AppRig.assertShows(chat, "王工：收到，准时参加");
    }

    /** With the main app's login: the group's settings list its members and lead to every group; joining one moves the user. */
    @Test
    public void loginChatIdentityJoinsAGroupAndListsItsMembers() throws Exception {
        WpRoutes.State wp = WpRoutes.reset();
        wp.chatUsers.put("c2001", CloudState.obj("userId", "c2001", "nickName", "赵工", "portraitUri", "", "groupId", "group3"));
        wp.groups.get("group3").getAsJsonArray("members").add("c2001");
        Activity home = me();
        assertEquals("c1001", RongIMClient.getInstance().getCurrentUserId());
        AppRig.tap(home, R.id.lly_industry);
        Activity chat = conversation(home);
        AppRig.tap(chat, R.id.id_right_img);
        Activity settings = AppRig.follow(chat);
        AppRig.assertShows(settings, "王工");
        AppRig.tap(settings, R.id.id_layout_groupname);
        Activity select = AppRig.follow(settings);
        AppRig.assertShows(select, "暖通");
        assertTrue(WpRig.tapText(select, "物业"));
        assertTrue(AppRig.waitFor(() -> wp.groups.get("group3").getAsJsonArray("members").toString().contains("c1001"), 10000));
        Activity group3 = conversation(select);
        AppRig.assertShows(group3, "物业");
        AppRig.tap(group3, R.id.id_right_img);
        AppRig.assertShows(AppRig.follow(group3), "赵工");
    }

    /** On a phone: the IP set on the Me tab (取消 and 确定 apart) is kept for the chart pages. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void localServerIpIsKept() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_set_ip);
        Dialog input = dialog();
        AppRig.assertApart(input.getWindow().getDecorView(), R.id.dialog_left, R.id.dialog_right);
        ((EditText) input.findViewById(R.id.et_content)).setText("192.168.1.20");
        AppRig.tap(input.findViewById(R.id.dialog_right));
        assertEquals("192.168.1.20", SPUtils.getInstance().getString("config_ip"));
    }
}
