/*
 * Declares three mute-control states as bare constants with no codes, identified only by name and
 * ordinal.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum MuteControl {
    Mutex,Strong,OFF
}
