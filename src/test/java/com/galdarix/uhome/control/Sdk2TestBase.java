package com.galdarix.uhome.control;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the device SDK's control, config, cloud, mesh and BLE modules on the native core's
 * stand-in: the native classes are shadowed (NativeShadows, usdk.CoreShadows, registered in
 * robolectric.properties) and answered by standin.NativeCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class Sdk2TestBase {

    @Before
    public void setUpRuntime() {
        if (System.getenv("SDK2_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // The SDK's classes read the wall clock through Robolectric's clock: start it at today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The phone's Android id (the emulator has none).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SDKRuntime.getInstance().setContext(RuntimeEnvironment.getApplication());
        SDKRuntime.getInstance().setToken("user-token-1");
        SDKRuntime.getInstance().setUserId("user-1");
    }

    /**
     * Runs the main looper until the condition holds (the SDK answers on the main thread); the
     * clock moves on with real time, so that the SDK's delayed steps run.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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

    /** A callback that puts its value ("ok" for none) or its error into ref. */
    protected static <T> com.galdarix.uhome.usdk.base.api.ICallback<T> into(AtomicReference<Object> ref) {
        return new com.galdarix.uhome.usdk.base.api.ICallback<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t == null ? "ok" : t);
            }

            @Override
            public void onFailure(com.galdarix.uhome.usdk.base.api.uSDKError error) {
                ref.set(error);
            }
        };
    }
}
