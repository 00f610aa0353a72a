/*
 * Log levels with fixed ids from 0 for USDK_LOG_NONE up to 4 for USDK_LOG_DEBUG, returned by
 * getLevelId.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum uSDKLogLevelConst {
    USDK_LOG_NONE(0),
    USDK_LOG_ERROR(1),
    USDK_LOG_WARNING(2),
    USDK_LOG_INFO(3),
    USDK_LOG_DEBUG(4);

    private final int levelId;

    uSDKLogLevelConst(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelId() {
        return levelId;
    }
}
