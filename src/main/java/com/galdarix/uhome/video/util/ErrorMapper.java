/*
 * Translates a numeric result code from the player or channel layer into a uSDKError by testing it
 * against fixed groups of codes in turn, returning on the first group that contains it.
 */
package com.galdarix.uhome.video.util;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

public class ErrorMapper {
    /**
     * Each group maps to one ErrorConst entry; a code found in no group, including 0 or a negative
     * value, falls through to the invalid-parameter error, so a new code must be added to the
     * right group or it ends up as that fallback.
     */
    public static uSDKError fromCode(int code) {
        if (code == 21030 || code == 21033 || code == 21036 || code == 21037) {
            return ErrorConst.ERR_USDK_PLAYER_INTERNAL_FAILURE.toError();
        }

        if (code == 21032) {
            return ErrorConst.ERR_USDK_PLAYER_PLAYBACKLIST_EMPTY.toError();
        }

        if (code == 21035) {
            return ErrorConst.ERR_USER_MONITOR_RESOLUTION_CHANGED.toError();
        }

        if (code == 20007) {
            return ErrorConst.ERR_USER_MAXIMUM_CHANNEL_EXCEEDED.toError();
        }

        if (code == 21000 || code == 21001 || code == 21021 || code == 21022 || code == 21023 || code == 21024 ||
                code == 21005 || code == 21006 || code == 21007 || code == 21008 || code == 20140 || code == 20006 ||
                code == 20009 || code == 20010 || code == 20011 || code == 20012 || code == 20013) {
            return ErrorConst.ERR_USER_CHANNEL_MESSAGE_SEND_FAILED.toError();
        }

        if (code == 20001 || code == 20003 || code == 20005 || code == 21002 || code == 20008 || code == 20002 ||
                code == 20004 || code == 21025) {
            return ErrorConst.ERR_USER_CHANNEL_MESSAGE_SEND_TIMEOUT.toError();
        }

        if (code == 21034) {
            return ErrorConst.ERR_USER_DEVICE_RECORD.toError();
        }

        return ErrorConst.ERR_USDK_INVALID_PARAM.toError();
    }
}
