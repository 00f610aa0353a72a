package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CloudState;

/** The profile and activity centre jobs of the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ProfileJobsTest {

    private static Activity me() throws Exception {
        Activity home = AppRig.home();
        AppRig.tab(home, 2);
        return home;
    }

    /** The profile's name is edited and kept by the server; a new avatar shows. */
    @Test
    public void editedNameIsSaved() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.rl_header);
        Activity info = AppRig.follow(home);
        AppRig.assertShows(info, "王工");
        // each row holds its label and value; the e-mail row is hidden in this mode, its value too
        assertEquals(java.util.Arrays.asList("真实姓名", "王工"), AppRig.textsOf(info.findViewById(R.id.lly_real_name)));
        assertFalse(AppRig.visibleTexts(info).contains("demo@example.com"));
        AppRig.tap(info, R.id.lly_real_name);
        Activity edit = AppRig.follow(info);
        AppRig.type(edit, R.id.edt_text_input, "李明");
        AppRig.tap(edit, R.id.tv_head_right);
        assertTrue(AppRig.waitFor(() -> CloudState.get().users.get("1001").toString().contains("李明"), 10000));
        // a picked picture becomes the avatar: the server's copy of it shows, decoded
        AppRig.tap(info, R.id.lly_custom_header);
        MktRig.assertPanel(AppRig.popup().getContentView()); // 从相册选择 and 拍照 on a panel over the rows
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_select);
        AppRig.answerPicker(info);
        SDKPref_ pref = new SDKPref_(info);
        assertTrue(AppRig.waitFor(() -> pref.portraitUrl().get().startsWith("http"), 10000));
        assertTrue(AppRig.decoded(info.findViewById(R.id.iv_header)));
    }

    /** On a phone: profile -> change password with the image and SMS codes; the new one is kept, the login opens. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void passwordIsChanged() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.rl_header);
        Activity info = AppRig.follow(home);
        AppRig.tap(info, R.id.lly_password);
        Activity change = AppRig.follow(info);
        assertTrue(AppRig.waitFor(() -> !CloudState.get().imageCodes.isEmpty(), 10000));
        // one image code shows, its picture decoded
        assertFalse(change.findViewById(R.id.edt_imagecode2).isShown());
        assertTrue(AppRig.decoded(change.findViewById(R.id.iv_imagecode)));
        // the form reads as it is filled: the image code beside its picture, the SMS code beside 获取验证码, the new password, 保存
        AppRig.assertReadsInOrder(change, new int[]{R.id.edt_imagecode, R.id.iv_imagecode},
                new int[]{R.id.edt_verification, R.id.tv_get_verification}, new int[]{R.id.edt_new_pw}, new int[]{R.id.btn_save});
        AppRig.type(change, R.id.edt_imagecode, CloudState.get().imageCodes.values().iterator().next());
        AppRig.tap(change, R.id.tv_get_verification);
        assertTrue(AppRig.waitFor(() -> CloudState.get().smsCodes.containsKey(CloudState.SEED_MOBILE), 10000));
        AppRig.type(change, R.id.edt_verification, CloudState.get().smsCodes.get(CloudState.SEED_MOBILE));
        AppRig.type(change, R.id.edt_new_pw, "newpass123");
        AppRig.tap(change, R.id.btn_save);
        assertTrue(AppRig.waitFor(() -> CloudState.md5("newpass123").equals(CloudState.get().passwords.get("1001")), 10000));
        Intent next = AppRig.nextStarted(change, 5000);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity_"));
    }

    /** About -> share to Weibo hands the app's download link to the Weibo app. */
    @Test
    public void aboutSharesTheDownloadLink() throws Exception {
        String weibo = com.umeng.socialize.bean.SHARE_MEDIA.SINA.getPackageName();
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = weibo;
        launcher.activityInfo.name = weibo + ".Main";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(weibo), launcher);
        Activity home = me();
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.lly_about);
        Activity about = AppRig.follow(setting);
        AppRig.tap(about, R.id.lly_share);
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(AppRig.popup().getContentView(), R.id.lly_sina);
        Intent share = AppRig.nextStarted(about, 5000);
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://downloads.example/app/"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("云平台\n"));
    }

    /** The bound phone is changed with codes to the old and the new number; the login opens. */
    @Test
    public void phoneNumberIsChanged() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.rl_header);
        Activity info = AppRig.follow(home);
        AppRig.tap(info, R.id.lly_phone_num);
        Activity change = AppRig.follow(info);
        assertTrue(AppRig.waitFor(() -> CloudState.get().imageCodes.size() == 1, 10000));
        assertFalse(change.findViewById(R.id.edt_new_phone).isShown());
        assertTrue(AppRig.decoded(change.findViewById(R.id.iv_imagecode)));
        AppRig.type(change, R.id.edt_imagecode, CloudState.get().imageCodes.values().iterator().next());
        AppRig.tap(change, R.id.tv_get_verification);
        assertTrue(AppRig.waitFor(() -> CloudState.get().smsCodes.containsKey(CloudState.SEED_MOBILE), 10000));
        AppRig.type(change, R.id.edt_verification, CloudState.get().smsCodes.get(CloudState.SEED_MOBILE));
        AppRig.tap(change, R.id.btn_next);
        // the new image's code is typed once the screen holds that image (its key, the signal)
        assertTrue(AppRig.waitFor(() -> CloudState.get().imageCodes.containsKey(((com.zalbelix.biz.cp.cloudplatformandroid.utils.BaseImageCodeActivity) change).getSignal()), 10000));
        String phone = "13700001111";
        assertFalse(change.findViewById(R.id.edt_imagecode).isShown());
        AppRig.type(change, R.id.edt_new_phone, phone);
        AppRig.type(change, R.id.edt_imagecode2, CloudState.get().imageCodes.values().iterator().next());
        AppRig.tap(change, R.id.tv_get_verification_tow);
        assertTrue(AppRig.waitFor(() -> CloudState.get().smsCodes.containsKey(phone), 10000));
        AppRig.type(change, R.id.edt_verification_tow, CloudState.get().smsCodes.get(phone));
        AppRig.tap(change, R.id.btn_next);
        assertTrue(AppRig.waitFor(() -> CloudState.get().userByMobile(phone) != null, 10000));
        Intent next = AppRig.nextStarted(change, 5000);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity_"));
    }

    /** The activity centre opens with the activity applications. */
    @Test
    public void activityCentreOpens() throws Exception {
        Activity home = me();
        AppRig.tap(home, R.id.lly_active);
        Intent next = AppRig.nextStarted(home, 5000);
        assertNotNull(next);
        assertEquals(0, next.getIntExtra("type", -1));
        Activity active = AppRig.open(next);
        AppRig.assertShows(active, active.getString(R.string.active_application));
    }
}
