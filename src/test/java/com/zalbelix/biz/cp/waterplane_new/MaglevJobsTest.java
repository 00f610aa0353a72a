package com.zalbelix.biz.cp.waterplane_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.MktRig;
import com.zalbelix.biz.cp.waterplane_new.activity.ExpireActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.MaglevMainActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.RemoteControlActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import java.util.List;

import standin.CloudState;
import standin.StandIns;
import standin.WpRoutes;

/**
 * The maglev chiller jobs, from Home's device tab of a water-plane account and the screens it opens:
 * list, real-time state, remote command, faults, energy, device
 * info, comments, rating, operation log, and the licence (net card) expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class MaglevJobsTest {

    private static boolean shows(Activity a, String text) {
        for (String t : AppRig.visibleTexts(a)) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    /** Home's device tab of a water-plane account, loaded by a pull; a tap on the first chiller opens its screen. */
    private static Intent chillerFromList() throws Exception {
        return chillerFromList(WpRig.waterHome());
    }

    /** The device list of a screen that shows one, loaded by a pull; a tap on the first chiller. */
    static Intent chillerFromList(Activity home) throws Exception {
        WpRig.pull(home.findViewById(R.id.ptr_frame));
        assertTrue(AppRig.waitFor(() -> shows(home, "1#磁悬浮机组"), 10000));
        // The row reads its name, status, mode and set temperature whole
        View row = AppRig.rowWith(home.findViewById(R.id.recycler_view_device), "1#磁悬浮机组");
        for (int id : new int[]{R.id.textview_title, R.id.textview_unit_status, R.id.textview_setting_mode, R.id.textview_setting_temp}) {
            assertReadsWhole(row.findViewById(id));
        }
        shadowOf(home).clearNextStartedActivities();
        assertTrue(WpRig.tapText(home, "1#磁悬浮机组"));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Fails unless a text is shown whole in the window: on one line that fits its width, at the height of its line. */
    private static void assertReadsWhole(android.widget.TextView t) {
        android.text.Layout l = t.getLayout();
        if (!t.isShown() || t.getWidth() == 0 || l == null || l.getLineCount() != 1 || l.getEllipsisCount(0) > 0
                || l.getLineWidth(0) > t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() + 0.5f || t.getHeight() < l.getHeight()) {
            throw new AssertionError(t.getText() + " reads cut: " + t.getWidth() + "x" + t.getHeight() + ", " + (l == null ? "no" : l.getLineCount()) + " lines");
        }
        AppRig.assertWhole(t);
    }

    private static Activity openMaglev() throws Exception {
        return WpRig.open(chillerFromList());
    }

    /** The comments and replies that the app has sent to the server so far. */
    private static long commentsSent() {
        return StandIns.server().log().stream().filter(r -> r.path.matches(".*/comment/logged/(reply/)?save")).count();
    }

    /** The unit's screen with its real-time state shown. */
    private static Activity maglevShowingState() throws Exception {
        return maglevShowingState(WpRig.waterHome());
    }

    /** The unit's screen, opened from Home's list, with its real-time state shown. */
    private static Activity maglevShowingState(Activity home) throws Exception {
        Activity maglev = WpRig.open(chillerFromList(home));
        assertTrue(AppRig.waitFor(() -> shows(maglev, "5.8"), 30000));
        loadRingsRead(maglev);
        shadowOf(maglev).clearNextStartedActivities();
        return maglev;
    }

    /** Each load ring whole in the window, its caption and value whole below it. */
    private static void loadRingsRead(Activity maglev) {
        android.view.ViewGroup loads = maglev.findViewById(R.id.recycler_view_load);
        loads.requestRectangleOnScreen(new android.graphics.Rect(0, 0, loads.getWidth(), loads.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(loads.getChildCount() > 0);
        for (int i = 0; i < loads.getChildCount(); i++) {
            View item = loads.getChildAt(i);
            AppRig.assertWhole(item.findViewById(R.id.progressview_load));
            AppRig.assertReadsInOrder(item, new int[]{R.id.progressview_load}, new int[]{R.id.textview_load}, new int[]{R.id.textview_load_value});
            assertReadsWhole(item.findViewById(R.id.textview_load));
            assertReadsWhole(item.findViewById(R.id.textview_load_value));
        }
    }

    /** On a phone, nine chillers: the list takes the tab's room, two rows whole at once, and scrolls to the last; the list's load rings read. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // words measured as drawn
    public void deviceTabListsTheChillersAndOpensOne() throws Exception {
        Activity home = WpRig.waterHome();
        for (int n = 3; n <= 9; n++) {
            JsonObject more = WpRoutes.state().devices.get("CXF002").deepCopy();
            more.addProperty("id", "CXF00" + n);
            more.addProperty("topic", "CXF00" + n);
            more.addProperty("deviceName", n + "#磁悬浮机组");
            WpRoutes.state().devices.put("CXF00" + n, more);
        }
        // the unit as a command leaves it: cooling, set to 8.5 degrees
        WpRoutes.state().devices.get("CXF001").addProperty("setTemp", "8.5");
        Intent maglev = chillerFromList(home);
        assertTrue(shows(home, "设定模式：制冷") && shows(home, "8.5"));
        assertNotNull(maglev);
        assertEquals(MaglevMainActivity_.class.getName(), maglev.getComponent().getClassName());
        assertEquals("CXF001", maglev.getStringExtra("deviceId"));
        android.view.ViewGroup list = home.findViewById(R.id.recycler_view_device);
        int whole = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.Rect seen = new android.graphics.Rect();
            View row = list.getChildAt(i);
            if (row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && AppRig.textsOf(row).toString().contains("磁悬浮机组")) whole++;
        }
        assertTrue(whole + " rows whole", whole >= 2);
        assertNotNull(AppRig.rowWith(list, "9#磁悬浮机组"));
        Activity unit = WpRig.open(maglev);
        assertTrue(AppRig.waitFor(() -> shows(unit, "5.8"), 30000));
        loadRingsRead(unit);
    }

    /** The IoT card notice that the device tab shows a water-plane account, and its detail, each read on a panel of their own. */
    @Test
    public void iotCardNoticeReadsOnAPanel() throws Exception {
        Activity home = WpRig.waterHome();
        WpRig.pull(home.findViewById(R.id.ptr_frame));
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null, 10000));
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.btn_is_ok);
        AppRig.assertReadsInOrder(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new int[]{R.id.tvMsg}, new int[]{R.id.btn_is_ok}, new int[]{R.id.tv_read_file}, new int[]{R.id.tv_close});
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_read_file));
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.iv_dialog_close);
        // its title and detail (the card's three-year term, then a new card from the operator) read between the icons and below them
        AppRig.assertReadsInOrder(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                new int[]{R.id.iv_dialog_back, R.id.tv_title, R.id.iv_dialog_close}, new int[]{R.id.tv_content});
        String detail = String.join("", AppRig.textsOf(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
        assertTrue(detail, detail.contains("三年") && detail.contains("云服务") && detail.contains("运营商")
                && !AppRig.textsOf(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).isEmpty());
    }

    /** The notice's "have read" box, ticked, still shows ticked when the notice comes back from its detail. */
    @Test
    public void iotCardNoticeKeepsItsTickedBox() throws Exception {
        Activity home = WpRig.waterHome();
        WpRig.pull(home.findViewById(R.id.ptr_frame));
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_is_read) != null, 10000));
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_is_read));
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_read_file));
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_back));
        android.widget.ImageView box = ShadowDialog.getLatestDialog().findViewById(R.id.iv_is_read);
        assertEquals(home.getDrawable(com.zalbelix.biz.cp.waterplane.R.drawable.ic_notice_selected).getConstantState(), box.getDrawable().getConstantState());
    }

    @Test
    public void chillerScreenShowsStateFaultsEnergyAndInfo() throws Exception {
        Activity maglev = openMaglev();
        // Real-time state (COP 5.8)
        assertTrue(AppRig.waitFor(() -> shows(maglev, "5.8"), 30000));
        // Faults of the last 7 days
        assertTrue(WpRig.tapText(maglev, "故障预警"));
        assertTrue(AppRig.waitFor(() -> shows(maglev, "冷却水流量低"), 10000));
        // Energy totals of the day
        assertTrue(WpRig.tapText(maglev, maglev.getString(com.zalbelix.biz.cp.waterplane.R.string.energy_analysis)));
        android.widget.TextView sum = maglev.findViewById(R.id.textview_sum_power);
        assertTrue(AppRig.waitFor(() -> sum.isShown() && sum.getText().length() > 0, 10000));
        // the chosen point's power reads under its own caption (the page chooses one when it has more than two:
        // just after midnight the day has fewer, and the week is asked)
        android.widget.TextView power = maglev.findViewById(R.id.textview_eng_power);
        if (!power.isShown()) {
            String fewer = sum.getText().toString();
            AppRig.scrollToAndTap(maglev.findViewById(R.id.button_week));
            assertTrue(AppRig.waitFor(() -> !fewer.equals(sum.getText().toString()) && power.isShown(), 10000));
        }
        assertEquals(java.util.Arrays.asList("功率(kW)", power.getText().toString()), AppRig.textsOf((View) power.getParent()));
        // the page scrolls down by a finger on the words above its chart, then below it (the chart keeps
        // its own drags); its month choice then lies whole on the phone's screen, and loads the month
        View month = maglev.findViewById(R.id.button_month);
        View page = (View) month.getParent().getParent();
        WpRig.swipeUp(page, maglev.findViewById(R.id.linechart_analysis).getTop() - 1);
        WpRig.swipeUp(page);
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(month.getGlobalVisibleRect(onScreen) && onScreen.height() == month.getHeight() && month.getHeight() > 0);
        String day = sum.getText().toString();
        long before = System.currentTimeMillis() - 30 * 86400_000L;
        WpRig.tap(month);
        assertTrue(AppRig.waitFor(() -> !day.equals(sum.getText().toString()), 10000));
        // the month's chart starts 30 days before now
        java.text.SimpleDateFormat md = new java.text.SimpleDateFormat("MM.dd");
        String first = ((com.github.mikephil.charting.charts.LineChart) maglev.findViewById(R.id.linechart_analysis)).getData().getXVals().get(0);
        assertTrue(first, first.equals(md.format(before)) || first.equals(md.format(System.currentTimeMillis() - 30 * 86400_000L)));
        // Device info
        assertTrue(WpRig.tapText(maglev, maglev.getString(com.zalbelix.biz.cp.waterplane.R.string.device_info)));
        assertTrue(AppRig.waitFor(() -> shows(maglev, "BC0001"), 10000));
        // the unit's picture as served (a wide one), not the square fallback
        android.widget.ImageView dev = maglev.findViewById(R.id.imageview_dev);
        assertTrue(AppRig.decoded(dev));
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) dev.getDrawable()).getBitmap();
        assertTrue(picture.getWidth() > picture.getHeight());
        // Again: switched to the offline unit, the page shows its last report's date and none of the first unit's readings
        assertTrue(WpRig.tapText(maglev, maglev.getString(com.zalbelix.biz.cp.waterplane.R.string.time_control)));
        WpRig.tap(maglev, R.id.down_icon);
        android.widget.PopupWindow pop = shadowOf(maglev.getApplication()).getLatestPopupWindow();
        WpRig.tapListRow(pop.getContentView().findViewById(R.id.listview_pop), 1);
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
        assertTrue(AppRig.waitFor(() -> shows(maglev, today) && !maglev.findViewById(R.id.textview_status).isShown(), 10000));
    }

    /** Leaving the unit's screen while its energy is still asked for: the answer that comes after it is dropped. */
    @Test
    public void leavingWhileTheEnergyLoads() throws Exception {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // a month of one reading
        leaveWhileLoading("/v1/app/device/logged/energyCost", "{\"power\":\"120.5\",\"coldAmount\":\"698.9\",\"nplv\":\"5.8\","
                + "\"lineData\":[{\"time\":\"" + now + "\",\"power\":\"120.5\",\"coldAmount\":\"698.9\",\"nplv\":\"5.8\"}]}", maglev -> {
            assertTrue(WpRig.tapText(maglev, maglev.getString(com.zalbelix.biz.cp.waterplane.R.string.energy_analysis)));
            WpRig.tap(maglev.findViewById(R.id.button_month));
        });
    }

    /** Leaving the unit's screen while its state is pulled again: the answer that comes after it is dropped. */
    @Test
    public void leavingWhileTheStateLoads() throws Exception {
        // the unit's whole record, as the stand-in serves it
        com.google.gson.JsonObject state = WpRoutes.state().devices.get("CXF001").deepCopy();
        state.add("loadArr", state.get("loads"));
        state.addProperty("updateTime", System.currentTimeMillis());
        leaveWhileLoading("/v1/app/device/logged/realStatus", state.toString(), maglev -> WpRig.pull(maglev.findViewById(R.id.ptr_frame)));
    }

    interface Step {
        void on(Activity maglev) throws Exception;
    }

    /**
     * Opens the first chiller's screen; once it shows its state, the stand-in holds each answer at the path (and its
     * one thread) until the user, after the step, has left the screen, then sends the data.
     */
    private static void leaveWhileLoading(String path, String data, Step step) throws Exception {
        Intent unit = chillerFromList();
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger(), answered = new java.util.concurrent.atomic.AtomicInteger();
        try {
            org.robolectric.android.controller.ActivityController<MaglevMainActivity_> screen =
                    org.robolectric.Robolectric.buildActivity(MaglevMainActivity_.class, unit).setup();
            Activity maglev = screen.get();
            assertTrue(AppRig.waitFor(() -> shows(maglev, "5.8"), 30000));
            StandIns.server().route("POST", path, q -> {
                asked.incrementAndGet();
                left.await(10, java.util.concurrent.TimeUnit.SECONDS);
                answered.incrementAndGet();
                return "{\"retCode\":\"000000\",\"retInfo\":\"操作成功\",\"data\":" + data + "}";
            });
            step.on(maglev);
            assertTrue(AppRig.waitFor(() -> asked.get() > 0, 10000));
            screen.pause().stop().destroy();
            left.countDown();
            assertTrue(AppRig.waitFor(() -> answered.get() == asked.get(), 10000));
            AppRig.waitFor(() -> false, 2000);
        } finally {
            left.countDown();
            WpRoutes.register(StandIns.server());
        }
    }

    @Test
    public void remoteCommandTurnsTheChillerOffAndIsLogged() throws Exception {
        // The real-time screen's control icon opens the control with the state it shows
        Activity home = WpRig.waterHome();
        Activity maglev = maglevShowingState(home);
        WpRig.tap(maglev, R.id.iv_ctrl);
        Intent toControl = shadowOf(maglev).getNextStartedActivity();
        assertEquals(RemoteControlActivity_.class.getName(), toControl.getComponent().getClassName());
        Activity control = WpRig.open(toControl);
        // the seeded 7.0 degrees, two steps up
        WpRig.tap(control, R.id.imagebutton_right);
        WpRig.tap(control, R.id.imagebutton_right);
        WpRig.tap(control, R.id.button_onoff);
        WpRig.tap(control, R.id.textview_right);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        JsonObject device = WpRoutes.state().devices.get("CXF001");
        assertTrue(AppRig.waitFor(() -> "0".equals(device.get("status").getAsString()), 10000));
        assertEquals("7.2", device.get("setTemp").getAsString());
        // The real-time state, loaded again, reads the switched-off unit as an offline one, without its 120.5 kW
        assertTrue(AppRig.waitFor(() -> maglev.findViewById(R.id.view_offline).isShown(), 10000));
        assertEquals("0.0", ((android.widget.TextView) maglev.findViewById(R.id.textview_energh)).getText().toString());
        // Its day's 总电量 is what its record of runs holds, at its 120.5 kW: the run the command ended too
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        double hours = 0;
        for (com.google.gson.JsonElement run : device.getAsJsonArray("ran")) {
            hours += Math.max(0, run.getAsJsonArray().get(1).getAsLong() - Math.max(today, run.getAsJsonArray().get(0).getAsLong())) / 3600d;
        }
        assertTrue(WpRig.tapText(maglev, maglev.getString(com.zalbelix.biz.cp.waterplane.R.string.energy_analysis)));
        android.widget.TextView sum = maglev.findViewById(R.id.textview_sum_power);
        // the tab loaded its figures when the screen opened, before the switch-off: 刷新 loads them again
        View page = sum;
        while (page.findViewById(R.id.imageview_refresh) == null) page = (View) page.getParent();
        AppRig.scrollToAndTap(page.findViewById(R.id.imageview_refresh));
        double used = hours * 120.5;
        AppRig.waitFor(() -> sum.isShown() && sum.getText().toString().equals(String.format(java.util.Locale.US, "%.1f", used)), 10000);
        assertEquals(used, Double.parseDouble(sum.getText().toString()), 0.051); // shown to one decimal
        // The list, pulled again, reads it so too: 离线, with no status of its own
        WpRig.pull(home.findViewById(R.id.ptr_frame));
        List<String> row = AppRig.textsOf(AppRig.rowWith(home.findViewById(R.id.recycler_view_device), "1#磁悬浮机组"));
        assertTrue(row.toString(), row.contains("离线") && row.contains("机组状态：─"));

        // The command shows in the operation log of the water-plane main screen's drawer
        Activity main = WpRig.waterMain();
        WpRig.drawerEntry(main, R.id.linearlayout_record);
        Activity record = WpRig.follow(main);
        assertTrue(AppRig.waitFor(() -> shows(record, "1#磁悬浮机组"), 10000));
        android.widget.ListView list = AppRig.find(record, android.widget.ListView.class);
        for (int i = 0; i < 5 && !shows(record, "制冷  7.2℃"); i++) WpRig.swipeUp(list); // down to the oldest
        assertTrue(shows(record, "制冷  7.2℃"));
    }

    /**
     * The sign that a button's picture draws, read from the window drawn to pixels: "−" for a bar across its
     * middle, "+" for one down it too, each in ink that reads 3:1 or more on the picture's own colour; "" for none.
     */
    private static String sign(android.graphics.Bitmap drawn, View b) {
        int[] at = new int[2];
        b.getLocationInWindow(at);
        int back = drawn.getPixel(at[0] + 1, at[1] + 1), across = 0, down = 0;
        for (int i = 0; i < b.getWidth(); i++) if (MktRig.contrast(drawn.getPixel(at[0] + i, at[1] + b.getHeight() / 2), back) >= 3) across++;
        for (int i = 0; i < b.getHeight(); i++) if (MktRig.contrast(drawn.getPixel(at[0] + b.getWidth() / 2, at[1] + i), back) >= 3) down++;
        return across < b.getWidth() / 3 ? "" : down < b.getHeight() / 3 ? "−" : "+";
    }

    /**
     * The control opened by the real-time screen's icon, drawn: its two buttons read their words (3:1 or more)
     * on the colours given, − and + on the temperature's buttons.
     */
    private static Activity controlReads(Activity maglev, String power, int powerOn, String mode, int modeOn) {
        shadowOf(maglev).clearNextStartedActivities();
        AppRig.scrollToAndTap(maglev.findViewById(R.id.iv_ctrl));
        Activity control = WpRig.follow(maglev);
        assertButtons(control, power, powerOn, mode, modeOn);
        return control;
    }

    private static void assertButtons(Activity control, String power, int powerOn, String mode, int modeOn) {
        android.graphics.Bitmap drawn = MktRig.drawn(control.getWindow().getDecorView());
        android.widget.TextView onoff = control.findViewById(R.id.button_onoff), modes = control.findViewById(R.id.button_mode);
        assertEquals(java.util.Arrays.asList(power, mode), java.util.Arrays.asList(onoff.getText().toString(), modes.getText().toString()));
        assertEquals(Integer.toHexString(powerOn), Integer.toHexString(MktRig.readsOn(drawn, onoff)));
        assertEquals(Integer.toHexString(modeOn), Integer.toHexString(MktRig.readsOn(drawn, modes)));
        assertEquals("−", sign(drawn, control.findViewById(R.id.imagebutton_left)));
        assertEquals("+", sign(drawn, control.findViewById(R.id.imagebutton_right)));
    }

    /** On a phone, drawn (controlButtonsRead). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void remoteControlButtonsReadTheirWords() throws Exception {
        controlButtonsRead();
    }

    /** In a tall window, drawn (controlButtonsRead). */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void remoteControlButtonsReadTheirWordsInATallWindow() throws Exception {
        controlButtonsRead();
    }

    /**
     * 关机, 开机 and the mode read on each colour of their buttons, the temperature's buttons show − and +,
     * and a finger on + raises the set temperature, on − lowers it; on a unit with the right, heating and off,
     * and on one without the right.
     */
    private static void controlButtonsRead() throws Exception {
        Activity maglev = maglevShowingState();
        // the seeded unit: on, cooling at 7.0 degrees, its mode fixed while it runs
        Activity control = controlReads(maglev, "关机", 0xFF1565C0, "制冷中", 0xFF9E9E9E);
        // a finger on the middle of + (its sign read above), then twice on −
        android.widget.TextView temp = control.findViewById(R.id.textview_temp);
        View minus = control.findViewById(R.id.imagebutton_left), plus = control.findViewById(R.id.imagebutton_right);
        AppRig.touchAt(plus, plus.getWidth() / 2f);
        assertEquals("7.1", temp.getText().toString());
        AppRig.touchAt(minus, minus.getWidth() / 2f);
        AppRig.touchAt(minus, minus.getWidth() / 2f);
        assertEquals("6.9", temp.getText().toString());
        AppRig.tapOn(control.findViewById(R.id.button_onoff));
        assertButtons(control, "开机", 0xFF2DB84C, "制冷中", 0xFF9E9E9E);
        // the second unit given the right in remote work, heating and off: its mode switches
        JsonObject second = WpRoutes.state().devices.get("CXF002");
        second.addProperty("controlRight", "1");
        second.addProperty("mode", "1"); // remote work, not local
        second.addProperty("workMode", "1");
        second.addProperty("setTemp", "45.0");
        AppRig.scrollToAndTap(maglev.findViewById(R.id.down_icon));
        WpRig.tapListRow(shadowOf(maglev.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_pop), 1);
        WpRig.pull(maglev.findViewById(R.id.ptr_frame)); // its state loaded
        control = controlReads(maglev, "开机", 0xFF2DB84C, "制热中", 0xFFF4511E);
        AppRig.tapOn(control.findViewById(R.id.button_mode));
        assertButtons(control, "开机", 0xFF2DB84C, "制冷中", 0xFF1E88E5);
        // without the right: both buttons greyed
        second.addProperty("controlRight", "0");
        WpRig.pull(maglev.findViewById(R.id.ptr_frame));
        controlReads(maglev, "开机", 0xFF9E9E9E, "制热中", 0xFF9E9E9E);
    }

    /** 删除 on one's own comment or reply opens its sheet, each word drawn on it readable; a finger on 取消 closes it. */
    private static void cancelDelete(View del) {
        AppRig.scrollToAndTap(del);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        MktRig.wordsRead(sheet.getWindow().getDecorView());
        AppRig.tapOn(sheet.findViewById(android.R.id.button2)); // 取消
        assertTrue(!sheet.isShowing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the delete sheets drawn to pixels
    public void commentsOfTheUnit() throws Exception {
        // The unit's comments; a new one is posted and listed
        Activity maglev = maglevShowingState();
        long sent = commentsSent();
        WpRig.tap(maglev, R.id.tv_more_comment);
        Activity comments = WpRig.follow(maglev);
        assertTrue(AppRig.waitFor(() -> shows(comments, "运行很稳定"), 10000));
        assertTrue("no empty notice under the list", !shows(comments, "暂无评论"));
        View list = comments.findViewById(R.id.rv_grade_list);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the list lies whole on the screen", list.getGlobalVisibleRect(seen) && seen.height() == list.getHeight());
        View row = AppRig.rowWith(list, "运行很稳定");
        assertEquals(java.util.Arrays.asList("点赞", "0"), AppRig.textsOf((View) row.findViewById(R.id.tv_like_num).getParent()));
        // the input row shows once the unit is open to comments
        assertTrue(AppRig.waitFor(() -> comments.findViewById(R.id.tv_send_comt).isShown(), 10000));
        AppRig.tapOn(comments.findViewById(R.id.tv_send_comt)); // 发送 before typing: it sends nothing
        WpRig.type(comments, R.id.edt_send_content, "制冷效果好");
        WpRig.tap(comments, R.id.tv_send_comt);
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().comments.size() == 2, 10000));
        assertEquals("制冷效果好", WpRoutes.state().comments.get(1).get("content").getAsString());
        assertTrue("the list is loaded again with the new comment", AppRig.waitFor(() -> shows(comments, "评论(2)"), 10000));
        cancelDelete(AppRig.rowWith(list, "制冷效果好").findViewById(R.id.tv_comt_del));
        assertEquals(2, WpRoutes.state().comments.size());
        // a reply typed and sent on a comment's detail screen
        AppRig.tapRowWith(list, "运行很稳定");
        Activity detail = WpRig.follow(comments);
        assertEquals(java.util.Arrays.asList("返回", "评论详情"), AppRig.textsOf(detail.findViewById(R.id.layout_head))); // the header on top
        AppRig.tapOn(detail.findViewById(R.id.tv_send_comt)); // nor here: no empty reply
        WpRig.type(detail, R.id.edt_send_content, "同意");
        WpRig.tap(detail, R.id.tv_send_comt);
        JsonObject first = WpRoutes.state().comments.get(0);
        assertTrue(AppRig.waitFor(() -> first.getAsJsonArray("replyModelList").toString().contains("同意"), 10000));
        assertTrue(AppRig.waitFor(() -> shows(detail, "1条回复"), 10000));
        assertEquals("only the typed comment and reply were sent", sent + 2, commentsSent());
        cancelDelete(AppRig.rowWith(detail.findViewById(R.id.rv_grade_list), "同意").findViewById(R.id.tv_comt_del));
        // the reply removed meanwhile: a like on it is answered so (410002) and its row goes
        first.getAsJsonArray("replyModelList").remove(0);
        AppRig.scrollToAndTap(AppRig.rowWith(detail.findViewById(R.id.rv_grade_list), "同意").findViewById(R.id.iv_like));
        assertTrue(AppRig.waitFor(() -> shows(detail, "0条回复"), 10000));
        // a reply to a reply removed meanwhile (from a second phone): answered so (410002), its row goes and nothing is stored
        WpRig.type(detail, R.id.edt_send_content, "收到");
        WpRig.tap(detail, R.id.tv_send_comt);
        assertTrue(AppRig.waitFor(() -> shows(detail, "1条回复"), 10000));
        first.getAsJsonArray("replyModelList").remove(0);
        AppRig.tapRowWith(detail.findViewById(R.id.rv_grade_list), "收到");
        WpRig.type(detail, R.id.edt_send_content, "已确认");
        WpRig.tap(detail, R.id.tv_send_comt);
        assertTrue(AppRig.waitFor(() -> shows(detail, "0条回复"), 10000));
        assertTrue("its row goes", !shows(detail, "收到"));
        assertEquals(0, first.getAsJsonArray("replyModelList").size());
    }

    /** A comment with twelve replies: its detail lists ten, a swipe to the end loads the other two, each reply once. */
    @Test
    public void repliesPastOnePageListOnce() throws Exception {
        Activity maglev = maglevShowingState();
        JsonObject first = WpRoutes.state().comments.get(0);
        for (int i = 1; i <= 12; i++) {
            JsonObject reply = first.deepCopy();
            reply.remove("replyModelList");
            reply.addProperty("id", 9000 + i);
            reply.addProperty("content", "回复" + i);
            first.getAsJsonArray("replyModelList").add(reply);
        }
        WpRig.tap(maglev, R.id.tv_more_comment);
        Activity comments = WpRig.follow(maglev);
        assertTrue(AppRig.waitFor(() -> shows(comments, "运行很稳定"), 10000));
        AppRig.tapRowWith(comments.findViewById(R.id.rv_grade_list), "运行很稳定");
        Activity detail = WpRig.follow(comments);
        androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.rv_grade_list);
        assertTrue(AppRig.waitFor(() -> shows(detail, "12条回复"), 10000));
        int firstPage = list.getAdapter().getItemCount();
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == firstPage; i++) {
            WpRig.swipeUp(detail.findViewById(R.id.rv_refreshView));
            AppRig.waitFor(() -> list.getAdapter().getItemCount() > firstPage, 2000);
        }
        assertEquals(firstPage + 2, list.getAdapter().getItemCount());
    }

    /** Switched to the second unit, the screen rebuilt (as a turn of the phone does) shows the second unit's comments. */
    @Test
    public void rebuiltScreenKeepsTheSwitchedUnitsComments() throws Exception {
        Activity maglev = maglevShowingState();
        AppRig.scrollToAndTap(maglev.findViewById(R.id.down_icon));
        WpRig.tapListRow(shadowOf(maglev.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_pop), 1);
        assertTrue(AppRig.waitFor(() -> shows(maglev, "2#磁悬浮机组") && shows(maglev, "评论(0)"), 10000));
        Activity[] rebuilt = new Activity[1];
        maglev.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) { rebuilt[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        maglev.recreate();
        assertTrue(AppRig.waitFor(() -> rebuilt[0] != null && shows(rebuilt[0], "2#磁悬浮机组") && shows(rebuilt[0], "评论("), 10000));
        assertTrue(AppRig.visibleTexts(rebuilt[0]).toString(), shows(rebuilt[0], "评论(0)") && !shows(rebuilt[0], "运行很稳定"));
    }

    /** A finger on star n (1 to 5) of a bar, through the window: each star a finger's size (48dp), the bar whole in the window. */
    private static void tapStar(View bar, int n) {
        float dp = bar.getResources().getDisplayMetrics().density;
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(bar.getGlobalVisibleRect(seen) && seen.height() == bar.getHeight() && seen.width() == bar.getWidth());
        assertTrue("stars of " + bar.getHeight() + " px", bar.getHeight() >= 48 * dp - 1 && bar.getWidth() >= 5 * (48 * dp - 1));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + (n - 0.5f) * bar.getWidth() / 5, y = at[1] + bar.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** On a phone: a finger gives the four bars their stars, and 提交, below them, sends the stars chosen. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void ratingByFingerOnAPhone() throws Exception {
        Activity maglev = maglevShowingState();
        AppRig.scrollToAndTap(maglev.findViewById(R.id.tv_grade_now));
        Activity score = WpRig.follow(maglev);
        int[] bars = {R.id.starBar_sum, R.id.starBar_use, R.id.starBar_installation, R.id.starBar_service};
        int[] stars = {3, 5, 2, 4};
        for (int i = 0; i < bars.length; i++) tapStar(score.findViewById(bars[i]), stars[i]);
        assertEquals(java.util.Arrays.asList("使用评分", "非常好"), AppRig.textsOf((View) score.findViewById(R.id.tv_score_use).getParent()));
        assertEquals(java.util.Arrays.asList("返回", "设备评分"), AppRig.textsOf(score.findViewById(R.id.layout_head)));
        AppRig.assertReadsInOrder(score, new int[]{R.id.layout_head}, new int[]{bars[0]}, new int[]{bars[1]}, new int[]{bars[2]}, new int[]{bars[3]}, new int[]{R.id.btn_submit});
        AppRig.tapOn(score.findViewById(R.id.btn_submit));
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().scores.containsKey("U001"), 10000));
        JsonObject s = WpRoutes.state().scores.get("U001").get(0);
        assertEquals(java.util.Arrays.asList("3", "5", "2", "4"), java.util.Arrays.asList(s.get("score1").getAsString(),
                s.get("score2").getAsString(), s.get("score3").getAsString(), s.get("score4").getAsString()));
        // rated once: the unit's page, refreshed, no longer offers a rating
        WpRig.pull(maglev.findViewById(R.id.ptr_frame));
        assertTrue(AppRig.waitFor(() -> !maglev.findViewById(R.id.tv_grade_now).isShown(), 10000));
    }

    @Test
    public void expiredNetCardOpensTheExpiryNoticeOnly() throws Exception {
        Activity maglev = maglevShowingState();
        View label = maglev.findViewById(R.id.tv_last_time);
        // the unit's gateway has no unread low-flow notice: the label hides
        assertTrue(AppRig.waitFor(() -> !label.isShown(), 10000));
        CloudState.find(CloudState.get().sims, "imuSerialCode", "IMU0001").addProperty("isCharge", 0);
        WpRig.pull(maglev.findViewById(R.id.ptr_frame));
        assertTrue(AppRig.waitFor(label::isShown, 10000));
        shadowOf(maglev).clearNextStartedActivities();
        WpRig.tap(label);
        Intent expire = shadowOf(maglev).getNextStartedActivity();
        assertNotNull(expire);
        assertEquals(ExpireActivity_.class.getName(), expire.getComponent().getClassName());
        Activity notice = WpRig.open(expire);
        assertTrue(shows(notice, "许可已过期"));
        assertTrue(shows(notice, "IMU0001"));
        WpRig.tap(notice, R.id.left_icon);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(notice).getResultCode());
        assertTrue(notice.isFinishing());
    }
}
