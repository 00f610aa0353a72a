/*
 * Mutable record of one device's cloud connection: ids, connection mode (MODE_DIRECT or
 * MODE_RELAY), remote address, subscribed topic list, timing and retry counters, and native
 * channel data. CloudDevice.subscribeResource delivers one through its callback. Only the
 * subscription add and remove methods synchronize, and they lock the record itself; every other
 * accessor is a plain field read or write.
 */
package com.galdarix.uhome.control.cloud.api;

import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

import java.util.ArrayList;

public class DeviceRecord {
    /**
     * 直连模式
     */
    public static final int MODE_DIRECT = 1;

    /**
     * 中继模式
     */
    public static final int MODE_RELAY = 2;

    private String deviceId;
    private String uplusId;
    private String parentDeviceId;
    /**
     * 网络连接模式：1 云端直连模式 2 中继模式
     */
    private int mode;

    /**
     * 远程连接的ip地址
     */
    private String address;

    /**
     * 订阅的Topic列表
     */
    private ArrayList<String> subscriptions;
    private long timestamp;
    private int retryCount;

    /**
     * Leaves every field at its default, including a null subscriptions list.
     */
    public DeviceRecord() {
    }

    /**
     * 向设备发送指令
     *
     * @param callback 请求状态
     */
    public void subscribeTo(String command, ISimpleCallback callback) {
        CloudControlService.getInstance().unsubscribeResource(deviceId, command, callback);
    }

    /**
     * The list starts null and is assigned only by setSubscriptions, which must run before the
     * first add or remove; duplicates are kept, since it is an ArrayList.
     */
    public synchronized void addSubscription(String command) {
        subscriptions.add(command);
    }

    /**
     * Removes only the first matching entry, compared with equals.
     */
    public synchronized void removeSubscription(String command) {
        subscriptions.remove(command);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getParentDeviceId() {
        return parentDeviceId;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the live list, not a copy, so iteration outside this class is not covered by the
     * record's lock.
     */
    public ArrayList<String> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Replaces the list reference without locking; later add and remove calls work on the new
     * list.
     */
    public void setSubscriptions(ArrayList<String> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private long handle;
    private int port;
    private String channelId;
    private String password;
    private int timeout;

    /** The native P2P connection handle of this record's resources. */
    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The report rate the resources are subscribed with. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
