/*
 * Robolectric tests that drive the app's real screens against the server state held in
 * SssRoutes.state(), checking two failure paths: a session the server rejects sends the user back
 * to login with the stored token cleared, and a request about a device the server no longer holds
 * ends in the server-fault toast. SssRig.start() runs once per class, before either test. The
 * second test removes a device from the shared server state and puts it back in a finally block,
 * so later tests see it again.
 */
package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.swingwind.SwingWindActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowDialog;

import standin.SssRoutes;

/** The error paths every job rests on: an expired session and a failing server. */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class ErrorPathsTest {

    @BeforeClass
    public static void standIns() {
        // Runs once before the first test of the class, not before each one, so both tests share
        // whatever SssRig.start() sets up.
        SssRig.start();
    }

    /** An expired session (D00003) asks the user to log in again and clears the stored session. */
    @Test
    public void expiredSessionLeadsToLogin() {
        // The session is written straight into storage before launch, so the main screen starts as
        // user "u1" holding the token "expired" rather than going through login.
        Common common = new Common(RuntimeEnvironment.getApplication());
        common.writeData("userId", "u1");
        common.writeData("accessToken", "expired");
        android.app.Activity main = SssRig.launch();
        SssRig.click(main.getWindow().getDecorView(), R.id.layout_menu_my);
        // Waits up to 5000 ms for a dialog that is showing and holds the session-expired text; the
        // null check comes first because no dialog may exist yet when polling starts.
        assertTrue(SssRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && SssRig.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已失效，请重新登录") != null, 5000));
        SssRig.tap(SssRig.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Intent login = SssRig.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // An empty string read back shows the stored token was cleared, not just left in place
        // behind the login screen.
        assertEquals("", common.readData("accessToken"));
    }

    /** An HTTP error from the server (a unit it no longer knows) is reported as a server fault, not dropped. */
    @Test
    public void serverErrorIsReported() {
        SssRig.loggedIn();
        android.app.Activity unit = SssRig.unit(0, "d1");
        // The unit's status views only show once the device state has arrived, so the swing-wind
        // step waits for either the temperature view or the off view, for up to 8000 ms.
        assertTrue("the state arrives over the socket", SssRig.waitFor(() -> unit.findViewById(R.id.status_wendu).isShown()
                || unit.findViewById(R.id.status_guanji).isShown(), 8000));
        SssRig.click(unit.getWindow().getDecorView(), R.id.rd_swing_wind);
        SwingWindActivity swing = SssRig.follow(unit);
        // Taking d1 out of the server's device map makes the next request about it fail; the
        // removed object is kept so it can be put back.
        com.google.gson.JsonObject d1 = SssRoutes.state().devices.remove("d1");
        try {
            SssRig.click(swing.getWindow().getDecorView(), R.id.bai1_auto);
            assertTrue(SssRig.toast("服务器异常，请稍后重试"));
        } finally {
            // Runs even when the toast assertion fails, so d1 is back in the shared state for
            // every later test.
            SssRoutes.state().devices.put("d1", d1);
        }
    }
}
