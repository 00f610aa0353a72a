/*
 * Checks rules of the model layer's network code without screens: how BaseObserver and
 * NewBaseObserver route a result by its retCode and data, how a stored access token reaches the
 * server, and how HostUrlManager derives each host from the standin.address system property.
 * Observer tests call onNext by hand; model tests pass dynamic-proxy views that record each
 * callback into calls, and await polls that list while idling the main looper. setUp starts the
 * server, resets CloudState and initializes RetrofitManager and PersistentCookieStore with the
 * application before each test, so model calls have their network setup in place.
 */
package com.zalbelix.biz.cp.cloudservermodel;

import android.app.Application;
import android.os.Looper;

import com.zalbelix.biz.cp.cloudservermodel.common.BaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserLoginResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LoginBody;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.HostUrlManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.PersistentCookieStore;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.Md5Utils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LoginView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UserInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import standin.CloudState;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the model layer's calls rest on: the token-expired codes, a success code without data,
 * the token header, and the one host setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetRulesTest {

    /** What a view was told: method name and arguments, in order. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * The Robolectric application, set in setUp and used for preferences and network
     * initialization.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        CloudState.reset();
        app = RuntimeEnvironment.getApplication();
        RetrofitManager.init(app);
        PersistentCookieStore.init(app);
    }

    /** A view of the given type that records its calls and binds no life cycle. */
    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        // Any interface can be passed; every method call on the proxy goes to this handler.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, args) -> {
            if (m.getName().equals("bindLifeCycle")) {
                // bindLifeCycle gets an identity transformer, so the model's Observable passes
                // through unchanged; this call is not recorded in calls.
                return (ObservableTransformer<Object, Object>) upstream -> upstream;
            }
            // Every read and write of calls takes this lock, as in await and names.
            synchronized (calls) {
                calls.add(new Object[]{m.getName(), args});
            }
            // Primitive returns cannot be null, since unboxing null would throw: boolean gives
            // false, int gives 0, anything else null.
            return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
        });
    }

    /** Runs the main looper until the view hears the given callback; returns its arguments. */
    private Object[] await(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (System.currentTimeMillis() < end) {
            // Idling runs tasks queued on the main looper, where results posted to the main thread
            // are delivered to the view.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                // The first entry with that name wins, so a second call of the same callback is
                // seen only after calls is cleared.
                for (Object[] c : calls) {
                    if (c[0].equals(method)) return (Object[]) c[1];
                }
            }
            // The short sleep gives background threads time before the next idle; the loop ends
            // after 10 seconds.
            Thread.sleep(20);
        }
        // The failure lists every callback heard, in order.
        throw new AssertionError("no " + method + " in " + names());
    }

    /**
     * Copies the recorded names under the lock for messages and checks.
     */
    private List<String> names() {
        List<String> l = new ArrayList<>();
        synchronized (calls) {
            for (Object[] c : calls) l.add((String) c[0]);
        }
        return l;
    }

    @Test
    public void theThreeTokenExpiredCodesGoToOnTokenInvalidAndSuccessWins() {
        List<String> seen = new ArrayList<>();
        BaseObserver<BaseResultBean> observer = new BaseObserver<BaseResultBean>() {
            public void onSuccess(BaseResultBean t) { seen.add("success " + t.retCode); }
            public void onFail(String code, String info) { seen.add("fail " + code); }
            public void onTokenInvalid(String message) { seen.add("token " + message); }
            public void onNetError(Throwable e) { seen.add("net"); }
        };
        // 021004, 220003 and 112233 are handled as token-expired, 000000 as success and 310006 as
        // an ordinary failure, as the assertions below show in this order.
        for (String code : new String[]{"021004", "220003", "112233", "000000", "310006"}) {
            BaseResultBean bean = new BaseResultBean();
            bean.setRetCode(code);
            // Only 220003 gets an empty retInfo, to reach the default message checked at index 1.
            bean.setRetInfo(code.equals("220003") ? "" : "info");
            observer.onNext(bean);
        }
        // Five beans give five entries, so each code reaches exactly one callback.
        assertEquals(5, seen.size());
        assertEquals("token info", seen.get(0));
        // an empty retInfo falls back to the default message of the token-invalid code
        assertEquals("token 您的用户名在别的设备上登录，您被迫下线", seen.get(1));
        assertEquals("token info", seen.get(2));
        assertEquals("success 000000", seen.get(3));
        assertEquals("fail 310006", seen.get(4));
    }

    @Test
    public void aSuccessCodeWithoutDataOrResultIsAFailureForNewBaseObserver() {
        List<String> seen = new ArrayList<>();
        NewBaseObserver<BaseResult<Integer>> observer = new NewBaseObserver<BaseResult<Integer>>() {
            public void onSuccess(BaseResult<Integer> t) { seen.add("success " + t.getData() + "/" + t.getResult()); }
            public void onFailure(String code, String msg) { seen.add("fail " + code + " " + msg); }
        };
        BaseResult<Integer> empty = new BaseResult<>();
        empty.setRetCode("000000");
        empty.setRetInfo("操作成功");
        // With neither data nor result set, a success code goes to onFailure with the code and
        // retInfo.
        observer.onNext(empty);
        BaseResult<Integer> zero = new BaseResult<>();
        zero.setRetCode("000000");
        // Data of 0 is not null, so it counts as present and reaches onSuccess.
        zero.setData(0);
        observer.onNext(zero);
        BaseResult<Integer> inResult = new BaseResult<>();
        inResult.setRetCode("000000");
        // A result alone is enough for success, giving null/1.
        inResult.setResult(1);
        observer.onNext(inResult);
        assertEquals("fail 000000 操作成功", seen.get(0));
        assertEquals("success 0/null", seen.get(1));
        assertEquals("success null/1", seen.get(2));
    }

    @Test
    public void aCallWithoutAKnownTokenEndsInOnTokenInvalid() throws Exception {
        // The server does not know this stored token, so getUserInfo is refused.
        new SDKPref_(app).accessToken().put("expired-token");
        UserModel.getInstance().getUserInfo(view(UserInfoView.class));
        Object[] args = await("onTokenInvalid");
        assertEquals("登录已失效，请重新登录", args[0]);
        // A refused call must not also report success.
        assertFalse(names().contains("changeSuccess"));
    }

    @Test
    public void theLoginTokenIsSentWithTheNextCallsAndAControlShowsInTheNextRead() throws Exception {
        LoginBody body = new LoginBody();
        body.setUsername(CloudState.SEED_MOBILE);
        // The password goes in MD5-encoded.
        body.setPassword(Md5Utils.encode(CloudState.SEED_PASSWORD));
        body.setSource("app");
        UserModel.getInstance().login(body, view(LoginView.class));
        UserLoginResultBean login = (UserLoginResultBean) await("loginSuccess")[0];
        String token = login.getData().getUserInfo().getAccessToken();
        assertFalse(token.isEmpty());
        // Storing the token here makes the model calls below send it.
        new SDKPref_(app).accessToken().put(token);

        InnerInfoView v = view(InnerInfoView.class);
        ControlModel.getInstance().deviceInfo("IMU0001", "02", "1", v);
        InnerInfo unit = ((InnerInfoResultBean) await("getInfoSuccess")[0]).getData();
        // The unit starts switched off (0).
        assertEquals(0, unit.getSwitchStatus());
        unit.setSwitchStatus(1);
        unit.setTempSetting(22d);
        ControlModel.getInstance().deviceSetup(unit, false, v);
        await("changeInnerSuccess");
        // Clearing the record makes the next await find the new getInfoSuccess, not the first one.
        calls.clear();
        ControlModel.getInstance().deviceInfo("IMU0001", "02", "1", v);
        InnerInfo after = ((InnerInfoResultBean) await("getInfoSuccess")[0]).getData();
        assertEquals(1, after.getSwitchStatus());
        // The double is compared with a 0.001 tolerance.
        assertEquals(22d, after.getTempSetting(), 0.001);
    }

    @Test
    public void theStandInSettingPointsEveryHostAtItAndUnsetKeepsTheCodesHosts() {
        // The property is read first and set again in finally, since clearing it below changes the
        // hosts for later code in the same JVM.
        String address = System.getProperty("standin.address");
        try {
            String base = "http://" + address;
            // The six host getters end with a slash; getUpdateUrl and getOtherHost do not.
            assertEquals(base + "/", HostUrlManager.getHostUrl());
            assertEquals(base + "/", HostUrlManager.getPumpHost());
            assertEquals(base + "/", HostUrlManager.getClearHost());
            assertEquals(base + "/", HostUrlManager.getShopHost());
            assertEquals(base + "/", HostUrlManager.getShopEnergyHtmlHost());
            assertEquals(base + "/", HostUrlManager.getVrfUrlHost());
            assertEquals(base, HostUrlManager.getUpdateUrl());
            assertEquals(base, HostUrlManager.getOtherHost());

            // With the property cleared, the same getters return the code's own hosts, so they
            // read the property on each call.
            System.clearProperty("standin.address");
            assertEquals("https://cloudgat.api.acservice.example/", HostUrlManager.getHostUrl());
            assertEquals("https://shop.api.shopservice.example/", HostUrlManager.getShopHost());
            // NetUtils appends "/api/user/login" to the other host: no double slash
            assertTrue((HostUrlManager.getOtherHost() + "/api/user/login").matches("https://[^/]+/api/user/login"));
        } finally {
            System.setProperty("standin.address", address);
        }
    }
}
