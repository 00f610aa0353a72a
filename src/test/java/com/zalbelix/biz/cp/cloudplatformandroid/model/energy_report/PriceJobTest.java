package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

// cpa-42

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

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

/** The electricity price of a project without charging service, from the energy report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PriceJobTest {

    /** cpa-42: the time-of-use price is shown, changed, saved after confirming, and logged. */
    @Test
    public void timeOfUsePriceSavedAndLogged() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_energy_report);
        Activity report = AppRig.follow(home);
        PreferencesUtils.putBoolean(report, "OPEN_CHARGING", false); // a project without charging
        // the price entry shows only while the report says the project has no price
        // (noElectricCharge); this project has one, so the entry is clicked as the code would
        report.findViewById(R.id.tv_fault_set).performClick();
        // the pages are laid out (one frame) before the stand-in answers the price request, as on a device
        Activity set;
        synchronized (CloudState.get()) {
            set = AppRig.open(AppRig.nextStarted(report, 5000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        PlaceTimeFragment time = AppRig.fragment(set, PlaceTimeFragment.class);
        EditText high = time.getView().findViewById(R.id.edt_place_high);
        assertTrue(AppRig.waitFor(() -> high.getText().toString().equals("1.2"), 10000));
        AppRig.type(set, R.id.edt_place_high, "1.5");
        AppRig.tap(time.getView(), R.id.btn_save);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        AppRig.tap(confirm.findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> CloudState.str(CloudState.get().prices.get(1L)
                .getAsJsonObject("timeRange"), "chargeOne").startsWith("1.5"), 10000));
        assertEquals(1, CloudState.get().priceLog.size());
        AppRig.tap(set, R.id.tv_head_right);
        Activity history = AppRig.follow(set);
        AppRig.tapRow(AppRig.find(history, androidx.recyclerview.widget.RecyclerView.class), 0);
        assertTrue(AppRig.shows(history, "1.5"));
    }
}
