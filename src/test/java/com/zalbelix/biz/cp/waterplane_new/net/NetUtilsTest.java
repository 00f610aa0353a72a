/*
 * Each test signs in through WpRig.signedIn, which restarts the local server, resets its state and
 * stores the seeded user's token in preferences, so NetUtils can sign requests. The test then
 * calls one of NetUtils' request methods with a Result as its callback. Replies arrive
 * asynchronously, so each test polls Result.done for up to 10 s with AppRig.waitFor before it
 * asserts. Some tests first register extra routes on the server, which decide what raw body the
 * reply carries.
 */
package com.zalbelix.biz.cp.waterplane_new.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.WpRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandIns;

/**
 * NetUtils as its callers use it. A signed JSON request is accepted by the stand-in (which
 * checks the sign) and parsed; a reply that is neither ok nor expired reaches onFail; an expired
 * token clears the stored token and opens the login.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    /**
     * Records whichever callback fires: bean on success, the message on failure. done() turns true
     * once either is set, so a success that delivered a null bean would never count as done and
     * the wait would time out.
     */
    static final class Result<T extends HaierBaseResultBean> implements RequestCallback<T> {
        T bean;
        String fail;

        @Override
        public void onSuccess(T result) {
            bean = result;
        }

        @Override
        public void onFail(String msg) {
            // A null message is stored as "", so a failure without text still ends the wait; fail
            // stays null only while no failure has been heard.
            fail = msg == null ? "" : msg;
        }

        boolean done() {
            return bean != null || fail != null;
        }
    }

    @Test
    public void signedJsonRequestIsAnsweredAndParsed() throws Exception {
        WpRig.signedIn();
        // The URL constant must name the host held in the StandIns.SETTING property, or the
        // request would miss the local server.
        assertTrue(NetUtils.URL_DEVICEINFO.startsWith("http://" + System.getProperty(StandIns.SETTING)));
        Map<String, String> params = new HashMap<>();
        // The seeded state knows this topic and answers with the model that the last assertion
        // expects.
        params.put("topic", "CXF001");
        Result<DeviceInfoResultBean> r = new Result<>();
        NetUtils.requestFromUrlByJson(NetUtils.URL_DEVICEINFO, params, DeviceInfoResultBean.class, r, false);
        assertTrue(AppRig.waitFor(r::done, 10000));
        // A null fail shows that onFail never ran, not only that onSuccess did.
        assertEquals(null, r.fail);
        assertEquals("CXF-300", r.bean.getData().getDeviceModel());
    }

    @Test
    public void formReplyThatIsNeitherOkNorExpiredReachesOnFail() throws Exception {
        WpRig.signedIn();
        Map<String, String> params = new HashMap<>();
        // A topic the server has no device for: the reply's code is neither ok nor expired, and
        // its message is passed on to onFail unchanged.
        params.put("topic", "NO_SUCH_DEVICE");
        Result<HaierBaseResultBean> r = new Result<>();
        NetUtils.requestFromUrl(NetUtils.URL_ORDER, params, HaierBaseResultBean.class, r);
        assertTrue("the caller hears of the refusal", AppRig.waitFor(r::done, 10000));
        assertEquals("设备不存在", r.fail);
    }

    @Test
    public void blankJsonReplyReachesOnFail() throws Exception {
        WpRig.signedIn();
        // a reply of white space only parses to no bean: the caller hears of a failure, on any path and on an activity's join
        StandIns.server().route("POST", "/v1/app/device/logged/blank", q -> " ");
        StandIns.server().route("POST", "/CloudPlatform/activities/BLANK/join", q -> " ");
        Map<String, String> params = new HashMap<>();
        params.put("topic", "CXF001");
        Result<HaierBaseResultBean> r = new Result<>();
        // BASE_URL_V1 joined with this path reaches the route above, so its path ends in /v1/app.
        NetUtils.requestFromUrlByJson(NetUtils.BASE_URL_V1 + "/device/logged/blank", params, HaierBaseResultBean.class, r, false);
        assertTrue(AppRig.waitFor(r::done, 10000));
        // The same fixed failure text is expected for both routes, so an empty body is reported
        // the same way on any path.
        assertEquals("数据请求失败，请重试", r.fail);
        Result<HaierBaseResultBean> join = new Result<>();
        // Passes null params: a join with no fields must still reach onFail.
        NetUtils.requestFromUrlByJson(NetUtils.standIn("http://wp.platform.example:8100/CloudPlatform/activities/BLANK/join"),
                null, HaierBaseResultBean.class, join, false);
        assertTrue(AppRig.waitFor(join::done, 10000));
        assertEquals("数据请求失败，请重试", join.fail);
    }

    @Test
    public void replyThatIsNoJsonReachesOnFail() throws Exception {
        WpRig.signedIn();
        // a page where JSON was expected
        StandIns.server().route("POST", "/v1/app/device/logged/page", q -> "<!DOCTYPE html><html><body>请稍后再试</body></html>");
        Result<HaierBaseResultBean> r = new Result<>();
        // An HTML body that cannot be parsed as JSON gives the same fixed failure text as a blank
        // one.
        NetUtils.requestFromUrlByJson(NetUtils.BASE_URL_V1 + "/device/logged/page", null, HaierBaseResultBean.class, r, false);
        assertTrue(AppRig.waitFor(r::done, 10000));
        assertEquals("数据请求失败，请重试", r.fail);
    }

    @Test
    public void failedRequestWithoutCallbackIsDropped() throws Exception {
        WpRig.signedIn();
        // A null callback: the test only requires that the failure is dropped without an
        // exception.
        NetUtils.requestFromUrlByJson(NetUtils.BASE_URL_V1 + "/device/logged/nowhere", null, HaierBaseResultBean.class, null, false);
        // The server's log proves the request went out, so the 2 s wait below covers its answer.
        assertTrue(AppRig.waitFor(() -> StandIns.server().log().stream().anyMatch(q -> q.path.endsWith("/nowhere")), 10000));
        // the refusal (404) reaches the error listener, which has no one to tell
        AppRig.waitFor(() -> false, 2000);
    }

    @Test
    public void expiredTokenSignsTheUserOut() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        // A token the server does not know, so the reply takes the expired-token path.
        PreferencesUtils.putString(app, "pref_accessToken", "unknown-token");
        Result<HaierBaseResultBean> r = new Result<>();
        NetUtils.requestFromUrl(NetUtils.URL_PROJECTINFO, HaierBaseResultBean.class, r);
        Intent[] login = new Intent[1];
        // The one-element array lets the lambda hand the started intent out of the wait.
        assertTrue(AppRig.waitFor(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(LoginActivity_.class.getName(), login[0].getComponent().getClassName());
        // The default "x" tells a cleared token ("") apart from a missing key.
        assertEquals("", PreferencesUtils.getString(app, "pref_accessToken", "x"));
        assertNotNull(login[0]);
    }
}
