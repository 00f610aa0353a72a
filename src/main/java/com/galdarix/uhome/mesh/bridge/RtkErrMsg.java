/*
 * Turns numeric results from the Realsil stack into short English messages through three lookup
 * tables: stack failure types, provisioning failure codes and configuration status codes. The
 * tables are filled once in the static initializer and only read after that. Each getter falls
 * back to "RFU" when a code has no entry. meshProvsionComplete uses the provisioning table when
 * errCode is 5 and the stack table otherwise, and the app key and bind completions use the status
 * table.
 */
package com.galdarix.uhome.mesh.bridge;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * RTK error message parser
 */

public final class RtkErrMsg {

    ///result define
    public static final int RTK_FAIL_TYPE_OK = 0;
    /**
     * These are failure types passed as errCode to meshProvsionComplete. Codes 0 and 5 have no
     * entry in the stack table, so getRtkErrMsg returns "RFU" for them; 5 is resolved through the
     * provisioning table instead.
     */
    public static final int RTK_FAIL_TYPE_BEARER_LOSS = 1;
    public static final int RTK_FAIL_TYPE_BEARER_TIMEOUT = 2;
    public static final int RTK_FAIL_TYPE_BEARER_IDLE = 3;
    public static final int RTK_FAIL_TYPE_PROCEDURE_TIMEOUT = 4;
    public static final int RTK_FAIL_TYPE_PROCEDURE_ABNORMAL = 5;
    public static final int RTK_FAIL_TYPE_OOB_ERROR = 6;
    public static final int RTK_FAIL_TYPE_BT_OFF = 18;

    /**
     * PROVISIONING_RFU is never put into the table, so code 9 and anything above it fall through
     * to "RFU".
     */
    public static final int PROVISIONING_PROHIBITED = 0x00;
    public static final int PROVISIONING_INVALID_PDU = 0x01;
    public static final int PROVISIONING_INVALID_FORMAT = 0x02;
    public static final int PROVISIONING_UNEXPECTED_PDU = 0x03;
    public static final int PROVISIONING_CONFIRMATION_FAILED = 0x04;
    public static final int PROVISIONING_OUT_OF_RESOURCES = 0x05;
    public static final int PROVISIONING_DECRYPTION_FAILED = 0x06;
    public static final int PROVISIONING_UNEXPECTED_ERROR = 0x07;
    public static final int PROVISIONING_CANNOT_ASSIGN_ADDRESSES = 0x08;
    public static final int PROVISIONING_RFU = 0x09;

    //config model result define
    public static final int STATUS_SUCCESS = 0x00;
    /**
     * These are the status values that meshAddAppKeyComplete and meshBindModelToAppComplete
     * receive; each one is also used unchanged as the uSDKError code.
     */
    public static final int STATUS_INVALID_ADDRESS = 0x01;
    public static final int STATUS_INVALID_MODEL = 0x02;
    public static final int STATUS_INVALID_APPKEY_INDEX = 0x03;
    public static final int STATUS_INVALID_NETKEY_INDEX = 0x04;
    public static final int STATUS_INSUFFICIENT_RESOURCES = 0x05;
    public static final int STATUS_KEY_INDEX_ALREADY_STORED = 0x06;
    public static final int STATUS_INVALID_PUBLISH_PARAMETERS = 0x07;
    public static final int STATUS_NOT_A_SUBSCRIBE_MODE = 0x08;
    public static final int STATUS_STORAGE_FAILURE = 0x09;
    public static final int STATUS_FEATURE_NOT_SUPPORTED = 0x0A;
    public static final int STATUS_CANNOT_UPDATE = 0x0B;
    public static final int STATUS_CANNOT_REMOVE = 0x0C;
    public static final int STATUS_CANNOT_BIND = 0x0D;
    public static final int STATUS_TEMPORARILY_UNABLE_TO_CHANGE_STATE = 0x0E;
    public static final int STATUS_CANNOT_SET = 0x0F;
    public static final int STATUS_UNSPECIFIED_ERROR = 0x10;
    public static final int STATUS_INVALID_BINDING = 0x11;

    /**
     * Written only in the static block below; after class initialization they are only read.
     */
    private static final HashMap<Integer,String> RTK_ERR_CODES = new HashMap<>();
    private static final HashMap<Integer,String> MESH_PROVISIONING_CODES = new HashMap<>();
    private static final HashMap<Integer,String> MESH_STATUS_CODES = new HashMap<>();

    static {

        RTK_ERR_CODES.put(RTK_FAIL_TYPE_BEARER_LOSS,  "pb-adv link close or le link disconnect");
        RTK_ERR_CODES.put(RTK_FAIL_TYPE_BEARER_TIMEOUT,  "pb-adv transaction timeout");
        RTK_ERR_CODES.put(RTK_FAIL_TYPE_BEARER_IDLE,  "pb-adv link idle timeout");
        RTK_ERR_CODES.put(RTK_FAIL_TYPE_PROCEDURE_TIMEOUT, "provision procedure timeout");
        RTK_ERR_CODES.put(RTK_FAIL_TYPE_OOB_ERROR, "provision oob error");
        RTK_ERR_CODES.put(RTK_FAIL_TYPE_BT_OFF, "bluetooth adapter disable");

        MESH_PROVISIONING_CODES.put(PROVISIONING_PROHIBITED, "Prohibited");
        MESH_PROVISIONING_CODES.put(PROVISIONING_INVALID_PDU, "Invalid PDU");
        MESH_PROVISIONING_CODES.put(PROVISIONING_INVALID_FORMAT, "Invalid Format");
        MESH_PROVISIONING_CODES.put(PROVISIONING_UNEXPECTED_PDU, "Unexpected PDU");
        MESH_PROVISIONING_CODES.put(PROVISIONING_CONFIRMATION_FAILED, "Confirmation Failed");
        MESH_PROVISIONING_CODES.put(PROVISIONING_OUT_OF_RESOURCES, "Out of Resources");
        MESH_PROVISIONING_CODES.put(PROVISIONING_DECRYPTION_FAILED, "Decryption Failed");
        MESH_PROVISIONING_CODES.put(PROVISIONING_UNEXPECTED_ERROR, "Unexpected Error");
        MESH_PROVISIONING_CODES.put(PROVISIONING_CANNOT_ASSIGN_ADDRESSES, "Cannot Assign Addresses");

        MESH_STATUS_CODES.put(STATUS_SUCCESS, "Success");
        MESH_STATUS_CODES.put(STATUS_INVALID_ADDRESS, "Invalid Address");
        MESH_STATUS_CODES.put(STATUS_INVALID_MODEL, "Invalid Model");
        MESH_STATUS_CODES.put(STATUS_INVALID_APPKEY_INDEX, "Invalid AppKey Index");
        MESH_STATUS_CODES.put(STATUS_INVALID_NETKEY_INDEX, "Invalid NetKey Index");
        MESH_STATUS_CODES.put(STATUS_INSUFFICIENT_RESOURCES, "Insufficient Resources");
        MESH_STATUS_CODES.put(STATUS_KEY_INDEX_ALREADY_STORED, "Key Index Already Stored");
        MESH_STATUS_CODES.put(STATUS_INVALID_PUBLISH_PARAMETERS, "Invalid Publish Parameters");
        MESH_STATUS_CODES.put(STATUS_NOT_A_SUBSCRIBE_MODE, "Not a Subscribe Mode");
        MESH_STATUS_CODES.put(STATUS_STORAGE_FAILURE, "Storage Failure");
        MESH_STATUS_CODES.put(STATUS_FEATURE_NOT_SUPPORTED, "Feature Not Supported");
        MESH_STATUS_CODES.put(STATUS_CANNOT_UPDATE, "Cannot Update");
        MESH_STATUS_CODES.put(STATUS_CANNOT_REMOVE, "Cannot Remove");
        MESH_STATUS_CODES.put(STATUS_CANNOT_BIND, "Cannot Bind");
        MESH_STATUS_CODES.put(STATUS_TEMPORARILY_UNABLE_TO_CHANGE_STATE, "Temporarily Unable to Change State");
        MESH_STATUS_CODES.put(STATUS_CANNOT_SET, "Cannot Set");
        MESH_STATUS_CODES.put(STATUS_UNSPECIFIED_ERROR, "Unspecified Error");
        MESH_STATUS_CODES.put(STATUS_INVALID_BINDING, "Invalid Binding");

    }

    /**
     * TextUtils.isEmpty is true for null, so an unmapped code such as 7 returns "RFU" rather than
     * null.
     */
    public static String getRtkErrMsg(int errCode) {
        String msg = RTK_ERR_CODES.get(errCode);
        return TextUtils.isEmpty(msg) ? "RFU" : msg;
    }
    /**
     * Example: 4 returns "Confirmation Failed"; 9 returns "RFU".
     */
    public static String getProvisioningErrMsg(int errCode) {
        String msg = MESH_PROVISIONING_CODES.get(errCode);
        return TextUtils.isEmpty(msg) ? "RFU" : msg;
    }
    /**
     * Example: 0x0D returns "Cannot Bind"; 0x12 returns "RFU".
     */
    public static String getStatusErrMsg(int errCode) {
        String msg = MESH_STATUS_CODES.get(errCode);
        return TextUtils.isEmpty(msg) ? "RFU" : msg;
    }
}
