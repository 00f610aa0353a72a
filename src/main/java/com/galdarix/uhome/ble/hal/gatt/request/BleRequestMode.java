/*
 * Immutable description of one BLE operation, built only through the static factories, each of
 * which picks a RequestType and fills the fields that type uses. Every private constructor chains
 * into the seven-argument one, which logs the type and address and stores everything. Fields a
 * factory does not pass stay null. Enabling and disabling notifications or indications store no
 * boolean, so the RequestType alone carries the direction.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.os.Bundle;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.ICallback;

public class BleRequestMode {

    /**
     * Always set by the factories, and it tells a consumer which of the other fields hold values.
     */
    private final RequestType type;
    private final String address;
    private final String serviceUuid;
    private final String characteristicUuid;
    private final String descriptorUuid;
    /**
     * Stored as given and returned as the same array by getValue, so later changes made by the
     * caller show through.
     */
    private final byte[] value;
    private final ICallback<Bundle> callback;

    /**
     * Used by the two search factories: the address and all UUIDs are null.
     */
    private BleRequestMode(RequestType type, ICallback<Bundle> callback) {
        this(type, null, null, null, callback);
    }

    /**
     * Takes an address plus service and characteristic, and leaves descriptor and value null.
     */
    private BleRequestMode(RequestType type, String address, String serviceUuid, String characteristicUuid, ICallback<Bundle> callback) {
        this(type, address, serviceUuid, characteristicUuid, null, null, callback);
    }

    /**
     * Adds a value but leaves descriptorUuid null, which suits characteristic writes.
     */
    private BleRequestMode(RequestType type, String address, String serviceUuid, String characteristicUuid,
                           byte[] value, ICallback<Bundle> callback) {
        this(type, address, serviceUuid, characteristicUuid, null, value, callback);
    }

    /**
     * The only constructor that assigns fields. The log line shows type and address, so search
     * requests log a null address.
     */
    private BleRequestMode(RequestType type, String address, String serviceUuid, String characteristicUuid,
                           String descriptorUuid, byte[] value, ICallback<Bundle> callback) {
        uSDKLogger.d("BLE", "HAL", "BleRequestMode init(%s,%s)", type, address);
        this.type = type;
        this.address = address;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.descriptorUuid = descriptorUuid;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Search and stop-search carry nothing but the callback.
     */
    public static BleRequestMode searchRequest(ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.SEARCH, callback);
    }

    public static BleRequestMode searchStopRequest(ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.SEARCH_STOP, callback);
    }

    /**
     * Connect and disconnect carry only the address.
     */
    public static BleRequestMode connectRequest(String address, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.CONNECT, address, null, null, callback);
    }

    public static BleRequestMode disconnectRequest(String address, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.DISCONNECT, address, null, null, callback);
    }

    public static BleRequestMode readCharacteristicRequest(String address, String service, String character, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.READ_CHARACTERISTIC, address, service, character, callback);
    }

    /**
     * The two characteristic writes differ only in their RequestType.
     */
    public static BleRequestMode writeCharacteristicRequest(String address, String service, String character,
                                                            byte[] value, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.WRITE_CHARACTERISTIC, address, service, character, value, callback);
    }

    public static BleRequestMode writeCharacteristicNoRspRequest(String address, String service, String character,
                                                                 byte[] value, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.WRITE_CHARACTERISTIC_NO_RSP, address, service, character, value, callback);
    }

    /**
     * Passes a null value explicitly, because no shorter constructor takes a descriptor.
     */
    public static BleRequestMode readDescriptorRequest(String address, String service, String character,
                                                       String descriptor, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.READ_DESCRIPTOR, address, service, character, descriptor, null, callback);
    }

    public static BleRequestMode writeDescriptorRequest(String address, String service, String character,
                                                        String descriptor, byte[] value, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.WRITE_DESCRIPTOR, address, service, character, descriptor, value, callback);
    }

    /**
     * The four notification and indication factories fill the same fields, and only the type tells
     * them apart.
     */
    public static BleRequestMode enableNotificationRequest(String address, String service,
                                                           String character, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.ENABLE_NOTIFICATION, address, service, character, callback);
    }

    public static BleRequestMode enableIndicationRequest(String address, String service, String character,
                                                         ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.ENABLE_INDICATION, address, service, character, callback);
    }

    public static BleRequestMode disableNotificationRequest(String address, String service,
                                                            String character, ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.DISABLE_NOTIFICATION, address, service, character, callback);
    }

    public static BleRequestMode disableIndicationRequest(String address, String service, String character,
                                                          ICallback<Bundle> callback) {
        return new BleRequestMode(RequestType.DISABLE_INDICATION, address, service, character, callback);
    }

    public RequestType getType() {
        return this.type;
    }

    public String getAddress() {
        return this.address;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public String getDescriptorUuid() {
        return descriptorUuid;
    }

    public byte[] getValue() {
        return value;
    }

    public ICallback<Bundle> getCallback() {
        return this.callback;
    }

    /**
     * Leaves out value and callback, so a logged request never prints payload bytes.
     */
    @Override
    public String toString() {
        return "BleRequestMode{" +
                "type=" + type +
                ", address=" + address +
                ", service=" + serviceUuid +
                ", character=" + characteristicUuid +
                ", descriptor=" + descriptorUuid +
                '}';
    }

    /**
     * There are thirteen types, and each is produced by exactly one factory above.
     */
    public enum RequestType {
        SEARCH,
        SEARCH_STOP,
        CONNECT,
        DISCONNECT,
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC,
        WRITE_CHARACTERISTIC_NO_RSP,
        READ_DESCRIPTOR,
        WRITE_DESCRIPTOR,
        ENABLE_NOTIFICATION,
        ENABLE_INDICATION,
        DISABLE_NOTIFICATION,
        DISABLE_INDICATION
    }
}
