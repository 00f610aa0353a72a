/*
 * Encodes bytes to one Base64 line, using Android's NO_WRAP flag.
 */
package com.galdarix.library.common.util;

import android.util.Base64;

/**
 * Base64 编解码，不换行
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
