/*
 * Declares the JNI entry points of the native search engine on top of BaseNative. It also defines
 * the module selectors that startSearch and stopSearch take.
 */
package com.galdarix.uhome.search.service;

import com.galdarix.uhome.usdk.base.service.BaseNative;

public class SearchNative extends BaseNative {
   
    //JNI search native
    public static final int SEARCH_WIFI_MODULE = 1;
    public static final int SEARCH_BLE_MODULE = 2;
    public static final int SEARCH_ALL_MODULE = 3;
    
    private long handle;
    
    public native int smlkOpenAck();
    public native int smlkCloseAck();
    public native String parserDeviceUUID(byte[] bleInfo);
    public native int openWifiStateNotify(byte[] ssid);
    public native int startSearch(int module);
    public native int startUnconnectedDevSearch(String key);
    public native int stopSearch(int module);
}
