package com.galdarix.uhome.usdk;

import com.galdarix.uhome.nfc.service.NFCUtil;
import com.galdarix.uhome.nfc.service.entity.NFCInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk1Routes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An NFC tag's text gives the device's product; the bound device is written back. */
public class NfcJobsTest extends SdkTestBase {

    @Test
    public void readTagThenWriteBoundDevice() throws Exception {
        StandIns.start();
        Sdk1Routes.nfcTag("NSN0001", "HWP-42", "PC-AC-9");
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-3")
                .setUserToken("token-3").build());
        AtomicReference<Object> read = new AtomicReference<>();
        NFCUtil.parseNFCTagData("https://tag.example/n?nsn=NSN0001&hwp=HWP-42&c=shelf_3", into(read));
        NFCInfo info = (NFCInfo) awaitValue(read);
        assertEquals("PC-AC-9", info.getProductCode());
        assertEquals("shelf_3", info.getCustom());

        info.setDeviceID("0007A8C3D2B5");
        AtomicReference<Object> written = new AtomicReference<>();
        NFCUtil.updateNFCDeviceInfo(info, into(written));
        assertEquals("ok", awaitValue(written));
        assertEquals("0007A8C3D2B5", Sdk1Routes.nfcRecord("NSN0001").get("deviceId").getAsString());

        // a tag the service does not know, and a text without a serial number, fail
        AtomicReference<Object> unknown = new AtomicReference<>();
        NFCUtil.parseNFCTagData("https://tag.example/n?nsn=NSN0404", into(unknown));
        assertTrue(awaitValue(unknown) instanceof uSDKError);
        AtomicReference<Object> noSerial = new AtomicReference<>();
        NFCUtil.parseNFCTagData("https://tag.example/n?hwp=HWP-42", into(noSerial));
        assertEquals(-10001, ((uSDKError) awaitValue(noSerial)).getCode());
        assertNull(Sdk1Routes.nfcRecord("NSN0404"));
    }

    /** A tag that holds a phone number, not a device link, fails as a tag without a serial number. */
    @Test
    public void readTagWithAPhoneNumber() {
        AtomicReference<Object> read = new AtomicReference<>();
        NFCUtil.parseNFCTagData("tel:4006999999", into(read));
        assertEquals(-10001, ((uSDKError) awaitValue(read)).getCode());
    }
}
