package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgCenterActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /** cpa-10: Setting -> log out clears the session and opens the login. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.btn_exit);
        AppRig.tap(dialog().findViewById(R.id.dialog_right));
        Intent next = AppRig.nextStarted(setting, 5000);
        assertNotNull(next);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString(setting, "pref_accessToken", ""));
    }

    /** cpa-14: Setting -> clear cache empties the image cache and shows its new size. */
    @Test
    public void clearCacheShowsTheNewSize() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.lly_clear_cache);
        AppRig.tap(dialog().findViewById(R.id.dialog_right));
        AppRig.assertShows(setting, "0.0KB");
    }

    /** cpa-46: the message icon opens the message centre with the user's messages. */
    @Test
    public void messageCentreListsMessages() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.fl_msg);
        Intent next = AppRig.nextStarted(home, 5000);
        assertEquals(MsgCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity msgs = AppRig.open(next);
        AppRig.assertShows(msgs, "1号系统有新版本 V1.3.0");
    }

    /** cpa-52: a module whose licence has expired opens the expiry notice, not the renewal. */
    @Test
    public void expiredModuleOpensExpiryNotice() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_recharge);
        Activity recharge = AppRig.follow(home);
        AppRig.assertShows(recharge, "8986000000000000001");
        AppRig.tap(AppRig.rowWith(recharge.findViewById(R.id.rc_owner), "8986000000000000001"), R.id.ll_recharge);
        Intent next = AppRig.nextStarted(recharge, 5000);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("ExpireActivity_"));
    }

    /** cpa-53: the help centre lists its topics; a topic opens its page. */
    @Test
    public void helpCentreOpensATopic() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_help_center);
        Activity help = AppRig.follow(home);
        AppRig.assertShows(help, "物联集控");
        AppRig.tapRow(help.findViewById(R.id.recycler_view_help), 1);
        assertNotNull(AppRig.nextStarted(help, 5000));
    }

    /** cpa-56: the IP set on the Me tab is kept for the chart pages. */
    @Test
    public void localServerIpIsKept() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_set_ip);
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("192.168.1.20");
        AppRig.tap(input.findViewById(R.id.dialog_right));
        assertEquals("192.168.1.20", SPUtils.getInstance().getString("config_ip"));
    }
}
