/*
 * Reads an NDEF record string as a URI and builds an NFCInfo from its query parameters nsn, mac,
 * model, hwp and c. An opaque URI, such as "tel:123", gives an NFCInfo with every field null. The
 * c value is kept only if it passes isValidId.
 */
package com.galdarix.uhome.nfc.service;

import android.net.Uri;

import com.galdarix.uhome.nfc.service.entity.NFCInfo;

/**
 * nfc数据解析，供uSDK内部使用，使用方勿关注此类
 */
class NFCInfoParser {

    //标签链接的查询参数：model 产品编码，hwp 硬件产品ID，nsn 序列号，c 自定义数据，mac 地址，untype 类型

    private static final String ID_PATTERN = "^[-_0-9A-Za-z]+$";

    public static NFCInfo parse(String ndefRecord) {
        Uri uri = Uri.parse(ndefRecord);
        // On Android, getQueryParameter throws for opaque URIs, so they have to return before any
        // lookup.
        if (uri.isOpaque()) {
            return create(null, null, null, null, null);
        }
        //只处理通用字段
        uri.getQueryParameter("untype");
        String nsn = uri.getQueryParameter("nsn");//序列号
        String mac = uri.getQueryParameter("mac");
        String productCode = uri.getQueryParameter("model");//产品编码
        String hwp = uri.getQueryParameter("hwp");//productId
        String customField = uri.getQueryParameter("c");

        // A c value longer than 32 characters, or holding anything but letters, digits, '-' and
        // '_', is dropped; "ab_1" is kept and "a b" is dropped.
        if (!isValidId(customField)) {
            customField = null;
        }
        return create(nsn, mac, productCode, hwp, customField);
    }

    /**
     * Null is invalid; the empty string fails the pattern, which needs at least one character.
     */
    protected static boolean isValidId(String id) {
        return id != null && id.length() <= 32 && id.matches(ID_PATTERN);
    }

    /**
     * Every argument may be null; the result is always a new object.
     */
    public static NFCInfo create(String nsn, String mac, String productCode, String hwp, String customField) {
        NFCInfo nfcInfo = new NFCInfo();
        nfcInfo.setNFCSerialNumber(nsn);//序列号
        nfcInfo.setMAC(mac);//mac
        nfcInfo.setProductCode(productCode);//产品编码
        nfcInfo.setHwProductID(hwp);//productId
        nfcInfo.setCustom(customField);
        return nfcInfo;
    }

}
