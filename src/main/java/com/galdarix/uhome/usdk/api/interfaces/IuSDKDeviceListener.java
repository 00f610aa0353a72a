/*
 * Device listener for base info, online status with an error code, attributes, alarms, sub-device
 * lists and events, each paired with the uSDKDevice concerned.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceEvent;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public interface IuSDKDeviceListener {

    void onDeviceBaseInfoChange(uSDKDevice device);

    void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int errorCode);

    void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attributes);

    void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> deviceAlarms);

    void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDeviceList);

    /**
     * The empty default body means implementers override this only if they want events, while the
     * other five methods must be implemented.
     */
    default void onDeviceEvent(uSDKDevice device, List<uSDKDeviceEvent> events) {}
}
