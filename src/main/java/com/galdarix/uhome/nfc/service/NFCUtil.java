/*
 * Public entry points that check inputs, report bad input through ICallback with code -10001 and
 * pass network work to HttpHelper. parseNFCTagData parses the tag record, requires a serial
 * number, then fetches the server's device info. updateNFCDeviceInfo checks its required fields in
 * a fixed order and sends the update only when all are present. Server errors are wrapped into
 * uSDKError with the code and message the server gave.
 */
package com.galdarix.uhome.nfc.service;

import android.text.TextUtils;

import com.galdarix.uhome.nfc.service.entity.NFCInfo;
import com.galdarix.uhome.nfc.service.entity.NFCInfoResp;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * NFC功能工具类，用于解析和更新NFC设备信息
 */
@Keep
public class NFCUtil {
    /**
     * Shared by every local input check; server failures carry their own codes instead.
     */
    private final static int ERROR_CODE_PARAMS = -10001;

    @Keep
    public static void parseNFCTagData(String ndefRecord, ICallback<NFCInfo> callback) {
        if (TextUtils.isEmpty(ndefRecord)) {
            callback.onFailure(uSDKError.newError(ERROR_CODE_PARAMS, "ndefRecord is required!"));
            return;
        }
        NFCInfo nfcInfo = NFCInfoParser.parse(ndefRecord);
        // parse never returns null, so only the serial number is checked. An opaque URI or a
        // missing nsn parameter ends here.
        if (TextUtils.isEmpty(nfcInfo.getNFCSerialNumber())) {
            callback.onFailure(uSDKError.newError(ERROR_CODE_PARAMS, "NFCSerialNumber is required!"));
        } else {
            HttpHelper.getNfc(nfcInfo, (result) -> {
                // The callback gets the server's fields rather than the parsed ones; custom is the
                // only value copied back from the tag, and it is null when c failed validation.
                NFCInfo info = NFCInfoResp.of(result);
                //custom字段沿用标签解析出的值
                info.setCustom(nfcInfo.getCustom());
                callback.onSuccess(info);
            }, (code, msg) -> callback.onFailure(uSDKError.newError(code, msg)));
        }
    }

    /**
     * Checks run in order (object, deviceID, NFCSerialNumber, productCode), and only the first
     * missing one is reported.
     */
    @Deprecated
    @Keep
    public static void updateNFCDeviceInfo(NFCInfo nfcInfo, ICallback<Void> callback) {
        String errMsg = null;
        if (nfcInfo == null) {
            errMsg = "NFCInfo is required!";
        } else if (TextUtils.isEmpty(nfcInfo.getDeviceID())) {
            errMsg = "deviceID is required!";
        } else if (TextUtils.isEmpty(nfcInfo.getNFCSerialNumber())) {
            errMsg = "NFCSerialNumber is required!";
        } else if (TextUtils.isEmpty(nfcInfo.getProductCode())) {
            errMsg = "productCode is required!";
        }
        if (errMsg != null) {
            callback.onFailure(uSDKError.newError(ERROR_CODE_PARAMS, errMsg));
        } else {
            // callback::onSuccess matches OnCompletedListener<Void>, so success delivers no data.
            HttpHelper.updateNfc(nfcInfo, callback::onSuccess,
                    (code, msg) -> callback.onFailure(uSDKError.newError(code, msg)));
        }
    }
}
