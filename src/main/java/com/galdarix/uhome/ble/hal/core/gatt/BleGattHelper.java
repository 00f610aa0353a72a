/*
 * Runs GATT operations one at a time per device. Each public call wraps its arguments in a
 * request. enqueue binds the request to that address's BleGattClient and appends it to the
 * address's queue, and next starts it once nothing else is running there. Requests report back
 * through onRequestFinished, which clears the running slot and starts the next request, so
 * different addresses proceed independently. Queue and running-slot changes happen under the
 * instance lock. disconnect drops the pending queue, aborts the running request, and closes and
 * forgets the client, so a later connect gets a new client.
 */
package com.galdarix.uhome.ble.hal.core.gatt;

import android.os.Bundle;

import com.galdarix.uhome.ble.hal.gatt.core.BleGattClient;
import com.galdarix.uhome.ble.hal.gatt.core.BleRequestListener;
import com.galdarix.uhome.ble.hal.gatt.request.AbstractBleRequest;
import com.galdarix.uhome.ble.hal.gatt.request.ConnectRequest;
import com.galdarix.uhome.ble.hal.gatt.request.NotificationRequest;
import com.galdarix.uhome.ble.hal.gatt.request.ReadCharacteristicRequest;
import com.galdarix.uhome.ble.hal.gatt.request.ReadDescriptorRequest;
import com.galdarix.uhome.ble.hal.gatt.request.WriteCharacteristicNoRspRequest;
import com.galdarix.uhome.ble.hal.gatt.request.WriteCharacteristicReq;
import com.galdarix.uhome.ble.hal.gatt.request.WriteDescriptorReq;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the GATT requests of the BLE service: one link per device address, and on each link one
 * request at a time, in the order they came.
 */
public class BleGattHelper implements BleRequestListener {

    /**
     * One client per address, created on first use and removed only by disconnect.
     */
    private final Map<String, BleGattClient> clients = new ConcurrentHashMap<>();
    /**
     * Requests waiting per address, oldest first; these ArrayDeques are only touched inside
     * synchronized code.
     */
    private final Map<String, ArrayDeque<AbstractBleRequest>> queues = new ConcurrentHashMap<>();
    /**
     * At most one started request per address; while an entry is present, next starts nothing for
     * that address.
     */
    private final Map<String, AbstractBleRequest> running = new ConcurrentHashMap<>();
    /**
     * Reverse map that lets a finished request find its address; once its entry is removed, a
     * later finish of that request does nothing.
     */
    private final Map<AbstractBleRequest, String> addresses = new ConcurrentHashMap<>();

    private static class Holder {
        private static final BleGattHelper INSTANCE = new BleGattHelper();
    }

    public static BleGattHelper getInstance() {
        return Holder.INSTANCE;
    }

    private BleGattHelper() {
    }

    /**
     * Reached only from synchronized enqueue, so two callers cannot both create a client for the
     * same address.
     */
    private BleGattClient client(String address) {
        BleGattClient client = clients.get(address);
        if (client == null) {
            client = new BleGattClient(SDKRuntime.getInstance().getContext(), address);
            clients.put(address, client);
        }
        return client;
    }

    private synchronized void enqueue(String address, AbstractBleRequest request) {
        // The request is tied to the client before it is queued, so it runs on that link even if
        // it starts later.
        request.setGatt(client(address));
        addresses.put(request, address);
        ArrayDeque<AbstractBleRequest> queue = queues.get(address);
        if (queue == null) {
            queue = new ArrayDeque<>();
            queues.put(address, queue);
        }
        queue.add(request);
        // Starts the request at once if the address is idle; otherwise it waits until
        // onRequestFinished calls next.
        next(address);
    }

    private synchronized void next(String address) {
        if (running.containsKey(address)) {
            return;
        }
        ArrayDeque<AbstractBleRequest> queue = queues.get(address);
        AbstractBleRequest request = queue == null ? null : queue.poll();
        if (request != null) {
            running.put(address, request);
            // running is set before start, so a finish reported during start already finds the
            // request there.
            request.start(this);
        }
    }

    @Override
    public void onRequestFinished(AbstractBleRequest request) {
        // Removing here makes a second finish of the same request, or the finish of a request
        // dropped by disconnect, return early.
        String address = addresses.remove(request);
        if (address == null) {
            return;
        }
        synchronized (this) {
            // Identity check. After disconnect, the slot no longer holds the aborted request. If
            // that request later reports a finish, its address is still found but the slot is left
            // alone, and next finds no queue, so nothing starts.
            if (running.get(address) == request) {
                running.remove(address);
            }
        }
        // next is synchronized itself, and it starts the following request whenever the slot is
        // empty.
        next(address);
    }

    public void connect(String address, ICallback<Bundle> callback) {
        enqueue(address, new ConnectRequest(callback));
    }

    /** Drops the requests still waiting, ends the one running, and closes the link. */
    public void disconnect(String address, ICallback<Bundle> callback) {
        AbstractBleRequest current;
        synchronized (this) {
            ArrayDeque<AbstractBleRequest> queue = queues.remove(address);
            if (queue != null) {
                for (AbstractBleRequest r : queue) {
                    // The address entries are removed first, so any finish these aborts report is
                    // ignored.
                    addresses.remove(r);
                    r.abort();
                }
            }
            // The running request keeps its address entry; onRequestFinished handles its finish
            // through the identity check.
            current = running.remove(address);
        }
        if (current != null) {
            // Aborted after the lock is released, so anything the abort calls does not run while
            // the lock is held.
            current.abort();
        }
        BleGattClient client = clients.remove(address);
        if (client != null) {
            // Because the client is removed, the next connect to this address builds a new
            // BleGattClient.
            client.disconnect();
            client.close();
        }
        // Success is reported whether or not a link or any requests existed.
        CallbackCaller.success(callback, new Bundle());
    }

    public void readCharacteristic(String address, String serviceUuid, String characterUuid, ICallback<Bundle> callback) {
        enqueue(address, new ReadCharacteristicRequest(serviceUuid, characterUuid, callback));
    }

    public void writeCharacteristic(String address, String serviceUuid, String characterUuid, byte[] value, ICallback<Bundle> callback) {
        enqueue(address, new WriteCharacteristicReq(serviceUuid, characterUuid, value, callback));
    }

    public void writeCharacteristicNoResponse(String address, String serviceUuid, String characterUuid, byte[] value, ICallback<Bundle> callback) {
        enqueue(address, new WriteCharacteristicNoRspRequest(serviceUuid, characterUuid, value, callback));
    }

    public void readDescriptor(String address, String serviceUuid, String characterUuid, String descUuid, ICallback<Bundle> callback) {
        enqueue(address, new ReadDescriptorRequest(serviceUuid, characterUuid, descUuid, callback));
    }

    public void writeDescriptor(String address, String serviceUuid, String characterUuid, String descUuid, byte[] value, ICallback<Bundle> callback) {
        enqueue(address, new WriteDescriptorReq(serviceUuid, characterUuid, descUuid, value, callback));
    }

    public void enableNotification(String address, String serviceUuid, String characterUuid, ICallback<Bundle> callback) {
        enqueue(address, new NotificationRequest(serviceUuid, characterUuid, true, callback));
    }

    public void disableNotification(String address, String serviceUuid, String characterUuid, ICallback<Bundle> callback) {
        enqueue(address, new NotificationRequest(serviceUuid, characterUuid, false, callback));
    }
}
