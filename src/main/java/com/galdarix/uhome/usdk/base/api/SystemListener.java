package com.galdarix.uhome.usdk.base.api;

/**
 * Hears the app going to the foreground or background and the screen turning on or off.
 */
public interface SystemListener {
    default void onAppStateChanged(boolean foreground) {
    }

    default void onScreenStateChanged(boolean screenOn) {
    }
}
