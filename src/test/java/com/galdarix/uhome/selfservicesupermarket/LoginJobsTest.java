package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.galdarix.uhome.selfservicesupermarket.guide.GuideActivity;
import com.galdarix.uhome.selfservicesupermarket.login.fast.FastAndForgetActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.login.register.AgreesActivity;
import com.galdarix.uhome.selfservicesupermarket.login.register.RegisterActivity;
import com.galdarix.uhome.selfservicesupermarket.main.MainShopActivity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.experimental.categories.Category;

import standin.SssRoutes;

/** The welcome screen, logging in, the SMS login, the password reset, registering, the agreement. */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class LoginJobsTest {

    @BeforeClass
    public static void standIns() {
        SssRig.start();
    }

    private static Common common() {
        return new Common(RuntimeEnvironment.getApplication());
    }

    private static void addUser(String id, String phone, String password) {
        SssRoutes.state().users.put(id, SssRoutes.obj("userId", id, "username", phone, "phone", phone, "password", password,
                "name", phone, "companyName", "", "mail", "", "photo", ""));
    }

    /** On a later launch with a stored user the welcome screen goes straight to the device tab. */
    @Test
    public void welcomeRoutesAStoredUserToTheDeviceTab() {
        common().writeData("splash", "1");
        common().writeData("userId", "u1");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next = SssRig.nextStarted(guide);
        assertEquals(MainShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("equipment", next.getStringExtra("type"));
    }

    /** A first launch gives the welcome image way to the three-page guide, skip leads to login; a later launch skips the guide. */
    @Test
    public void guidePagesShowOnTheFirstLaunchOnly() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View root = guide.getWindow().getDecorView();
        assertTrue(SssRig.waitFor(() -> root.findViewById(R.id.guide_layout).getVisibility() == View.VISIBLE, 5000));
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
        SssRig.click(root, R.id.skip);
        assertEquals(LoginActivity.class.getName(), SssRig.nextStarted(guide).getComponent().getClassName());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), SssRig.nextStarted(again).getComponent().getClassName());
        assertEquals(View.GONE, again.findViewById(R.id.guide_layout).getVisibility());
    }

    /** A wrong password is refused with the server's message; the right one stores the session. */
    @Test
    public void passwordLoginStoresTheSession() {
        LoginActivity login = (LoginActivity) SssRig.launch();
        View root = login.getWindow().getDecorView();
        SssRig.type(root, R.id.login_name, "13800000001");
        SssRig.type(root, R.id.login_password, "wrong");
        SssRig.click(root, R.id.login_btn);
        assertTrue(SssRig.toast("账号或密码错误"));
        SssRig.type(root, R.id.login_password, "Abcd1234");
        SssRig.click(root, R.id.login_btn);
        Intent next = SssRig.nextStarted(login);
        assertEquals(MainShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", common().readData("userId"));
        assertEquals("u1", SssRoutes.state().tokens.get(common().readData("accessToken")));
    }

    /** Quick login sends an SMS code and logs in with it. */
    @Test
    public void smsLogin() {
        Activity login = SssRig.launch();
        SssRig.click(login.getWindow().getDecorView(), R.id.btn_fast);
        FastAndForgetActivity fast = SssRig.follow(login);
        assertEquals("快速登录", fast.getIntent().getStringExtra("title"));
        View root = fast.getWindow().getDecorView();
        SssRig.type(root, R.id.fast_login_name, "13800000001");
        SssRig.click(root, R.id.fast_send_code);
        assertTrue(SssRig.toast("验证码已成功发送"));
        String code = SssRoutes.lastCode("01", "13800000001");
        // a mistyped code is refused and leaves the sent one valid
        SssRig.type(root, R.id.fast_input, code.equals("000000") ? "111111" : "000000");
        SssRig.click(root, R.id.login_fast_btn);
        assertTrue(SssRig.toast("验证码错误"));
        SssRig.type(root, R.id.fast_input, code);
        SssRig.click(root, R.id.login_fast_btn);
        Intent next = SssRig.nextStarted(fast);
        assertEquals(MainShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", common().readData("userId"));
    }

    /** Quick login still sends its code and logs in after the screen is turned (the activity made anew). */
    @Test
    public void smsLoginAfterRotation() {
        Activity login = SssRig.launch();
        SssRig.click(login.getWindow().getDecorView(), R.id.btn_fast);
        FastAndForgetActivity fast = Robolectric.buildActivity(FastAndForgetActivity.class, SssRig.nextStarted(login))
                .setup().recreate().get();
        View root = fast.getWindow().getDecorView();
        SssRig.type(root, R.id.fast_login_name, "13800000001");
        SssRig.click(root, R.id.fast_send_code);
        assertTrue(SssRig.toast("验证码已成功发送"));
        SssRig.type(root, R.id.fast_input, SssRoutes.lastCode("01", "13800000001"));
        SssRig.click(root, R.id.login_fast_btn);
        Intent next = SssRig.nextStarted(fast);
        assertEquals(MainShopActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Forgot password: SMS code, check, then the new password is set and the screens close. */
    @Test
    public void resetForgottenPassword() {
        addUser("u40", "13900000040", "Old12345");
        Activity login = SssRig.launch();
        SssRig.click(login.getWindow().getDecorView(), R.id.login_forget);
        FastAndForgetActivity forget = SssRig.follow(login);
        assertEquals("忘记密码", forget.getIntent().getStringExtra("title"));
        View root = forget.getWindow().getDecorView();
        SssRig.type(root, R.id.fast_login_name, "13900000040");
        SssRig.click(root, R.id.fast_send_code);
        assertTrue(SssRig.toast("验证码已成功发送"));
        SssRig.type(root, R.id.fast_input, SssRoutes.lastCode("02", "13900000040"));
        SssRig.click(root, R.id.login_fast_btn);
        Intent change = SssRig.nextStarted(forget);
        assertEquals("13900000040", change.getStringExtra("uId"));
        assertEquals("0", change.getStringExtra("type"));
        android.app.Activity changeScreen = SssRig.open(change);
        View c = changeScreen.getWindow().getDecorView();
        SssRig.type(c, R.id.psw_new, "short");
        SssRig.type(c, R.id.psw_again, "short");
        SssRig.click(c, R.id.change_btn);
        assertTrue(SssRig.toast("密码不能少于8位"));
        SssRig.type(c, R.id.psw_new, "New12345");
        SssRig.type(c, R.id.psw_again, "New12345");
        SssRig.click(c, R.id.change_btn);
        assertTrue(SssRig.waitFor(() -> "New12345".equals(SssRoutes.state().users.get("u40").get("password").getAsString()), 5000));
        assertTrue(SssRig.waitFor(() -> changeScreen.isFinishing() && forget.isFinishing(), 5000));
    }

    /**
     * Opens the agreement from the login screen and drags it to its end with a finger. Robolectric lays out
     * no web text: the WebView takes the height that the agreement's text has on a phone (3000dp).
     */
    private static AgreesActivity agreementReadToItsEnd(Activity login) {
        SssRig.click(login.getWindow().getDecorView(), R.id.login_register);
        AgreesActivity agree = SssRig.follow(login);
        assertEquals("1", agree.getIntent().getStringExtra("type"));
        View root = agree.getWindow().getDecorView();
        WebView web = root.findViewById(R.id.agrees_webView);
        web.setMinimumHeight((int) (3000 * web.getResources().getDisplayMetrics().density));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(root.findViewById(R.id.btn_agrees).isEnabled());
        NestedScrollView scroll = root.findViewById(R.id.agrees_scroll);
        for (int i = 0; i < 50 && scroll.canScrollVertically(1); i++) SssRig.dragUp(scroll);
        assertTrue(root.findViewById(R.id.btn_agrees).isEnabled());
        return agree;
    }

    /** On a phone: the agreement must be read to the end; then register with an SMS code and return to login. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void register() {
        AgreesActivity agree = agreementReadToItsEnd(SssRig.launch());
        View root = agree.getWindow().getDecorView();
        SssRig.click(root, R.id.btn_agrees);
        RegisterActivity reg = SssRig.open(SssRig.nextStarted(agree));
        View r = reg.getWindow().getDecorView();
        SssRig.type(r, R.id.register_tel, "13900000050");
        SssRig.click(r, R.id.register_send_code);
        assertTrue(SssRig.toast("验证码已成功发送"));
        SssRig.type(r, R.id.register_psw_one, "Abcd5678");
        SssRig.type(r, R.id.register_psw_two, "Abcd5678");
        SssRig.type(r, R.id.register_input_code, SssRoutes.lastCode("03", "13900000050"));
        SssRig.click(r, R.id.btn_register);
        Intent next = SssRig.nextStarted(reg);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000050", common().readData("name"));
        LoginActivity login = SssRig.open(next);
        assertEquals("13900000050", ((TextView) login.findViewById(R.id.login_name)).getText().toString());
    }

    /** In a tall phone's window: the agreement scrolls there too, and read to its end unlocks 同意. */
    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    public void agreementUnlocksAgreeInATallWindow() {
        agreementReadToItsEnd(SssRig.launch());
    }

    /** Reading the agreement only: no agree button, the page comes from the service. */
    @Test
    public void readAgreement() {
        Activity login = SssRig.launch();
        SssRig.click(login.getWindow().getDecorView(), R.id.login_agree_show);
        AgreesActivity agree = SssRig.follow(login);
        assertEquals(View.GONE, agree.findViewById(R.id.btn_agrees).getVisibility());
        WebView web = agree.findViewById(R.id.agrees_webView);
        assertEquals("http://" + System.getProperty("standin.address") + "/selfsupermarket/content.html",
                shadowOf(web).getLastLoadedUrl());
    }
}
