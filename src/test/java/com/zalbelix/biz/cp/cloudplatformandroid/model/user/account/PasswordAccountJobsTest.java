package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;
import standin.StandIns;

/** Registering, resetting a forgotten password and deleting the account, on a phone: image code, SMS code, the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PasswordAccountJobsTest {

    /**
     * Types the image code the server showed (once the picture shows), asks for the SMS code and types it in;
     * the form reads as it is filled: the image code beside its picture (no higher than its field), the SMS code
     * beside 获取验证码, then the rest (ids) in order.
     */
    private static void codes(Activity a, String phone, int... rest) {
        assertTrue(AppRig.waitFor(() -> !CloudState.get().imageCodes.isEmpty(), 10000));
        assertTrue(AppRig.decoded(a.findViewById(R.id.iv_imagecode)));
        int picture = a.findViewById(R.id.iv_imagecode).getHeight();
        assertTrue(picture + "px", picture <= a.findViewById(R.id.edt_imagecode).getHeight());
        int[][] rows = new int[rest.length + 2][];
        rows[0] = new int[]{R.id.edt_imagecode, R.id.iv_imagecode};
        rows[1] = new int[]{R.id.edt_verification, R.id.btn_ver};
        for (int i = 0; i < rest.length; i++) rows[i + 2] = new int[]{rest[i]};
        AppRig.assertReadsInOrder(a, rows);
        AppRig.type(a, R.id.edt_imagecode, CloudState.get().imageCodes.values().iterator().next());
        AppRig.tap(a, R.id.btn_ver);
        assertTrue(AppRig.waitFor(() -> CloudState.get().smsCodes.containsKey(phone), 10000));
        AppRig.type(a, R.id.edt_verification, CloudState.get().smsCodes.get(phone));
    }

    /** Login -> register: codes, password, then name and company; the new account opens Home, without a project or its cards yet. */
    @Test
    public void newAccountIsRegistered() throws Exception {
        String phone = "13900009999";
        Activity register = filledRegistration(phone);
        AppRig.tap(register, R.id.btn_login);
        Intent next = AppRig.nextStarted(register, 15000);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("HomeActivity_"));
        assertNotNull(CloudState.get().userByMobile(phone));
        Activity home = AppRig.open(next);
        assertTrue(AppRig.waitFor(() -> StandIns.server().log().stream().anyMatch(r -> r.path.endsWith("api/project/getProjectList")), 10000));
        AppRig.waitFor(() -> false, 2000);
        assertFalse(AppRig.visibleTexts(home).contains("滨江大厦")); // the seeded user's project is not his
        // nor a card: without a project's figures, no caption shows over an empty figure
        assertTrue(AppRig.visibleTexts(home).toString(), java.util.Collections.disjoint(AppRig.visibleTexts(home),
                java.util.Arrays.asList("物联集控", "计费服务", "能耗报表", "智能联动", "云监测", "智能定时", "系统信息")));
    }

    /** Login -> register by taps, with every entry filled, up to the final submit. */
    public static Activity filledRegistration(String phone) throws Exception {
        Activity login = AppRig.login();
        AppRig.tap(login, R.id.tv_register);
        Activity register = AppRig.follow(login);
        // the first step shows neither the second step's fields nor a second image code
        assertFalse(register.findViewById(R.id.edt_name).isShown() || register.findViewById(R.id.edt_imagecode2).isShown());
        AppRig.type(register, R.id.edt_phone, phone);
        codes(register, phone, R.id.edt_pw, R.id.btn_login);
        AppRig.type(register, R.id.edt_pw, "abc12345");
        AppRig.tap(register, R.id.chk_register);
        AppRig.tap(register, R.id.btn_login);
        AppRig.assertShows(register, register.getString(R.string.register));
        assertFalse(register.findViewById(R.id.edt_phone).isShown());
        AppRig.type(register, R.id.edt_name, "赵工");
        AppRig.type(register, R.id.edt_company, "示例公司");
        return register;
    }

    /** Login -> forgot password: the new password is kept by the server. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Activity login = AppRig.login();
        AppRig.tap(login, R.id.tv_forget_pw);
        Activity forget = AppRig.follow(login);
        assertFalse(forget.findViewById(R.id.edt_imagecode2).isShown());
        AppRig.type(forget, R.id.edt_phone, CloudState.SEED_MOBILE);
        codes(forget, CloudState.SEED_MOBILE, R.id.edt_pw, R.id.btn_confirm);
        AppRig.type(forget, R.id.edt_pw, "reset1234");
        AppRig.tap(forget, R.id.btn_confirm);
        assertTrue(AppRig.waitFor(() -> CloudState.md5("reset1234").equals(CloudState.get().passwords.get("1001")), 10000));
    }

    /** Setting -> delete account: the server drops the user and the app returns to the login. */
    @Test
    public void accountIsDeleted() throws Exception {
        Activity home = AppRig.home();
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.btn_account_cancel);
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog sure = ShadowDialog.getLatestDialog();
        MktRig.assertPanel(sure, R.id.dialog_left);
        // the question reads its title and messages, then its two answers
        AppRig.assertReadsInOrder(sure.getWindow().getDecorView(), new int[]{R.id.dialog_title}, new int[]{R.id.dialog_message},
                new int[]{R.id.dialog_left, R.id.dialog_right});
        AppRig.assertApart(sure.getWindow().getDecorView(), R.id.dialog_left, R.id.dialog_right);
        AppRig.tap(sure.findViewById(R.id.dialog_left));
        Activity remove = AppRig.follow(setting);
        assertFalse(remove.findViewById(R.id.edt_imagecode2).isShown());
        codes(remove, CloudState.SEED_MOBILE, R.id.btn_account_cancel);
        AppRig.tap(remove, R.id.btn_account_cancel);
        assertTrue(AppRig.waitFor(() -> !CloudState.get().users.containsKey("1001"), 10000));
        Intent next = AppRig.nextStarted(remove, 10000);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity_"));
        assertFalse(CloudState.get().users.containsKey("1001"));
    }
}
