/*
 * Tracks each gateway device by id in a GatewayHolder that caches per-element statuses and the
 * virtual devices seen behind that gateway. One notifier, registered in the private constructor,
 * routes state changes. The "mesh_gateway" link type updates one element of a gateway, while
 * "local" reports the gateway's own state. Element changes add or remove VirtualSearchDevInfo
 * entries and tell the inherited listener. getDeviceStatus answers from the element cache and
 * falls back to offline. addGatewayDevice must run before events for that gateway, since events
 * for unknown ids are dropped.
 */
package com.galdarix.uhome.control.local.gateway;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.handler.ControlBaseNotifier;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.usdk.base.api.ICallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayDeviceManager extends BaseGatewayManager {

    /**
     * Keyed by gateway device id, with one holder per id; addGatewayDevice creates it and
     * removeGatewayDevice drops it.
     */
    Map<String, GatewayHolder> gatewayHolders = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, so the constructor and
     * its notifier registration run once.
     */
    private static class SingletonHolder {

        private static final GatewayDeviceManager INSTANCE = new GatewayDeviceManager();
    }

    private GatewayDeviceManager() {

        // Replaces the map set by BaseGatewayManager's field initializer with a fresh
        // ConcurrentHashMap.
        deviceListeners = new ConcurrentHashMap<>();

        registerStateNotifier();
    }

    public static GatewayDeviceManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    void registerStateNotifier() {

        ControlBaseNotifier.getInstance().addNotifier(new DeviceNotifierAdapter() {

            @Override
            public void onDevStateChange(String linkType, String devId, int elementAddr, DeviceStatus deviceStatus, int errorCode) {

                if (TextUtils.isEmpty(linkType)) {

                    return;
                }

                // Empty link types are filtered out above because a switch on a null String throws
                // NullPointerException. Any other link type falls to default and is ignored.
                switch (linkType) {

                    case "mesh_gateway":

                        notifyGatewayStateChange(devId, elementAddr, deviceStatus, errorCode);

                        break;

                    case "local":

                        notifyLocalDeviceStateChange(devId, deviceStatus, errorCode);

                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void notifyLocalDeviceStateChange(String deviceId, DeviceStatus deviceStatus, int errorCode) {

        GatewayHolder gatewayHolder = gatewayHolders.get(deviceId);

        if (gatewayHolder == null) {

            return;
        }

        uSDKLogger.d("handleLocalDeviceStateChange devId<%s> status<%s>", deviceId, deviceStatus);

        gatewayHolder.onStatusChanged(deviceStatus);
    }

    /**
     * Here the id is the gateway's, and elementAddr names the virtual device behind it.
     */
    private void notifyGatewayStateChange(String gatewayDevId, int elementAddr, DeviceStatus deviceStatus, int errorCode) {

        GatewayHolder gatewayHolder = gatewayHolders.get(gatewayDevId);

        if (gatewayHolder == null) {

            uSDKLogger.i("notifyDevStateChange %s gateway to %d, but gateway device not find", gatewayDevId, elementAddr);

            return;
        }

        uSDKLogger.d("<%s> gateway to <%d> status <%s>", gatewayDevId, elementAddr, deviceStatus);

        // Built only for lookups. Equality uses element address and gateway id, so this new object
        // matches an entry stored by an earlier event.
        VirtualSearchDevInfo virtualSearchDevInfo = new VirtualSearchDevInfo();

        virtualSearchDevInfo.setElementAddr(elementAddr);

        virtualSearchDevInfo.setGatewayDeviceId(gatewayDevId);

        gatewayHolder.putElementStatus(elementAddr, deviceStatus);

        // Offline removes the element. Any other status adds it, unless it is already present.
        if (deviceStatus == DeviceStatus.STATUS_OFFLINE) {

            // The listener hears onDeviceRemoved even when the element was never in the list.
            gatewayHolder.removeVirtualDevice(virtualSearchDevInfo);

        } else if (!gatewayHolder.virtualDevices.contains(virtualSearchDevInfo)) {

            gatewayHolder.addVirtualDevice(virtualSearchDevInfo);
        }
    }

    /**
     * Example: an unknown gateway id, or a known gateway with no report yet for element 5, both
     * give STATUS_OFFLINE.
     */
    public DeviceStatus getDeviceStatus(String gatewayDevId, int elementAddr) {

        GatewayHolder gatewayHolder = gatewayHolders.get(gatewayDevId);

        if (gatewayHolder == null) {

            return DeviceStatus.STATUS_OFFLINE;
        }

        DeviceStatus deviceStatus = gatewayHolder.elementStatuses.get(elementAddr);

        if (deviceStatus == null) {

            return DeviceStatus.STATUS_OFFLINE;
        }

        return deviceStatus;
    }

    public void removeGatewayDevice(String deviceId) {

        if (deviceId == null) {

            uSDKLogger.w("rmGatewayDevice with null deviceId");

            return;
        }

        // The holder leaves the map first, then each of its virtual devices is reported removed.
        // Its element statuses go with it, so getDeviceStatus returns offline afterwards.
        GatewayHolder gatewayHolder = gatewayHolders.remove(deviceId);

        if (gatewayHolder == null) {

            return;
        }

        gatewayHolder.removeAllVirtualDevices();
    }

    public void addGatewayDevice(LocalDevice2 gatewayDevice) {

        if (gatewayDevice == null) {

            uSDKLogger.w("addGatewayDevice with null");

            return;
        }

        // A second add with the same id keeps the first holder and its device object, so the
        // cached statuses survive.
        GatewayHolder gatewayHolder = gatewayHolders.get(gatewayDevice.getDevId());

        if (gatewayHolder == null) {

            GatewayHolder newGatewayHolder = new GatewayHolder(gatewayDevice);

            gatewayHolders.put(gatewayDevice.getDevId(), newGatewayHolder);
        }
    }

    /**
     * Per-gateway state. Its listener calls use the outer manager's field, so setListener must be
     * called before the first element event.
     */
    private class GatewayHolder {

        private LocalDevice2 gatewayDevice;
        private List<VirtualSearchDevInfo> virtualDevices;
        private Map<Integer, DeviceStatus> elementStatuses;

        private GatewayHolder(LocalDevice2 gatewayDevice) {

            this.gatewayDevice = gatewayDevice;

            this.virtualDevices = new CopyOnWriteArrayList<>();

            this.elementStatuses = new ConcurrentHashMap<>();
        }

        private void putElementStatus(int elementAddr, DeviceStatus deviceStatus) {

            elementStatuses.put(elementAddr, deviceStatus);
        }

        /**
         * Offline or unconnected removes all virtual devices but keeps elementStatuses. Connected
         * calls queryOnlineMeshDevices with no callback.
         */
        private void onStatusChanged(DeviceStatus status) {

            switch (status) {

                case STATUS_OFFLINE:
                case STATUS_UNCONNECT:

                    removeAllVirtualDevices();

                    break;

                case STATUS_CONNECTED:

                    // Casting null to the raw ICallback type selects that overload of
                    // queryOnlineMeshDevices; no result is awaited here.
                    gatewayDevice.queryOnlineMeshDevices((ICallback) null);

                    break;

                default:
                    break;
            }

        }

        private void addVirtualDevice(VirtualSearchDevInfo virtualSearchDevInfo) {

            virtualDevices.add(virtualSearchDevInfo);

            listener.onDeviceAdded(virtualSearchDevInfo, gatewayDevice);
        }

        private void removeVirtualDevice(VirtualSearchDevInfo virtualSearchDevInfo) {

            virtualDevices.remove(virtualSearchDevInfo);

            listener.onDeviceRemoved(virtualSearchDevInfo, gatewayDevice);
        }

        private void removeAllVirtualDevices() {

            // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the
            // loop does not throw ConcurrentModificationException.
            for (VirtualSearchDevInfo virtualSearchDevInfo : virtualDevices) {

                removeVirtualDevice(virtualSearchDevInfo);
            }
        }
    }
}
