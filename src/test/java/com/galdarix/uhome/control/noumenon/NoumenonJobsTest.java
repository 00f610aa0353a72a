/*
 * Connects a NoumenonDevice directly and checks that attribute reads return only what was written
 * to it. An unknown attribute fails, and after "7" is written to volume, a read of volume returns
 * "7".
 */
package com.galdarix.uhome.control.noumenon;

import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The noumenon device, answered inside the app, connected and controlled the way
 * uSDKDevice does.
 */
public class NoumenonJobsTest extends Sdk2TestBase {


    @Test
    public void noumenonDeviceConnectsAndKeepsWhatIsWritten() {
        NoumenonDevice device = new NoumenonDevice("NOUM25", "uplus-25", null);
        AtomicReference<ErrorConst> connected = new AtomicReference<>();
        device.connectDevice(false, connected::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(connected));
        // The connect result and the READY status are checked separately, so both the callback and
        // the status change have to happen.
        await(() -> device.getStatus() == DeviceStatus.STATUS_READY);

        AtomicReference<Object> unknown = new AtomicReference<>();
        // Nothing has written volume yet, so this read has to fail with a uSDKError rather than
        // return a value.
        device.getDeviceAttribute("volume", 15, Trace.createDITrace(), into(unknown));
        assertTrue(awaitValue(unknown) instanceof uSDKError);

        AtomicReference<Object> written = new AtomicReference<>();
        device.writeAttribute("volume", "7", 15, Trace.createDITrace(), into(written));
        assertEquals("ok", awaitValue(written));
        AtomicReference<Object> read = new AtomicReference<>();
        // This read runs only after the write reported "ok", so it shows the written value is
        // kept.
        device.getDeviceAttribute("volume", 15, Trace.createDITrace(), into(read));
        assertEquals("7", awaitValue(read));
    }
}
