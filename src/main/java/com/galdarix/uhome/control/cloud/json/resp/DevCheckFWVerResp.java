/*
 * Maps the cloud's firmware check result. Fastjson fills model, the current version vers and, when
 * present, a nested Firmware object that describes the newer firmware. It extends no base reply
 * type, so it carries only these three fields.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The devFWVersionDto of the cloud's firmware check: the current version and model, and the
 * firmware block when a newer firmware exists.
 */
public class DevCheckFWVerResp {

    @JSONField(name = "model")
    private String model;

    /**
     * This vers is the current version. Firmware has its own vers key for the offered version, so
     * the two are read from different levels of the JSON.
     */
    @JSONField(name = "vers")
    private String vers;

    /**
     * firmware is null when the JSON has no firmware key, which the class comment ties to no newer
     * firmware existing.
     */
    @JSONField(name = "firmware")
    private Firmware firmware;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVers() {
        return vers;
    }

    public void setVers(String vers) {
        this.vers = vers;
    }

    public Firmware getFirmware() {
        return firmware;
    }

    public void setFirmware(Firmware firmware) {
        this.firmware = firmware;
    }

    @Override
    public String toString() {
        return "DevCheckFWVerResp{" +
                "model=" + model +
                ", vers=" + vers +
                ", firmware=" + firmware +
                '}';
    }

    /**
     * The newer firmware: its version, description, download url, digest and key.
     */
    public static class Firmware {

        @JSONField(name = "vers")
        private String vers;

        @JSONField(name = "desc")
        private String desc;

        /**
         * timeout is an int read as sent; no unit is fixed here.
         */
        @JSONField(name = "timeout")
        private int timeout;

        @JSONField(name = "url")
        private String url;

        /**
         * The digest and the key each travel with the name of their algorithm in a separate
         * String.
         */
        @JSONField(name = "digestAlg")
        private String digestAlg;

        @JSONField(name = "digest")
        private String digest;

        @JSONField(name = "keyAlg")
        private String keyAlg;

        @JSONField(name = "key")
        private String key;

        /**
         * size is an int here but a long in BoardFOTAReq, so assigning this value there widens it
         * without loss.
         */
        @JSONField(name = "size")
        private int size;

        public String getVers() {
            return vers;
        }

        public void setVers(String vers) {
            this.vers = vers;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDigestAlg() {
            return digestAlg;
        }

        public void setDigestAlg(String digestAlg) {
            this.digestAlg = digestAlg;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getKeyAlg() {
            return keyAlg;
        }

        public void setKeyAlg(String keyAlg) {
            this.keyAlg = keyAlg;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public String toString() {
            // Only vers, url and size are printed; desc, timeout, digestAlg, digest, keyAlg and
            // key are left out of the string.
            return "Firmware{" +
                    "vers=" + vers +
                    ", url=" + url +
                    ", size=" + size +
                    '}';
        }
    }
}
