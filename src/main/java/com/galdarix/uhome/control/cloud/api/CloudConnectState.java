package com.galdarix.uhome.control.cloud.api;

/**
 * Connection state of the user's cloud link, parsed from the state string of cloud_state_notify.
 */
public enum CloudConnectState {
    UNCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    CONNECT_FAILED(3);

    private final int code;

    CloudConnectState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Maps a state name such as "CONNECTED" to its constant; an unknown or null name gives
     * UNCONNECTED.
     */
    public static CloudConnectState parse(String state) {
        for (CloudConnectState s : values()) {
            if (s.name().equalsIgnoreCase(state)) {
                return s;
            }
        }
        return UNCONNECTED;
    }
}
