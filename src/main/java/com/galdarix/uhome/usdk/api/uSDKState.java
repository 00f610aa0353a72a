/*
 * Lists the three start-up states, each carrying a Chinese description.
 */
package com.galdarix.uhome.usdk.api;

/**
 * uSDK状态
 */
public enum uSDKState {
    /**
     * uSDK未启动
     */
    STATE_UNSTART("uSDK未启动"),
    /**
     * uSDK启动中
     */
    STATE_STARTING("uSDK启动中"),
    /**
     * uSDK已启动
     */
    STATE_STARTED("uSDK已启动");

    private String description;

    private uSDKState(String desc) {
        this.description = desc;
    }

    public final String getDescription() {
        return description;
    }

    public static uSDKState getInstance(String str) {
        try {
            // Needs the exact constant name; null or any other text, for example "started", yields
            // STATE_UNSTART.
            return valueOf(str);
        } catch (Exception e) {
            return STATE_UNSTART;
        }
    }
}
