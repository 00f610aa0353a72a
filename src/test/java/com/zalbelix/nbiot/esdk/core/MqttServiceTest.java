/*
 * Tests how MqttService.getInstance().analyticalData parses a Base64 push frame: two bytes of
 * custom info, a UTF-8 JSON body, then a four-byte time, giving null when no JSON sits between
 * them.
 */
package com.zalbelix.nbiot.esdk.core;

import android.util.Base64;

import com.zalbelix.nbiot.esdk.model.EDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MqttServiceTest {

    @Test
    public void aPushSplitsIntoCustomInfoJsonAndABigEndianTime() {
        byte[] json = "{\"deviceId\":\"温\"}".getBytes(StandardCharsets.UTF_8);
        // The size counts UTF-8 bytes, not characters (the one Chinese character takes three), and
        // ByteBuffer's default big-endian order writes the time as 5F 5E 10 00 at the end.
        byte[] frame = ByteBuffer.allocate(json.length + 6).put((byte) 1).put((byte) 2).put(json)
                .putInt(0x5F5E1000).array();

        EDataModel model = MqttService.getInstance().analyticalData(Base64.encodeToString(frame, Base64.DEFAULT));

        assertArrayEquals(new byte[]{1, 2}, model.getCustomInfo());
        assertEquals("{\"deviceId\":\"温\"}", model.getJsonString());
        assertEquals(0x5F5E1000, model.getDataTime());
    }

    @Test
    public void aPushWithoutJsonIsDropped() {
        // Six zero bytes exactly fill the custom-info and time slots, leaving zero bytes of JSON.
        assertNull(MqttService.getInstance().analyticalData(Base64.encodeToString(new byte[6], Base64.DEFAULT)));
    }
}
