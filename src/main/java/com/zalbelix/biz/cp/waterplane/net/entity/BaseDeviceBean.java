/*
 * Empty class that declares no fields or methods of its own.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

public class BaseDeviceBean {
}
