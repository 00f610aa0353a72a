package com.zalbelix.biz.cp.waterplane.events;

/** The device list has been loaded. */
public class DeviceLoadedEvent {
}
