/*
 * Enumerates three image types: alarm, event and IMAGE_TYPE_NORAM.
 */
package com.galdarix.uhome.video;

public enum PlayerImageType {
    IMAGE_TYPE_ALARM,
    IMAGE_TYPE_EVENT,
    IMAGE_TYPE_NORAM
}
