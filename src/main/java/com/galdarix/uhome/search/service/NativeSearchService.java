/*
 * Wraps one SearchNative instance in a lazily created singleton and forwards search operations to
 * it: Wi-Fi module search start and stop, config ACK registration, broadcast UUID parsing, Wi-Fi
 * state notification and unconnected-device search. Each forwarding method logs its argument and
 * the native result, then returns that result unchanged. The constructor attaches a new
 * MessageCommunication as the native user-package receiver before the instance is published.
 */
package com.galdarix.uhome.search.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

/**
 * native 搜索功能调用
 */

public class NativeSearchService implements INativeSender {

    private SearchNative nativeSearch;

    /**
     * Runs once, from the holder's static initializer, so the receiver is set before any caller
     * can reach the instance.
     */
    private NativeSearchService() {
        nativeSearch = new SearchNative();
        nativeSearch.setUserPackageReceive(MessageCommunication.newInstance());
    }

    public static NativeSearchService getInstance() {
        return NativeSearchServiceHolder.instance;
    }

    private static class NativeSearchServiceHolder {
        private static NativeSearchService instance = new NativeSearchService();
    }

    /**
     * 开始搜索
     */
    public int startSearch2(int searchType) {
        uSDKLogger.d("SEARCH", "LO", "startSearch(%d).", searchType);
        // LocalSearchService treats a return of 0 as search started.
        int ret = nativeSearch.startSearch(searchType);
        uSDKLogger.d("SEARCH", "LO", "startSearch(%d) ret %d.", searchType, ret);
        return ret;
    }

    /**
     * 停止搜索
     */
    public int stopSearch2(int searchType) {
        uSDKLogger.d("SEARCH", "LO", "stopSearch(%d).", searchType);
        // LocalSearchService treats any non-zero return as search still running.
        int ret = nativeSearch.stopSearch(searchType);
        uSDKLogger.d("SEARCH", "LO", "stopSearch(%d) ret %d.", searchType, ret);
        return ret;
    }

    /**
     * 注册配置结果 ACK 观测者
     *
     * @return native 返回值
     */

    public int registerAckReceiver() {
        uSDKLogger.d("SEARCH", "SCK", "registerACKReceiver().");
        int ret = nativeSearch.smlkOpenAck();
        uSDKLogger.d("SEARCH", "SCK", "registerACKReceiver() ret %d.", ret);
        return ret;
    }

    /**
     * 注销配置结果 ACK 观测者
     *
     * @return native 返回值
     */
    public int unregisterAckReceiver() {
        uSDKLogger.d("SEARCH", "SCK", "unregisterACKReceiver().");
        int ret = nativeSearch.smlkCloseAck();
        uSDKLogger.d("SEARCH", "SCK", "unregisterACKReceiver() ret %d.", ret);
        return ret;
    }

    /**
     * 解析并获取设备广播包中的 UUID
     *
     * @return uuid
     */
    public String parseDeviceUuid(byte[] data) {
        // The raw bytes are logged as hex before being parsed.
        uSDKLogger.d("SEARCH", "SCK", "parserDeviceUUID( %s ).", StringUtil.printHex(data));
        String ret = nativeSearch.parserDeviceUUID(data);
        uSDKLogger.d("SEARCH", "SCK", "parserDeviceUUID() ret %s.", ret);
        return ret;
    }


    /**
     * 打开wifi状态通知
     *
     * @param mac 手机mac
     * @return native 返回值
     */
    public int openWifiStateNotify2(String mac) {
        uSDKLogger.d("SEARCH", "SCK", "openWifiStateNotify().");
        // mac is converted with the platform default charset, and a null mac throws
        // NullPointerException here.
        int ret = nativeSearch.openWifiStateNotify(mac.getBytes());
        uSDKLogger.d("SEARCH", "SCK", "openWifiStateNotify() ret %d.", ret);
        return ret;
    }


    public int startUnconnectedDevSearch(String searchType) {
        uSDKLogger.d("SEARCH", "LAN", "startUnconnectedDevSearch ip = %s", searchType);
        // The argument is passed to the native call as a string.
        int ret = nativeSearch.startUnconnectedDevSearch(searchType);
        uSDKLogger.d("SEARCH", "LAN", "startUnconnectedDevSearch ret %d.", ret);
        return ret;
    }


    /**
     * Returns 0 for every request without forwarding it.
     */
    @Override
    public int sendReq(BasicReq request) {
        return 0;
    }
}
