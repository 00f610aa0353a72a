/*
 * Adds no members of its own and behaves exactly as BestControlDeviceSelector.
 */
package com.galdarix.uhome.usdk.api;

public class DeviceListenerHolder extends BestControlDeviceSelector {

}
