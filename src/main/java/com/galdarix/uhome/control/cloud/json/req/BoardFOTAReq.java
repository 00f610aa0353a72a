/*
 * Builds the request that starts a board firmware update on a device. The caller sets the
 * timeouts, the download url, its digest and key with their algorithm names, the byte size and a
 * trace id. Fastjson then writes each field under the key in its annotation. The override of
 * protocol returns the fixed message name.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

/**
 * Starts a board firmware update on a device.
 */
public class BoardFOTAReq extends BasicDeviceReq {

    /**
     * timeout and fotaTimeout are separate ints. An unset one goes out as 0, since nothing here
     * checks values or fills in defaults.
     */
    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "fotaTimeout")
    private int fotaTimeout;

    @JSONField(name = "digestAlg")
    private String digestAlg;

    @JSONField(name = "digest")
    private String digest;

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "keyAlg")
    private String keyAlg;

    @JSONField(name = "key")
    private String key;

    /**
     * size is a long here, while Firmware in DevCheckFWVerResp holds size as an int. Copying
     * Firmware's size into this field widens without a cast.
     */
    @JSONField(name = "size")
    private long size;

    @JSONField(name = "traceId")
    private String traceId;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getFotaTimeout() {
        return fotaTimeout;
    }

    public void setFotaTimeout(int fotaTimeout) {
        this.fotaTimeout = fotaTimeout;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    protected String protocol() {
        // Fixed message name for this request; every instance returns the same string.
        return "device_start_board_fota_req";
    }

    @Override
    public String toString() {
        // The nine fields declared here are printed; nothing from the parent request appears.
        return "BoardFOTAReq{" +
                "timeout=" + timeout +
                ", fotaTimeout=" + fotaTimeout +
                ", digestAlg=" + digestAlg +
                ", digest=" + digest +
                ", url=" + url +
                ", keyAlg=" + keyAlg +
                ", key=" + key +
                ", size=" + size +
                ", traceId=" + traceId +
                '}';
    }
}
