/*
 * Lists the two update stages, connecting and updating, each with a fixed description text
 * returned by getStateDescription.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum UpdateProgress {

    /**
     * 连接中
     */
    UPDATE_PROGRESS_CONNECTING("连接中"),

    /**
     * 更新中
     */
    UPDATE_PROGRESS_UPDATING("更新中");

    private String stateDescription;

    UpdateProgress(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    @Keep
    public String getStateDescription() {
        return stateDescription;
    }
}
