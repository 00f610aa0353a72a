/*
 * Asserts one string field of a JSON request that NativeCore recorded.
 */
package com.galdarix.uhome.config;

import com.alibaba.fastjson.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

final class JSONObjectAssert {
    private JSONObjectAssert() {
    }

    static void field(JSONObject request, String name, String expected) {
        // A null here means nothing was recorded under the key asked for, reported plainly instead
        // of as a NullPointerException.
        assertNotNull("request not sent", request);
        assertEquals(expected, request.getString(name));
    }
}
