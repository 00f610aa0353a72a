/*
 * Implements DeviceNotifierListener with empty bodies for state, alarm, event and attribute
 * changes, so a subclass overrides only what it needs. GatewayDeviceManager and ProxyDeviceManager
 * each subclass it anonymously and override only onDevStateChange, so other notifications pass
 * through them with no effect.
 */
package com.galdarix.uhome.control.local.gateway;

import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.handler.DeviceNotifierListener;

import java.util.List;

public abstract class DeviceNotifierAdapter implements DeviceNotifierListener {

    @Override
    public void onDevStateChange(String linkType, String devId, int elementAddr, DeviceStatus status, int weight) {

    }

    @Override
    public void onDevAlarmChange(String linkType, String devId, int ele, List<Integer> ty, List<DeviceAlarm> value) {

    }

    @Override
    public void onDevEventChange(String linkType, String devId, List<DeviceEvent> value) {

    }

    @Override
    public void onDevAttrChange(String linkType, String devId, int ele, List<Integer> ty, List<DeviceAttribute> value) {

    }
}
