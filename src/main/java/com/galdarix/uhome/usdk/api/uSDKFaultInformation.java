/*
 * Holds a device fault report as two plain integers, state and stateCode, with getters, setters
 * and toString. The getters and toString carry @Keep, while the setters do not.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class uSDKFaultInformation {
    private int state;
    private int stateCode;
    @Keep
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
    @Keep
    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    @Keep
    public String toString() {
        return "uSDKFaultInformation{" +
                "state=" + state +
                ", stateCode=" + stateCode +
                '}';
    }
}
