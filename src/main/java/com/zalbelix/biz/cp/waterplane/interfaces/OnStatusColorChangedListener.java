package com.zalbelix.biz.cp.waterplane.interfaces;

/** Told the colour that the device's state gives the status bar. */
public interface OnStatusColorChangedListener {
    void onStatusColorChanged(int color);
}
