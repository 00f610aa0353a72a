/*
 * Keeps one handler per handler class and device id, and forwards group operations (query, create,
 * add, remove, delete) to it. Keys are "className:deviceId" strings in a static WeakHashMap, and
 * each handler is created by reflection through its no-argument constructor.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.group.CreateGroupHandler;
import com.galdarix.uhome.usdk.api.group.DeleteGroupHandler;
import com.galdarix.uhome.usdk.api.group.GroupAddOperation;
import com.galdarix.uhome.usdk.api.group.QueryGroupHandler;
import com.galdarix.uhome.usdk.api.group.RemoveDevicesHandler;
import com.galdarix.uhome.usdk.api.interfaces.IProgressCallback;
import com.galdarix.uhome.usdk.base.api.ICallback;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 服务注册器
 */
class ServiceRegistry {

    /**
     * Keys are held weakly, so the garbage collector may drop an entry, and a later call then
     * builds a fresh handler.
     */
    private static final WeakHashMap<String, Object> instances;

    static {
        instances = new WeakHashMap<>();
    }

    /**
     * For example, device "A1" with QueryGroupHandler gives the key "<class name>:A1". The recheck
     * inside the second lock ensures that two threads asking for the same key end up sharing one
     * instance.
     */
    private static <T> T getOrCreate(String key, Class<T> clazz) {
        String format = String.format("%s:%s", clazz.getName(), key);
        Object service;
        synchronized (instances) {
            service = instances.get(format);
        }
        if (service == null) {
            synchronized (instances) {
                service = instances.get(format);
                if (service == null) {
                    service = newInstance(clazz);
                    instances.put(format, service);
                }
            }
        }

        return (T) service;
    }

    /**
     * Needs a no-argument constructor the caller can access; if reflection fails, it prints the
     * trace and returns null.
     */
    private static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取一个设备的子设备列表
     *
     * @param device   目标设备
     * @param callback 设备回调函数
     */
    static void queryDeviceList(final uSDKDevice device, ICallback<List<uSDKDevice>> callback) {
        // Handlers are keyed by device id, so repeated calls for the same device reuse one handler
        // of each kind.
        QueryGroupHandler handler = getOrCreate(device.getDeviceId(), QueryGroupHandler.class);
        handler.queryGroup(device, callback);
    }

    /**
     * 创建一个设备组
     *
     * @param device   组设备
     * @param session  创建时请求序列号
     * @param callback 设备回调
     */
    static void createGroup(final uSDKDevice device, int session, ICallback<uSDKDevice>
            callback) {
        CreateGroupHandler handler = getOrCreate(device.getDeviceId(), CreateGroupHandler.class);
        handler.createGroup(device, session, callback);
    }

    /**
     * 根据配置文件设置设备组
     *
     * @param device   组设备
     * @param devices  设备列表
     * @param session  请求序列号
     * @param callback 回调
     */
    static void addDevicesToGroup(final uSDKDevice device, List<uSDKDevice> devices,
                             int session,
                             final IProgressCallback<uSDKDevice, Void> callback) {
        GroupAddOperation handler = getOrCreate(device.getDeviceId(), GroupAddOperation.class);
        handler.startAddDevices(device, devices, session, callback);
    }

    /**
     * 需要根据返回列表进度的删除设备
     *
     * @param device 组设备
     * @param devices 子设备列表
     * @param session 请求序列号
     * @param cb     回调
     */
    static void removeDevicesFromGroup(final uSDKDevice device, List<uSDKDevice> devices,
                                         int session,
                                         final IProgressCallback<uSDKDevice, Void> cb) {
        RemoveDevicesHandler handler = getOrCreate(device.getDeviceId(), RemoveDevicesHandler
                .class);
        handler.removeDevices(device, devices, session, cb);
    }

    /**
     * 删除一个组分组
     *
     * @param device   组设备
     * @param callback 回调对象
     */
    static void deleteGroup(final uSDKDevice device, ICallback<Void> callback) {
        DeleteGroupHandler handler = getOrCreate(device.getDeviceId(), DeleteGroupHandler.class);
        handler.deleteGroup(device, callback);
    }
}
