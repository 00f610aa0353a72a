/*
 * Opens each screen from the intent that the screen before it started, checks the target class and
 * extras at every step, and prints the route along with the device tab's total, faulty and offline
 * counts.
 */
package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.guide.GuideActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.main.MainShopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.experimental.categories.Category;

/**
 * The second app's start: the launcher GuideActivity, with the stand-ins, under HaiErApplication.
 * A first start shows the guide, whose 跳过 leads to the login screen; logging in as the seeded user reaches the device tab.
 */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class SecondAppStartTest {

    @BeforeClass
    public static void standIns() {
        SssRig.start();
    }

    @Test
    public void startsAtLoginThenReachesTheDeviceTab() {
        // setup runs the activity through create, start and resume, so its views exist.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View pages = guide.getWindow().getDecorView();
        // Polls for up to five seconds for the guide layout to show.
        assertTrue("a first start shows the guide", SssRig.waitFor(() -> pages.findViewById(R.id.guide_layout).isShown(), 5000));
        SssRig.click(pages, R.id.skip);
        Intent login = SssRig.nextStarted(guide);
        assertNotNull("the welcome screen leads on", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = SssRig.open(login);
        View root = loginScreen.getWindow().getDecorView();
        System.out.println("Second app: GuideActivity, its guide, 跳过 -> " + login.getComponent().getClassName());

        // The seeded user's phone number and password.
        SssRig.type(root, R.id.login_name, "13800000001");
        SssRig.type(root, R.id.login_password, "Abcd1234");
        SssRig.click(root, R.id.login_btn);
        Intent main = SssRig.nextStarted(loginScreen);
        assertNotNull("login leads on", main);
        assertEquals(MainShopActivity.class.getName(), main.getComponent().getClassName());
        // The type extra must be "equipment", the device tab.
        assertEquals("equipment", main.getStringExtra("type"));

        MainShopActivity shop = SssRig.open(main);
        View tab = shop.getWindow().getDecorView();
        // Five is the number of devices seeded for this user.
        assertTrue(SssRig.shows(tab, R.id.equipment_total, "5"));
        System.out.println("Second app: logged in -> MainShopActivity, device tab: "
                + ((TextView) tab.findViewById(R.id.equipment_total)).getText() + " devices, "
                + ((TextView) tab.findViewById(R.id.trouble_num)).getText() + " faulty, "
                + ((TextView) tab.findViewById(R.id.offline_num)).getText() + " offline");
    }
}
