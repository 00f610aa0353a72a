/*
 * Models a router's device-found message as two optional nested objects, configurable and
 * configured, bound by fastjson key annotations, and routes the whole message to a new
 * OneKeyConnectDeviceAddNotifyHandler. Code that reads it has to check which getter returns
 * non-null, because this class does not enforce that exactly one is set. Both nested classes carry
 * sn, hostname and fromDevice. They differ in their other fields and in the case of their MAC key.
 */
package com.galdarix.uhome.control.local.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.local.handler.OneKeyConnectDeviceAddNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * A device the router found (one_key_connect_device_add_notify): either a configurable one or one
 * already configured; the other part is absent.
 */
public class OneKeyConnectDeviceAddNotify extends BasicNotify {

    /**
     * Null when the JSON lacks a configurable object; configured below behaves the same way.
     */
    @JSONField(name = "configurable")
    private Configurable configurable;

    @JSONField(name = "configured")
    private Configured configured;

    public Configurable getConfigurable() {
        return configurable;
    }

    public void setConfigurable(Configurable configurable) {
        this.configurable = configurable;
    }

    public Configured getConfigured() {
        return configured;
    }

    public void setConfigured(Configured configured) {
        this.configured = configured;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new OneKeyConnectDeviceAddNotifyHandler();
    }

    /**
     * Prints each nested object through its own toString, or null for the absent one.
     */
    @Override
    public String toString() {
        return "OneKeyConnectDeviceAddNotify{" +
                "configurable=" + configurable +
                ", configured=" + configured +
                '}';
    }

    /** A device that can still be configured. */
    public static class Configurable {
        /**
         * OneKeyConnectDeviceDeleteNotify has the same int sn and upper-case MAC keys as this
         * class.
         */
        @JSONField(name = "sn")
        private int sn;
        /**
         * The JSON key is spelled MAC here but mac in Configured, so the two nested objects are
         * bound from keys cased differently.
         */
        @JSONField(name = "MAC")
        private String MAC;
        @JSONField(name = "hotspotName")
        private String hotspotName;
        @JSONField(name = "hostname")
        private String hostname;
        @JSONField(name = "configVer")
        private String configVer;
        /**
         * productID and configVer arrive as strings and are stored unchanged; neither appears in
         * toString.
         */
        @JSONField(name = "productID")
        private String productID;
        @JSONField(name = "fromDevice")
        private String fromDevice;

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public String getMAC() {
            return MAC;
        }

        public void setMAC(String MAC) {
            this.MAC = MAC;
        }

        public String getHotspotName() {
            return hotspotName;
        }

        public void setHotspotName(String hotspotName) {
            this.hotspotName = hotspotName;
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public String getConfigVer() {
            return configVer;
        }

        public void setConfigVer(String configVer) {
            this.configVer = configVer;
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getFromDevice() {
            return fromDevice;
        }

        public void setFromDevice(String fromDevice) {
            this.fromDevice = fromDevice;
        }

        /**
         * Prints only sn, MAC and hotspotName; hostname, configVer, productID and fromDevice are
         * left out of the text.
         */
        @Override
        public String toString() {
            return "Configurable{sn=" + sn + ", MAC=" + MAC + ", hotspotName=" + hotspotName + '}';
        }
    }

    /** A device that is configured already. */
    public static class Configured {
        @JSONField(name = "sn")
        private int sn;
        @JSONField(name = "mac")
        private String mac;
        @JSONField(name = "hostname")
        private String hostname;
        /**
         * uplusId appears only on configured devices; ConfigFileReadyNotify carries a key of the
         * same name.
         */
        @JSONField(name = "uplusId")
        private String uplusId;
        @JSONField(name = "fromDevice")
        private String fromDevice;

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public String getUplusId() {
            return uplusId;
        }

        public void setUplusId(String uplusId) {
            this.uplusId = uplusId;
        }

        public String getFromDevice() {
            return fromDevice;
        }

        public void setFromDevice(String fromDevice) {
            this.fromDevice = fromDevice;
        }

        /**
         * Prints sn, mac and uplusId only; hostname and fromDevice are left out.
         */
        @Override
        public String toString() {
            return "Configured{sn=" + sn + ", mac=" + mac + ", uplusId=" + uplusId + '}';
        }
    }
}
