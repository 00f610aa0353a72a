package com.galdarix.uhome.usdk;

import com.galdarix.uhome.search.service.SearchNative;
import com.galdarix.uhome.usdk.base.service.SDKBaseNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import standin.NativeCore;
import standin.Sdk1Core;

/**
 * Robolectric shadows that put the native core's stand-in (standin.NativeCore, standin.Sdk1Core)
 * behind the base and search natives of the device SDK. They are registered for every run in
 * robolectric.properties, beside the control/config/cloud/mesh/BLE ones (control.NativeShadows).
 */
public final class CoreShadows {

    /**
     * Only the nested shadow classes are used; the holder itself is never instantiated.
     */
    private CoreShadows() {
    }

    @Implements(SDKBaseNative.class)
    public static class ShadowSDKBaseNative {
        @RealObject
        private SDKBaseNative real;

        @Implementation
        public int init() {
            Sdk1Core.register();
            return 0;
        }

        @Implementation
        public int unInit() {
            // Stopping the LAN search on unInit means a later init in the same run does not start
            // with a search still running.
            Sdk1Core.lanSearch(false);
            return 0;
        }

        @Implementation
        public int setCertPath(String path) {
            return 0;
        }

        @Implementation
        public long getProfileHandle() {
            // A fixed non-zero handle is returned.
            return 1L;
        }

        @Implementation
        public int sendRequest(String msg) {
            Sdk1Core.register();
            // The sink is set before send, so replies to this message are delivered to this
            // SDKBaseNative instance's callbackUncode.
            NativeCore.setSink(real::callbackUncode);
            return NativeCore.send(msg);
        }

        @Implementation
        public static String genPasswdMd5(String msg) {
            return Sdk1Core.genPasswdMd5(msg);
        }
    }

    @Implements(SearchNative.class)
    public static class ShadowSearchNative {
        @RealObject
        private SearchNative real;

        @Implementation
        public int startSearch(int module) {
            Sdk1Core.register();
            NativeCore.setSink(real::callbackUncode);
            // module is a bit mask. Only the Wi-Fi bit starts the LAN search; other bits are
            // accepted, return 0, and do nothing.
            if ((module & SearchNative.SEARCH_WIFI_MODULE) != 0) {
                Sdk1Core.lanSearch(true);
            }
            return 0;
        }

        @Implementation
        public int stopSearch(int module) {
            if ((module & SearchNative.SEARCH_WIFI_MODULE) != 0) {
                Sdk1Core.lanSearch(false);
            }
            return 0;
        }

        @Implementation
        public int startUnconnectedDevSearch(String key) {
            // The sink is set first, so results of the unconnected-device search reach this
            // SearchNative instance.
            NativeCore.setSink(real::callbackUncode);
            return Sdk1Core.unconnectedSearch(key);
        }

        @Implementation
        public int smlkOpenAck() {
            NativeCore.setSink(real::callbackUncode);
            // smlkOpenAck switches the smart-link acknowledgements on, and smlkCloseAck below
            // switches them off.
            return Sdk1Core.smartLinkAcks(true);
        }

        @Implementation
        public int smlkCloseAck() {
            return Sdk1Core.smartLinkAcks(false);
        }

        @Implementation
        public int openWifiStateNotify(byte[] ssid) {
            return 0;
        }
    }
}
