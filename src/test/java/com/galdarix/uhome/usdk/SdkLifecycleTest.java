package com.galdarix.uhome.usdk;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Init at launch, start, stop, as market_new's USdkUtil calls them. */
public class SdkLifecycleTest extends SdkTestBase {

    /** Init with the app's context needs no native library and leaves the SDK unstarted. */
    @Test
    public void initAtLaunch() {
        uSDKManager manager = uSDKManager.getSingleInstance();
        assertEquals(uSDKErrorConst.RET_USDK_OK, manager.init(RuntimeEnvironment.getApplication()));
        manager.enableFeatures(uSDKManager.SDK_FEATURE_DEFAULT);
        assertEquals(uSDKState.STATE_UNSTART, manager.getSDKState());
    }

    /** Start sends the app identity to the core; stop brings the SDK down. */
    @Test
    public void startThenStop() {
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKManager manager = uSDKManager.getSingleInstance();
        assertEquals(uSDKState.STATE_STARTED, manager.getSDKState());
        assertEquals("app-1", NativeCore.lastRequest("module_start_req").getString("appId"));

        AtomicReference<uSDKErrorConst> stopped = new AtomicReference<>();
        manager.stopSDK((IuSDKCallback) stopped::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(stopped));
        assertEquals(uSDKState.STATE_UNSTART, manager.getSDKState());
    }
}
