package com.galdarix.uhome.control.base.api;

/**
 * getGroupDevice's T is chosen at each call site. Asking for the wrong subtype fails with
 * ClassCastException there.
 */
public interface DeviceContext {

    <T extends AbsControlDevice> T getGroupDevice();

    void onDeviceChange();

    int getElementAddr();

    GroupDeviceMonitor getGroupMonitor();
}
