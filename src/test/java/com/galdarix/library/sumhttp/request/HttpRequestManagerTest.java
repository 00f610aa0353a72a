/*
 * Robolectric tests of HttpRequestManager look-ups and NetworkManager deletes against the local
 * CloudServer from StandIns. setUp starts it, fills SDKRuntime with an app version, client id and
 * token, and registers one product under a MAC. Requests answer on other threads, so the helpers
 * poll. await idles the main looper until a callback fills its reference, and awaitCall watches
 * the server log for a path.
 */
package com.galdarix.library.sumhttp.request;

import android.os.Looper;

import com.galdarix.library.okhttp.api.NetworkManager;
import com.galdarix.library.sumhttp.bean.TransDeviceModelInfo;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.response.ProductCodeResponse;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;
import standin.LibRoutes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// The device-center look-ups that device search and soft-AP binding make
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestManagerTest {

    @Before
    public void setUp() throws Exception {
        // start also returns the server address, as the delete test uses it to build base.
        StandIns.start();
        SDKRuntime.getInstance().setAppVersion("1.0.0");
        SDKRuntime.getInstance().setAppClientId("client-1");
        SDKRuntime.getInstance().setToken("token-1");
        // Registers MAC ending 00:01 with product code P-AC-01 and type id typeid-ac, the values
        // the tests expect back.
        LibRoutes.product("C8:93:46:00:00:01", "P-AC-01", "typeid-ac", "S01", "U-AC");
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms, idling the main looper so callbacks posted there run, and fails after
        // 10 s.
        while (ref.get() == null) {
            if (System.currentTimeMillis() > end) fail("no answer");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    /**
     * Success stores the response and error stores the exception, so a failed request surfaces as
     * a ClassCastException at the caller's cast.
     */
    private static <T> IResponseCallback<T> into(AtomicReference<Object> ref) {
        return new IResponseCallback<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t);
            }

            @Override
            public void onError(Exception e) {
                ref.set(e);
            }
        };
    }

    @Test
    public void aKnownMacGivesItsProductCodeAndAnUnknownOneTheNotFoundCode() throws Exception {
        AtomicReference<Object> known = new AtomicReference<>();
        AtomicReference<Object> unknown = new AtomicReference<>();

        // Both requests are sent before either is awaited.
        HttpRequestManager.getInstance().queryProductCodeByMac("C8:93:46:00:00:01", into(known));
        HttpRequestManager.getInstance().queryProductCodeByMac("C8:93:46:00:00:99", into(unknown));

        ProductCodeResponse found = (ProductCodeResponse) await(known);
        assertTrue(found.isSuccess());
        assertEquals("P-AC-01", found.getProductCode());
        ProductCodeResponse missing = (ProductCodeResponse) await(unknown);
        // An unknown MAC still arrives through onSuccess, as a response that is not a success and
        // carries NOT_FOUND.
        assertFalse(missing.isSuccess());
        assertEquals(LibRoutes.NOT_FOUND, missing.getRetCode());
    }

    @Test
    public void aRawCallbackStillGetsTheTypedResponse() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Raw type: onSuccess takes Object, yet the value delivered is the typed
        // DeviceTempAccessResponse.
        @SuppressWarnings({"rawtypes", "unchecked"})
        IResponseCallback raw = new IResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                answer.set(o);
            }

            @Override
            public void onError(Exception e) {
                answer.set(e);
            }
        };

        HttpRequestManager.getInstance().getTempAccessInfo("cam-1", "", raw);

        assertEquals("tcam-1", ((com.galdarix.library.sumhttp.response.DeviceTempAccessResponse) await(answer))
                .getPayload().getTId());
    }

    @Test
    public void theHotspotNameGivesTheModelInfo() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();

        // The MAC is given in lower case here while setUp registered it in upper case, and the
        // product is still found.
        HttpRequestManager.getInstance().getDeviceModelInfo(10, "U-AC-1234", "c8:93:46:00:00:01", "",
                new ICallback<TransDeviceModelInfo>() {
                    @Override
                    public void onSuccess(TransDeviceModelInfo info) {
                        answer.set(info);
                    }

                    @Override
                    public void onFailure(uSDKError failure) {
                        answer.set(failure);
                    }
                });

        TransDeviceModelInfo info = (TransDeviceModelInfo) await(answer);
        assertEquals("P-AC-01", info.getProductCode());
        assertEquals("typeid-ac", info.getTypeId());
    }

    /**
     * Returns the first logged request whose path matches, checking every 20 ms for up to 10 s;
     * unlike await it does not idle the looper.
     */
    private static CloudServer.Request awaitCall(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (CloudServer.Request r : StandIns.server().log()) {
                if (r.path.equals(path)) return r;
            }
            if (System.currentTimeMillis() > end) fail("no call to " + path);
            Thread.sleep(20);
        }
    }

    @Test
    public void aDeleteWithNoParametersIsSentAsDelete() throws Exception {
        // A fresh client with a 5 s timeout, used directly rather than through HttpRequestManager.
        NetworkManager client = NetworkManager.getNewClient(5, TimeUnit.SECONDS, false);
        String base = "http://" + StandIns.start();

        // With null parameters both the form and the JSON variant must still go out as DELETE.
        client.delete(base + "/lib/delete-form", null, null, null);
        client.deleteJson(base + "/lib/delete-json", null, null, null);

        assertEquals("DELETE", awaitCall("/lib/delete-form").method);
        assertEquals("DELETE", awaitCall("/lib/delete-json").method);
    }
}
