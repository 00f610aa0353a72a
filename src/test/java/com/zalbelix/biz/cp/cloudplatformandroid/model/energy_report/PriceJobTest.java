package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

import java.time.Duration;
import java.util.Arrays;

/** The electricity price of a project without charging service, from the energy report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PriceJobTest {

    /** A project without charging and without a price gets its first ladder price from the report, and its log shows it. */
    @Test
    public void firstLadderPriceIsCreated() throws Exception {
        Activity home = AppRig.home();
        JsonObject time = CloudState.get().prices.remove(2L).getAsJsonObject("timeRange");
        Activity report = report(home);
        // the month's energy has its own figure; the price entry keeps its word
        assertTrue(AppRig.waitFor(() -> ((TextView) report.findViewById(R.id.tv_fault_num)).length() > 0, 10000));
        assertEquals("电价管理", ((TextView) report.findViewById(R.id.tv_fault_set)).getText().toString());
        // without a price its block is hidden with its figure
        assertFalse(report.findViewById(R.id.tv_energy_month).isShown());
        // meanwhile a time-of-use price with two peak periods is kept, not in use
        time.getAsJsonArray("ranges").add(CloudState.obj("id", 7, "chargeType", 1, "start", "18:00", "end", "20:00"));
        time.addProperty("current", false);
        CloudState.get().prices.put(2L, CloudState.obj("timeRange", time));
        Activity set = priceSet(report);
        AppRig.tap(set, R.id.tv_place_ladder);
        View ladder = AppRig.fragment(set, PlaceLadderFragment.class).getView();
        assertTrue(AppRig.waitFor(() -> ladder.findViewById(R.id.tv_reset_time).getVisibility() == View.GONE, 10000));
        AppRig.type(set, R.id.edt_first_end, "150");
        AppRig.type(set, R.id.edt_second_end, "320");
        AppRig.type(set, R.id.edt_ladder_first, "0.55");
        AppRig.type(set, R.id.edt_ladder_second, "0.65");
        AppRig.type(set, R.id.edt_ladder_third, "0.95");
        // each step reads its caption, its figures and unit
        assertEquals(Arrays.asList("第二阶梯电量", "151", "~", "320", "kWh"), AppRig.textsOf((View) ladder.findViewById(R.id.edt_second_end).getParent()));
        AppRig.assertReadsInOrder(ladder, new int[]{R.id.edt_first_end}, new int[]{R.id.edt_ladder_third}, new int[]{R.id.btn_save});
        AppRig.tap(ladder, R.id.btn_save);
        assertTrue(AppRig.waitFor(() -> CloudState.get().priceLog.size() == 1, 10000));
        JsonObject saved = CloudState.get().prices.get(2L).getAsJsonObject("ladder");
        assertEquals(0.65, saved.get("chargeTwo").getAsDouble(), 0.001);
        assertEquals("321", CloudState.str(saved.getAsJsonArray("ranges").get(2).getAsJsonObject(), "start"));
        // the price log's row of a ladder price shows its ladder block alone
        AppRig.tap(set, R.id.tv_head_right);
        Activity log = AppRig.follow(set);
        AppRig.tapRowWith(log.findViewById(R.id.rv_RecyclerView), "阶梯电价");
        View row = AppRig.rowWith(log.findViewById(R.id.rv_RecyclerView), "0.55元/kWh");
        assertTrue(row.findViewById(R.id.tv_first_place).isShown() && !row.findViewById(R.id.tv_high_place).isShown());
        // the top step, without an end, reads as its start
        assertEquals("321" + set.getString(R.string.energy_kwh_up), ((TextView) row.findViewById(R.id.tv_third)).getText().toString());
        // the time-of-use price saved again: its log row lists the peak periods a line each
        AppRig.tap(log, R.id.iv_head_back);
        AppRig.tap(set, R.id.tv_place_time);
        View page = AppRig.fragment(set, PlaceTimeFragment.class).getView();
        assertEquals(Arrays.asList("峰时电价", "1.2", "元/kWh"), AppRig.textsOf((View) page.findViewById(R.id.edt_place_high).getParent()));
        // each period is one row of the list, reading its start then its end
        RecyclerView high = page.findViewById(R.id.rv_time_high), low = page.findViewById(R.id.rv_time_low);
        assertTrue(AppRig.waitFor(() -> high.getChildCount() == 2, 5000));
        assertEquals(Arrays.asList("18时00分", "-", "20时00分"), AppRig.textsOf(high.getChildAt(1)));
        // a valley period added is laid out within its list, and taken away again
        AppRig.tap(low.getChildAt(0), R.id.iv_operation);
        assertTrue(AppRig.waitFor(() -> low.getChildCount() == 2 && low.getChildAt(1).getBottom() <= low.getHeight(), 5000));
        AppRig.tap(low.getChildAt(1), R.id.iv_operation);
        AppRig.tap(page, R.id.btn_save);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> CloudState.get().priceLog.size() == 2, 10000));
        AppRig.tap(set, R.id.tv_head_right);
        log = AppRig.follow(set);
        AppRig.tapRowWith(log.findViewById(R.id.rv_RecyclerView), "分时电价");
        row = AppRig.rowWith(log.findViewById(R.id.rv_RecyclerView), "18:00-20:00");
        assertEquals("08:00-12:00\n18:00-20:00", ((TextView) row.findViewById(R.id.tv_high_time)).getText().toString());
    }

    /**
     * On a 360x740dp phone: the time page scrolls, so a first time-of-use price with four peak periods
     * and three valley periods is entered by taps, and the third valley period reaches the server.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void phoneEntersFourPeakAndThreeValleyPeriods() throws Exception {
        Activity home = AppRig.home();
        CloudState.get().prices.remove(2L);
        Activity report = report(home);
        assertTrue(AppRig.waitFor(() -> report.findViewById(R.id.tv_fault_set).isShown(), 10000));
        Activity set = priceSet(report);
        AppRig.tap(set, R.id.tv_place_time);
        View page = AppRig.fragment(set, PlaceTimeFragment.class).getView();
        AppRig.type(set, R.id.edt_place_high, "1.2");
        AppRig.type(set, R.id.edt_place_usually, "0.8");
        AppRig.type(set, R.id.edt_place_low, "0.4");
        RecyclerView high = page.findViewById(R.id.rv_time_high), low = page.findViewById(R.id.rv_time_low);
        // a list's first period goes in its first row; each other one in a row that the first row's icon adds
        int[][] periods = {{8, 12}, {12, 13}, {13, 14}, {14, 15}, {0, 6}, {19, 20}, {21, 23}};
        for (int i = 0; i < periods.length; i++) {
            RecyclerView list = i < 4 ? high : low;
            if (i != 0 && i != 4) AppRig.scrollToAndTap(list.getChildAt(0).findViewById(R.id.iv_operation));
            for (int end = 0; end < 2; end++) {
                View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
                AppRig.scrollToAndTap(row.findViewById(end == 0 ? R.id.tv_start_time : R.id.tv_end_time));
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                AppRig.pick(ShadowDialog.getLatestDialog(), periods[i][end], 0);
            }
        }
        // the page reads as it is filled: the prices, the peak periods, the valley periods, then 保存
        AppRig.assertReadsInOrder(page, new int[]{R.id.edt_place_high}, new int[]{R.id.rv_time_high}, new int[]{R.id.rv_time_low},
                new int[]{R.id.btn_save});
        AppRig.scrollToAndTap(page.findViewById(R.id.btn_save));
        assertTrue(AppRig.waitFor(() -> CloudState.get().priceLog.size() == 1, 10000));
        JsonObject saved = CloudState.get().prices.get(2L).getAsJsonObject("timeRange");
        assertEquals(7, saved.getAsJsonArray("ranges").size());
        assertEquals("[00:00-06:00, 19:00-20:00, 21:00-23:00]", valleys(saved).toString());
    }

    /**
     * A ladder price stored meanwhile, and 保存 tapped on the ladder page before it arrives: the price saved
     * after it has arrived updates that one.
     */
    @Test
    public void ladderSavedAfterAnEarlyTapUpdatesTheStoredOne() throws Exception {
        Activity home = AppRig.home();
        JsonObject price = CloudState.get().prices.remove(2L);
        Activity report = report(home);
        assertTrue(AppRig.waitFor(() -> report.findViewById(R.id.tv_fault_set).isShown(), 10000));
        CloudState.get().prices.put(2L, price);
        AppRig.tap(report, R.id.tv_fault_set);
        Intent toSet = AppRig.nextStarted(report, 5000);
        Activity set;
        synchronized (CloudState.get()) {
            set = AppRig.open(toSet);
            AppRig.tap(set, R.id.tv_place_ladder);
            AppRig.tap(AppRig.fragment(set, PlaceLadderFragment.class).getView(), R.id.btn_save);
        }
        EditText third = set.findViewById(R.id.edt_ladder_third);
        assertTrue(AppRig.waitFor(() -> third.getText().toString().equals("0.9"), 10000));
        AppRig.type(set, R.id.edt_ladder_third, "0.95");
        AppRig.tap(AppRig.fragment(set, PlaceLadderFragment.class).getView(), R.id.btn_save);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> CloudState.get().priceLog.size() == 1, 10000));
        JsonObject saved = CloudState.get().prices.get(2L).getAsJsonObject("ladder");
        assertEquals(0.95, saved.get("chargeThree").getAsDouble(), 0.001);
        assertEquals(22, CloudState.num(saved, "id"));
    }

    /** Home switched to 西湖广场, a project without charging, and its energy report. */
    public static Activity report(Activity home) {
        AppRig.tap(home, R.id.tv_product_name);
        AppRig.tapRow(AppRig.popup().getContentView().findViewById(R.id.rv_project_list), 1);
        AppRig.assertShows(home, "西湖广场");
        assertTrue(AppRig.waitFor(() -> !PreferencesUtils.getBoolean(home, "OPEN_CHARGING"), 10000));
        AppRig.tap(home, R.id.rl_energy_report);
        return AppRig.follow(home);
    }

    /** Taps 电价管理 on the report and opens the price screen it starts. */
    private static Activity priceSet(Activity report) {
        AppRig.tap(report, R.id.tv_fault_set);
        Intent toSet = AppRig.nextStarted(report, 5000);
        assertEquals(EnergyPlaceSetActivity_.class.getName(), toSet.getComponent().getClassName());
        // the pages are laid out (one frame) before the stand-in answers the price request, as on a device
        synchronized (CloudState.get()) {
            Activity set = AppRig.open(toSet);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return set;
        }
    }

    private static java.util.List<String> valleys(JsonObject charge) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : charge.getAsJsonArray("ranges")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("chargeType").getAsInt() == 3) out.add(CloudState.str(r, "start") + "-" + CloudState.str(r, "end"));
        }
        return out;
    }
}
