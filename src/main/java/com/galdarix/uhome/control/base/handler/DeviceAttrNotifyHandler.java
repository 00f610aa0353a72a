/*
 * Builds DeviceAttribute objects from an attribute notification and forwards them through
 * ControlBaseNotifier. A "mesh_gateway" notification is also delivered under module "local". Each
 * attribute carries the notification's unique id, parsed to a long. An attribute also gets the
 * local receive time as its timestamp when three things hold: the module is "cloud",
 * DeviceInfoManager knows the device, and DeviceChannel reports advertising ability for the
 * device's channel.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.control.base.json.notify.DeviceAttrNotify;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

import java.util.List;

public class DeviceAttrNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {

        final DeviceAttrNotify deviceAttrNotify = (DeviceAttrNotify) basicNotify;

        uSDKLogger.d("notify device %s attr msg %s", deviceAttrNotify.getDevId(), deviceAttrNotify);

        String module = deviceAttrNotify.getModule();

        // Null for an unknown device. The flag below then evaluates to false without dereferencing
        // it.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceAttrNotify.getDevId());

        // cloud attributes of devices with advertising ability get a local receive timestamp
        boolean ucomUplusExt = "cloud".equals(module) && deviceInfo != null && DeviceChannel.isHasAdvAbility(deviceInfo.getChannel());

        // The lambda captures the notification and the flag, so every attribute gets the same
        // unique id. Timestamps are read once per item, so they may differ slightly across items.
        List<DeviceAttribute> deviceAttributes = ListUtil.transform(
                deviceAttrNotify.getAttrs(),
                keyValueItem -> toAttr(deviceAttrNotify, ucomUplusExt, keyValueItem));

        // mesh gateway attributes are additionally reported as local ones
        if ("mesh_gateway".equals(deviceAttrNotify.getModule())) {

            ControlBaseNotifier.getInstance().notifyDevAttrChange("local", deviceAttrNotify.getDevId()
                    , deviceAttrNotify.getElementAddr(), deviceAttrNotify.getSubdeviceList(), deviceAttributes);
        }

        ControlBaseNotifier.getInstance().notifyDevAttrChange(module, deviceAttrNotify.getDevId()
                , deviceAttrNotify.getElementAddr(), deviceAttrNotify.getSubdeviceList(), deviceAttributes);
    }

    private static DeviceAttribute toAttr(DeviceAttrNotify deviceAttrNotify, boolean ucomUplusExt, KeyValueItem keyValueItem) {
        DeviceAttribute deviceAttribute = new DeviceAttribute(keyValueItem.getName(), keyValueItem.getValue());

        // The unique id arrives as a string: "1024" gives 1024, and "abc" gives 0.
        deviceAttribute.setUniqueId(parseLongOrZero(deviceAttrNotify.getUniqueId()));

        if (ucomUplusExt) {
            deviceAttribute.setTimeStamp(System.currentTimeMillis());
        }

        return deviceAttribute;
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and for
     * values outside the long range such as "9223372036854775808". Every such case is logged and
     * yields 0, so a result of 0 cannot be told apart from a real "0".
     */
    public static long parseLongOrZero(String num) {
        try {
            return Long.parseLong(num);
        } catch (NumberFormatException e) {
            uSDKLogger.d("NumberFormatException num = %s", num);
        }
        return 0;
    }
}
