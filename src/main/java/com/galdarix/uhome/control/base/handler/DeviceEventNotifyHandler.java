/*
 * Converts an event notification into DeviceEvent objects with nested attributes and forwards them
 * through notifyDevEventChange. The conversion has two levels: eventConverter maps each Event, and
 * toEvent applies attrConverter to that event's attributes. Unlike the alarm and attribute
 * handlers, this one does not duplicate "mesh_gateway" notifications and sets no unique id or
 * timestamp.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.json.Event;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.control.base.json.notify.DeviceEventNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

import java.util.List;

public class DeviceEventNotifyHandler extends NotifyHandler {

    /**
     * toEvent reads this field at call time. Both fields are initialized during construction,
     * before handleReceive can run.
     */
    private final Converter<KeyValueItem, DeviceAttribute> attrConverter = keyValueItem -> toAttr(keyValueItem);

    private final Converter<Event, DeviceEvent> eventConverter = event -> toEvent(event);

    private static DeviceAttribute toAttr(KeyValueItem keyValueItem) {

        return new DeviceAttribute(keyValueItem.getName(), keyValueItem.getValue());
    }

    /**
     * An instance method rather than a static one, because it reads the attrConverter field.
     */
    private DeviceEvent toEvent(Event event) {

        return new DeviceEvent(event.getName(), event.getType(), ListUtil.transform(event.getAttrs(), attrConverter));
    }

    @Override
    protected void handleReceive(BasicNotify basicNotify) {

        DeviceEventNotify deviceEventNotify = (DeviceEventNotify) basicNotify;

        uSDKLogger.d("notify device %s event msg %s", deviceEventNotify.getDevId(), deviceEventNotify);

        List<DeviceEvent> deviceEvents = ListUtil.transform(
                deviceEventNotify.getEvents(),
                eventConverter);

        // Events carry only the module and the device id, with no element address or subdevice
        // list.
        ControlBaseNotifier.getInstance().notifyDevEventChange(deviceEventNotify.getModule(), deviceEventNotify.getDevId(), deviceEvents);
    }
}
