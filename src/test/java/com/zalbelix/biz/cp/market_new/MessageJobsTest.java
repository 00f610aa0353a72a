package com.zalbelix.biz.cp.market_new;

import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.nextStarted;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.shows;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.visibleTexts;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.ChartPage;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.market_new.module.user.MsgEnergyActivity;
import com.zalbelix.biz.cp.market_new.module.user.ShopMsgCenterActivity;
import com.zalbelix.biz.cp.market_new.module.user.ShopMsgDetailActivity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudState;

/** The message center of the market module, and the forced logout on an invalid token. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MessageJobsTest {

    private static JsonObject message(String title) {
        for (JsonObject m : MktRig.shop().messages) if (CloudState.str(m, "title").equals(title)) return m;
        return null;
    }

    /** The message center, from the Me tab. */
    private static Activity center(Activity home) {
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_msg_center);
        Activity center = MktRig.follow(home);
        assertTrue(center instanceof ShopMsgCenterActivity);
        return center;
    }

    /** The message center lists the messages; one tapped is read on the server; deleting (its icon's word 删除) removes another. */
    @Test
    public void messageCenter() throws Exception {
        Activity home = MktRig.home();
        Activity center = center(home);
        assertTrue(shows(center, "设备离线提醒"));
        MktRig.tapRowWith(center.findViewById(R.id.shop_msg_rv), "设备离线提醒");
        assertTrue(waitFor(() -> CloudState.num(message("设备离线提醒"), "isRead") == 1, 10000));
        Intent detail = nextStarted(center, 5000);
        assertEquals(ShopMsgDetailActivity.class.getName(), detail.getComponent().getClassName());

        // 编辑 turns into the delete icon, which shows its word 删除 (and only in edit mode); a finger on the word deletes
        assertFalse(visibleTexts(center).contains("删除"));
        MktRig.tap(center, R.id.tv_head_right);
        assertFalse(visibleTexts(center).contains("编辑"));
        MktRig.tapRowWith(center.findViewById(R.id.shop_msg_rv), "系统维护通知");
        AppRig.tapWord(center.findViewById(R.id.iv_header_right), "删除");
        assertTrue(waitFor(() -> message("系统维护通知") == null, 10000));
        assertTrue(waitFor(() -> !visibleTexts(center).contains("系统维护通知"), 5000));
    }

    /** A message's detail screen shows its type, title and content. */
    @Test
    public void messageDetail() throws Exception {
        Activity center = center(MktRig.home());
        MktRig.tapRowWith(center.findViewById(R.id.shop_msg_rv), "系统维护通知");
        Activity detail = MktRig.follow(center);
        assertTrue(detail instanceof ShopMsgDetailActivity);
        assertTrue(shows(detail, "平台将于周日凌晨维护"));
        assertTrue(visibleTexts(detail).contains("系统消息"));
    }

    /** A report message's page shows the energy the devices used in the period the message names: the seven days before today, or last month. */
    @Test
    public void energyReportPage() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now(), lastMonth = today.minusMonths(1).withDayOfMonth(1);
        String[] titles = {"能耗周报", lastMonth.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.CHINA) + "门店能耗月报"};
        long[][] periods = {{MktRig.startOf(today.minusDays(7)), MktRig.startOf(today)}, {MktRig.startOf(lastMonth), MktRig.startOf(today.withDayOfMonth(1))}};
        Activity center = center(MktRig.home());
        double[] kwh = new double[2];
        for (int i = 0; i < 2; i++) {
            MktRig.tapRowWith(center.findViewById(R.id.shop_msg_rv), titles[i]);
            Activity report = MktRig.follow(center);
            assertTrue(report instanceof MsgEnergyActivity);
            JsonObject figures = ChartPage.figures(report.findViewById(R.id.msg_energy_webview));
            assertEquals(titles[i], figures.get("title").getAsString());
            kwh[i] = figures.get("energy").getAsDouble();
            assertEquals(MktRig.used(periods[i][0], periods[i][1], "101", "102", "103", "104", "105"), kwh[i], 0.006);
        }
        assertNotEquals("the week and the month read apart", kwh[0], kwh[1], 0.01);
    }

    /** A shop call with a token the server no longer knows logs the user out to the login screen. */
    @Test
    public void invalidTokenLogsOut() throws Exception {
        Activity home = MktRig.home();
        MktRig.shop().tokens.clear();
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_msg_center);
        // a call of Home's still under way may meet the unknown token before the message center's own
        Intent next = nextStarted(home, 10000);
        Intent login = next.getComponent().getClassName().equals(ShopMsgCenterActivity.class.getName())
                ? nextStarted(MktRig.open(next), 10000) : next;
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("tokenInvalid", false));
        assertEquals("", PreferencesUtils.getString(home, "pref_accessToken", ""));
        assertEquals("", MarketPref.getStringValue(MarketPref.KEY_USER_TOKEN));
    }
}
