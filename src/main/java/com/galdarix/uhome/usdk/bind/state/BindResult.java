/*
 * Immutable pairing of a BindState with a ConfigResult. Both fields are final and set only by the
 * constructor, which accepts null for either.
 */
package com.galdarix.uhome.usdk.bind.state;

import com.galdarix.uhome.config.entity.ConfigResult;

public class BindResult {
    private final BindState state;
    private final ConfigResult configResult;

    public BindResult(BindState state, ConfigResult configResult) {
        this.state = state;
        this.configResult = configResult;
    }

    public BindState getState() {
        return state;
    }

    public ConfigResult getConfigResult() {
        return configResult;
    }
}
