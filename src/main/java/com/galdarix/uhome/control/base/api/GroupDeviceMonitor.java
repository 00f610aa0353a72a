/*
 * Tracks a group device (owner) whose member ids come from a GroupDeviceRepository and derives one
 * status for it from its members. The constructor registers a listener with ControlBaseNotifier;
 * incoming state, attribute and alarm changes are filtered down to members or the owner,
 * attributes and alarms are re-published under the owner through the manager, and state changes
 * schedule a deduplicated refresh. A refresh first picks the member with the highest status weight
 * as top device, then reports that device's status through onStatusChanged only when it differs
 * from the last one. unregister removes the listener again.
 */
package com.galdarix.uhome.control.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.DeduplicationTask;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.handler.ControlBaseNotifier;
import com.galdarix.uhome.control.base.handler.DeviceNotifierListener;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 集群设备数据监听器
 * 监控集群设备id列表，获取集群状态信息
 */

public abstract class GroupDeviceMonitor {

    //最小权重：状态为空
    private static final int WEIGHT_NULL = 1;
    //未连接
    private static final int WEIGHT_UNCONNECT = 2;
    //离线
    private static final int WEIGHT_OFFLINE = 3;
    //连接中
    private static final int WEIGHT_CONNECTING = 4;
    //已连接
    private static final int WEIGHT_CONNECTED = 5;
    //已就绪
    private static final int WEIGHT_READY = 6;
    //最大权重，只要找到最大权重立即退出
    private static final int WEIGHT_MAX = WEIGHT_READY;

    /**
     * Passed to DeduplicationTask together with doRefresh as the refresh delay.
     */
    private static final long REFRESH_DELAY_MS = 1000;

    private AbsControlDevice owner;

    private BaseControlService manager;

    private GroupDeviceRepository groupRepo;

    /**
     * Last status passed to onStatusChanged; it starts as UNCONNECT, so the first refresh that
     * resolves any other status fires the callback.
     */
    DeviceStatus status;

    private String topDeviceId;

    DeviceNotifierListener notifier;

    DeduplicationTask refreshTask;

    public GroupDeviceMonitor(BaseControlService manager, GroupDeviceRepository repository, AbsControlDevice owner) {
        this.manager = manager;
        this.owner = owner;
        this.status = DeviceStatus.STATUS_UNCONNECT;
        groupRepo = repository;
        // requestRefresh runs doRefresh through this task rather than calling it directly.
        refreshTask = new DeduplicationTask(this::doRefresh, REFRESH_DELAY_MS);

        notifier = new DeviceNotifierListener() {
            @Override
            public void onDevStateChange(String deviceType, String devId, int elementAddr, DeviceStatus deviceStatus, int arg0) {
                CommonResult<String> result = resolveTarget(deviceType, devId, elementAddr);
                if (!result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                    return;
                }
                // Uses the id that resolveTarget settled on, which may come from the element
                // address instead of the reported devId.
                devId = TextUtils.isEmpty(result.getData()) ? devId : result.getData();

                log("handle inGroup device status <%s>, status=%s", devId, deviceStatus);
                // resolveTarget only lets through types equal to the manager's module name, so the
                // "cloud" branch is reached only when that name is "cloud"; there, only the owner
                // becoming CONNECTED triggers an async top-device pick and attribute sync.
                if (!StringUtil.equals(deviceType, "cloud")) {
                    requestRefresh();
                } else if (StringUtil.equals(devId, owner.getDevId()) && deviceStatus == DeviceStatus.STATUS_CONNECTED) {
                    //本设备连接时同步属性
                    refreshAsync();
                }
            }

            @Override
            public void onDevAttrChange(String model, String devId, int elementAddr, List<Integer> codesAllowed, List<DeviceAttribute> attrs) {
                CommonResult<String> result = resolveTarget(model, devId, elementAddr);
                if (!result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                    return;
                }
                devId = TextUtils.isEmpty(result.getData()) ? devId : result.getData();
                log("handle inGroup device<%s> attr", devId);
                // Attributes are published under the owner, not under the member that sent them,
                // so member changes appear as changes of the group device.
                manager.notifyDevAttrs(owner, attrs);
            }

            @Override
            public void onDevAlarmChange(String model, String devId, int elementAddr, List<Integer> codesAllowed, List<DeviceAlarm> alarms) {
                CommonResult<String> result = resolveTarget(model, devId, elementAddr);
                if (!result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                    return;
                }
                devId = TextUtils.isEmpty(result.getData()) ? devId : result.getData();
                log("handle inGroup device<%s> alarm", devId);
                manager.notifyDevAlarms(owner, alarms);
            }

            // Events from members are ignored.
            @Override
            public void onDevEventChange(String model, String devId, List<DeviceEvent> devEvents) {
                //不处理
            }

            // Applies three filters in order (known device without channel bit 0x10, matching
            // module name, member or owner); each rejection returns error -1, which all callers
            // treat as "ignore this notification".
            private CommonResult<String> resolveTarget(String deviceType, String devId, int elementAddr) {
                CommonResult<String> result = new CommonResult<>();
                if (!isAllowedDevice(deviceType, devId)) {
                    result.setError(new uSDKError(-1, "hit not need"));
                    return result;
                }

                if (!StringUtil.equals(deviceType, manager.getModuleName())) {
                    result.setError(new uSDKError(-1, "hit not module"));
                    return result;
                }
                // An id mapped from the element address takes priority; the reported devId is only
                // the fallback.
                String target = manager.getDevIdByElementAddr(elementAddr);
                target = TextUtils.isEmpty(target) ? devId : target;

                if (!isInGroup(target) && !StringUtil.equals(target, owner.getDevId())) {
                    result.setError(new uSDKError(-1, "hit not device"));
                    return result;
                }
                result.setData(target);
                result.setError(ErrorConst.RET_USDK_OK.toError());
                return result;
            }
        };
        // The listener stays registered until unregister is called.
        ControlBaseNotifier.getInstance().addNotifier(notifier);
    }

    /**
     * 过滤不需要处理的设备：未知设备及通道含0x10标志的设备
     */
    private boolean isAllowedDevice(String module, String devId) {
        // Example: channel 0x11 has bit 0x10 set and is rejected, channel 0x01 is allowed; a devId
        // unknown to DeviceInfoManager is rejected too.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(devId);
        if (deviceInfo == null) {
            return false;
        }
        if ((deviceInfo.getChannel() & 0x10) != 0) {
            return false;
        }
        return true;
    }

    private boolean isInGroup(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (String inId : getInGroupDeviceIds()) {
            if (StringUtil.equals(inId, id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list from the repository becomes an empty list, so callers can loop without a null
     * check.
     */
    private List<String> getInGroupDeviceIds() {
        List<String> ids = groupRepo.getSubDeviceIds(owner.getDevId());
        return (ids == null) ? Collections.emptyList() : ids;
    }

    /**
     * Copies attributes only when a top device exists, is READY and has a non-empty cache; the
     * values are copied into a new list so later cache changes do not alter what was sent.
     */
    private synchronized void syncAttributesFromTop() {
        String groupId = getTopDeviceId();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        AbsControlDevice groupDevice = manager.getDevice2(groupId);
        if (groupDevice == null) {
            return;
        }
        if (groupDevice.getStatus() != DeviceStatus.STATUS_READY) {
            return;
        }
        Map<String, DeviceAttribute> propertyCache = groupDevice.getPropertyCache();
        if (propertyCache == null || propertyCache.isEmpty()) {
            return;
        }
        //拍一份属性快照，同步到集群设备
        log("steal inGroup<%s> attr", groupId);
        manager.notifyDevAttrs(owner, new ArrayList<>(propertyCache.values()));
    }

    private void refreshAsync() {
        // Runs refreshAll off the calling thread. refreshAll is synchronized as a whole.
        uSDKAsyncTask.execute(this::refreshAll);
    }

    /**
     * pickTopDevice must run before syncAttributesFromTop because the sync reads the topDeviceId
     * it sets.
     */
    private synchronized void refreshAll() {
        pickTopDevice();
        syncAttributesFromTop();
    }

    @SuppressWarnings("SynchronizeOnNonFinalField")
    private synchronized void doRefresh() {
        log("refreshInGroupDev start");
        pickTopDevice();
        notifyMainStatus();
        log("refreshInGroupDev end");
    }

    public void requestRefresh() {
        log("refreshInGroupDev add");
        refreshTask.execute();
    }

    /**
     * Example: members [a OFFLINE=3, b CONNECTED=5, c CONNECTED=5] picks b, since only a strictly
     * higher weight replaces the choice, so ties keep the earlier member. A missing device weighs
     * 0, which still beats the start value -1; an empty member list leaves the top id null.
     */
    private void pickTopDevice() {

        List<String> inDeviceIds = getInGroupDeviceIds();
        //找到第一个权重最高者，作为顶级设备
        int wight = -1;
        String id = null;
        for (String nodeId : inDeviceIds) {
            AbsControlDevice device = manager.getDevice2(nodeId);
            int curWeight = getDeviceWeight(device);

            if (curWeight > wight) {
                id = nodeId;
                wight = curWeight;
            }

            // READY is the highest weight, so no later member can beat it.
            if (wight == WEIGHT_MAX) {
                break;
            }
        }
        log("set top device id to %s wight %d inGroupDev size %d", id, wight, inDeviceIds.size());
        // This method is not synchronized itself; both callers, refreshAll and doRefresh, hold the
        // monitor's lock while it runs.
        topDeviceId = id;
    }

    private void log(String msg, Object... args){
        uSDKLogger.d(String.format("group device<%s>, type:%s:", owner.getDevId(), owner.getDeviceModel()) + msg, args);
    }

    public String getTopDeviceId() {
        return topDeviceId;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    @SuppressWarnings("SynchronizeOnNonFinalField")
    private synchronized void notifyMainStatus() {

        // No top id, a top id the manager cannot find, or a null status all end as OFFLINE.
        DeviceStatus status = null;
        String topDeviceId = getTopDeviceId();
        if (TextUtils.isEmpty(topDeviceId)) {
            status = DeviceStatus.STATUS_OFFLINE;
        } else {
            AbsControlDevice topDevice = manager.getDevice2(topDeviceId);
            if (topDevice != null) {
                status = topDevice.getStatus();
            } else {
                log("try2NotifyStatus no find topDev<%s>", topDeviceId);
            }
        }

        if (status == null) {
            log("try2NotifyStatus find null status!!!");
            status = DeviceStatus.STATUS_OFFLINE;
        }

        // Enum identity comparison; an unchanged status does not call onStatusChanged again.
        if (status == this.status) {
            //不需要重复通知
            return;
        }
        log("try2NotifyStatus main status:%s", status);
        this.status = status;
        onStatusChanged(this.status);
    }

    /**
     * Unknown device weighs 0 and a null status 1, so any known status ranks above both; statuses
     * not listed in the switch also weigh 0.
     */
    private int getDeviceWeight(AbsControlDevice device) {
        if (device == null) {
            return 0;
        }
        DeviceStatus status = device.getStatus();
        if (status == null) {
            return WEIGHT_NULL;
        }

        switch (status) {
            case STATUS_READY:
                return WEIGHT_READY;
            case STATUS_CONNECTED:
                return WEIGHT_CONNECTED;
            case STATUS_CONNECTING:
                return WEIGHT_CONNECTING;
            case STATUS_OFFLINE:
                return WEIGHT_OFFLINE;
            case STATUS_UNCONNECT:
                return WEIGHT_UNCONNECT;
            default:
                return 0;
        }
    }

    public void unregister() {
        ControlBaseNotifier.getInstance().rmNotifier(notifier);
    }

    /**
     * Called from notifyMainStatus while this object's lock is held, with the new status already
     * stored in the status field.
     */
    protected abstract void onStatusChanged(DeviceStatus status);
}
