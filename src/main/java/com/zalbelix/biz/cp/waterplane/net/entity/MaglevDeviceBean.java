/*
 * Adds no members; it is BaseDeviceBean under its own type name.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

public class MaglevDeviceBean extends BaseDeviceBean {
}
