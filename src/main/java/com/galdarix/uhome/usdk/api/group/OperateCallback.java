package com.galdarix.uhome.usdk.api.group;

import com.galdarix.uhome.usdk.api.uSDKDevice;

/**
 * The group operate callback
 */

public interface OperateCallback {

    /**
     * Single device operation completed
     *
     * @param device device
     * @param ok     if operation success
     */
    void operateComplete(uSDKDevice device, boolean ok);

}
