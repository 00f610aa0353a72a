package com.galdarix.uhome.usdk;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.api.DeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKStartOptions;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.NativeCore;
import standin.Sdk1Core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device SDK as an app calls it, on the native core's stand-in (CoreShadows and the control
 * module's NativeShadows, registered for every run in robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
// The extra instrumented package gives these tests a sandbox of their own, so the SDK's singletons
// they start do not reach the tests of the other parts.
@Config(application = Application.class, instrumentedPackages = "com.galdarix.uhome.trace")
public abstract class SdkTestBase {

    @Before
    public void resetCore() throws Exception {
        Sdk1Core.reset();
        // the app's version as a built APK carries it (the manifest here has none)
        android.content.pm.PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        app.versionName = "3.2.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        if (System.getenv("SDK1_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** init and startSDK as market_new's USdkUtil calls them; returns the start result. */
    protected static Object startSdk(String appId, String appKey) {
        uSDKManager manager = uSDKManager.getSingleInstance();
        // each test has a new application; the SDK (a singleton of the sandbox, started again
        // at once when it already runs) is given it
        manager.init(RuntimeEnvironment.getApplication());
        AtomicReference<Object> result = new AtomicReference<>();
        manager.startSDK(new uSDKStartOptions.Builder().setAppID(appId).setAppKey(appKey)
                .setFeatures(uSDKManager.SDK_FEATURE_DEFAULT).setArea(0).build(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                result.set("ok");
            }

            @Override
            public void onFailure(uSDKError error) {
                result.set(error);
            }
        });
        return awaitValue(result);
    }

    /** A callback that puts its value ("ok" for none) or its error into ref. */
    protected static <T> ICallback<T> into(AtomicReference<Object> ref) {
        return new ICallback<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t == null ? "ok" : t);
            }

            @Override
            public void onFailure(uSDKError error) {
                ref.set(error);
            }
        };
    }

    /** The user's cloud announces a device of the user's (device_cloud_add_notify); returns it once the SDK has it. */
    protected static uSDKDevice cloudDevice(String devId, String uplusId, int channel) {
        JSONObject bound = new JSONObject();
        bound.put("module", "cloud");
        bound.put("devId", devId);
        bound.put("uplusId", uplusId);
        bound.put("isOnline", 1);
        bound.put("channel", channel);
        NativeCore.push("device_cloud_add_notify", bound);
        await(() -> uSDKDeviceManager.getSingleInstance().getDevice(devId) != null
                && uSDKDeviceManager.getSingleInstance().getDevice(devId).getChannel() == channel);
        return uSDKDeviceManager.getSingleInstance().getDevice(devId);
    }

    /** Hands the device's board FOTA statuses to the consumer. */
    protected static void onFotaStatus(uSDKDevice device, Consumer<FOTAStatusInfo> statuses) {
        device.addDeviceListener(new DeviceListener() {
            public void onDeviceBaseInfoChange(uSDKDevice d) {
            }

            public void onDeviceOnlineStatusChange(uSDKDevice d, uSDKDeviceStatusConst s, int reason) {
            }

            public void onDeviceAttributeChange(uSDKDevice d, List<uSDKDeviceAttribute> attributes) {
            }

            public void onDeviceAlarm(uSDKDevice d, List<uSDKDeviceAlarm> alarms) {
            }

            public void onSubDeviceListChange(uSDKDevice d, ArrayList<uSDKDevice> subDevices) {
            }

            @Override
            public void onBoardFOTAStatusChange(uSDKDevice d, FOTAStatusInfo status) {
                statuses.accept(status);
            }
        });
    }

    /** Runs the main looper until the condition holds (the SDK answers on the main thread). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                break;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T> T awaitValue(AtomicReference<T> ref) {
        await(() -> ref.get() != null);
        return ref.get();
    }
}
