package com.galdarix.uhome.usdk.base.event;

/**
 * Receives the packets the native core sends back.
 */
public interface IPackageReceive {
    void onReceive(String pkg);
}
