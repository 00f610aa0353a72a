package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeFragment;
import com.zalbelix.biz.cp.market_new.MktRig;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

/** An owner's detail and records, and the charging settings, from Home's charging card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CostJobsTest {

    private static Activity cost() throws Exception {
        Activity home = AppRig.home();
        AppRig.assertShows(home, "欠费业主数量"); // the charging card has loaded
        // charged by balance: the figure counts the owners in arrears
        assertTrue(AppRig.waitFor(() -> "1".contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_ownNum)).getText()), 10000));
        AppRig.tap(home, R.id.rl_cost);
        Activity cost = AppRig.follow(home);
        assertTrue(AppRig.shows(cost, "101室业主"));
        // a balance-charged project has no date range: its row is hidden with its date
        assertFalse(cost.findViewById(R.id.tv_date).isShown());
        return cost;
    }

    /** A value stands right of its row's caption, not under it. */
    private static void assertBesideCaption(View value) {
        View caption = ((android.view.ViewGroup) value.getParent()).getChildAt(0);
        assertTrue(value.isShown() && value.getLeft() >= caption.getRight() && value.getTop() < caption.getBottom());
    }

    /** An owner opens its detail, the detail its recharge and deduction records. */
    @Test
    public void ownerDetailAndRecords() throws Exception {
        Activity cost = cost();
        AppRig.tap(AppRig.rowWith(cost.findViewById(R.id.rc_owner), "101室业主"), R.id.ll_rootView);
        Activity detail = AppRig.follow(cost);
        assertTrue(AppRig.shows(detail, "120.50"));
        assertTrue(AppRig.shows(detail, "139****0001"));
        assertBesideCaption(detail.findViewById(R.id.tv_phone));
        AppRig.tap(detail, R.id.ll_ownerPhone); // the number to call, on a panel
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.tv_call);
        AppRig.assertReadsInOrder(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new int[]{R.id.tv_phoneNum}, new int[]{R.id.tv_call}, new int[]{R.id.tv_cancel});
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals(java.util.Arrays.asList("内机数量", "1", "台"), AppRig.textsOf(detail.findViewById(R.id.ll_beforeRecharge)));
        // one back arrow and one title: the header's
        assertFalse(detail.findViewById(R.id.iv_back).isShown());
        assertEquals(1, java.util.Collections.frequency(AppRig.visibleTexts(detail), "业主详情"));
        AppRig.tap(detail, R.id.tv_ownerFor);
        Activity info = AppRig.follow(detail);
        assertTrue(AppRig.shows(info, "李先生"));
        assertEquals(java.util.Arrays.asList("联系人", "李先生"), AppRig.textsOf((View) info.findViewById(R.id.tv_ownerContact).getParent()));
        AppRig.tap(detail, R.id.tv_rechargeList);
        Activity records = AppRig.follow(detail);
        assertTrue(AppRig.shows(records, "+200"));
        assertTrue(AppRig.shows(records, "余额：200"));
        View record = AppRig.rowWith(records.findViewById(R.id.rc_rechargeList), "+200");
        assertEquals(java.util.Arrays.asList("金额", "+200", "元"), AppRig.textsOf((View) record.findViewById(R.id.tv_recharge).getParent()));
    }

    /** A project charged by owner counts its owners; its owners read their fees from the 1st of the month to today. */
    @Test
    public void ownerChargedProjectShowsTheMonthsFees() throws Exception {
        ownerCharged();
    }

    private static Activity ownerCharged() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.tv_product_name);
        AppRig.tapRow(AppRig.popup().getContentView().findViewById(R.id.rv_project_list), 1);
        View owners = (View) home.findViewById(R.id.tv_ownNum).getParent();
        assertTrue(AppRig.waitFor(() -> java.util.Arrays.asList("业主数量", "1").equals(AppRig.textsOf(owners)), 10000));
        assertEquals(0, PreferencesUtils.getInt(home, HomeFragment.KEY_CHARGING_TYPE));
        AppRig.tap(home, R.id.rl_cost);
        Activity cost = AppRig.follow(home);
        assertTrue(cost.findViewById(R.id.tv_date).isShown());
        AppRig.assertShows(cost, "电费/元");
        View row = AppRig.rowWith(cost.findViewById(R.id.rc_owner), "大厅商户");
        assertTrue(AppRig.textsOf(row).toString(), AppRig.textsOf(row).contains("35.60")); // not the fee of 40 days ago
        return cost;
    }

    /**
     * A range picked on the calendar (as wide as its dialog, scrolling beside its buttons) and confirmed,
     * by taps through the window, asks the owners' fees for those dates.
     */
    private static void pickDates() throws Exception {
        Activity cost = ownerCharged();
        AppRig.tapOn(cost.findViewById(R.id.tv_date));
        Dialog calendar = ShadowDialog.getLatestDialog();
        View days = calendar.findViewById(R.id.calendarList);
        View window = calendar.getWindow().getDecorView();
        assertEquals(window.getWidth(), days.getWidth());
        assertTrue(days.canScrollVertically(-1) || days.canScrollVertically(1));
        MktRig.assertPanel(calendar, R.id.tv_confirm);
        String from = java.time.LocalDate.now().minusDays(41).toString(), to = java.time.LocalDate.now().minusDays(39).toString();
        AppRig.scrollToAndTap(days.findViewWithTag(from));
        AppRig.scrollToAndTap(days.findViewWithTag(to));
        View confirm = calendar.findViewById(R.id.tv_confirm);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        assertTrue(at[1] + confirm.getHeight() <= window.getHeight()); // in the dialog, not below it
        AppRig.tapOn(confirm);
        assertFalse(calendar.isShowing());
        assertEquals(from.replace('-', '/') + "-" + to.replace('-', '/'), ((android.widget.TextView) cost.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(AppRig.waitFor(() -> AppRig.textsOf(AppRig.rowWith(cost.findViewById(R.id.rc_owner), "大厅商户")).contains("50.00"), 10000));
    }

    @Test
    public void pickedDatesAskTheirFees() throws Exception {
        pickDates();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void pickedDatesAskTheirFeesOnAPhone() throws Exception {
        pickDates();
    }

    /** The menu opens the base settings and the (time-of-use) price of the project. */
    @Test
    public void chargingSettingsAndPrice() throws Exception {
        Activity cost = cost();
        AppRig.tap(cost, R.id.tv_head_right);
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_base_setting);
        Activity base = AppRig.follow(cost);
        assertTrue(AppRig.shows(base, "50.0"));
        assertTrue(AppRig.shows(base, "10.0"));
        java.util.List<String> texts = AppRig.visibleTexts(base);
        assertEquals("余额提醒阈值（元）", texts.get(texts.indexOf("50.0") - 1));
        assertEquals("固定费用（元）", texts.get(texts.indexOf("10.0") - 1));
        AppRig.tap(cost, R.id.tv_head_right);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_cost_price);
        Activity price = AppRig.follow(cost);
        assertTrue(price instanceof CostPriceLiuLiangActivity);
        assertTrue(AppRig.shows(price, "1.2"));
        assertBesideCaption(price.findViewById(R.id.tv_typeName));
        // the time-of-use figures sit in their block beside their captions; the ladder's are hidden
        assertTrue(AppRig.textsOf(price.findViewById(R.id.ll_fenShi)).containsAll(java.util.Arrays.asList("高峰收费", "1.2")));
        assertFalse(price.findViewById(R.id.tv_charge_one).isShown());
        // a period reads its start, then its end
        assertEquals(java.util.Arrays.asList("08:00", "-", "12:00"), AppRig.textsOf(AppRig.rowWith(price.findViewById(R.id.rv_time_charge), "08:00")));
        // charged by time: the price and the time beside their captions and units
        CloudState.get().project(1).addProperty("billingMethod", "0");
        AppRig.tap(cost, R.id.tv_head_right);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_cost_price);
        Activity byTime = AppRig.follow(cost);
        assertTrue(AppRig.shows(byTime, "30"));
        assertEquals(java.util.Arrays.asList("计费价格", "0.8", "元"), AppRig.textsOf((View) byTime.findViewById(R.id.tv_price).getParent()));
        assertEquals(java.util.Arrays.asList("计费时长", "30", "分钟"), AppRig.textsOf((View) byTime.findViewById(R.id.tv_time).getParent()));
    }

    /** A ladder price whose second step has no charge shows "- -" for it and the other steps' charges. */
    @Test
    public void ladderPriceWithoutAStepsCharge() throws Exception {
        Activity cost = cost();
        com.google.gson.JsonObject ladder = CloudState.get().prices.get(1L).getAsJsonObject("ladder");
        ladder.addProperty("current", true);
        ladder.addProperty("chargeTwo", "");
        AppRig.tap(cost, R.id.tv_head_right);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_cost_price);
        Activity price = AppRig.follow(cost);
        assertTrue(AppRig.shows(price, "0.9"));
        assertEquals(java.util.Arrays.asList("0.6", "- -", "0.9"), java.util.Arrays.asList(((android.widget.TextView) price.findViewById(R.id.tv_charge_one)).getText().toString(),
                ((android.widget.TextView) price.findViewById(R.id.tv_charge_two)).getText().toString(), ((android.widget.TextView) price.findViewById(R.id.tv_charge_three)).getText().toString()));
    }
}
