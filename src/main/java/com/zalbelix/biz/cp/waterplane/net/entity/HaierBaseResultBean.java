/*
 * Base envelope that every reply bean here extends: it holds the status code and message and
 * answers whether a code means success or an expired token.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

/**
 * Envelope of every waterplane reply: retCode "000000" is ok, "10021" and "021004" mean the
 * access token has expired.
 */
public class HaierBaseResultBean {
    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * The constant is compared against retCode, not the other way round, so a missing code yields
     * false instead of throwing.
     */
    public boolean isOk() {
        return "000000".equals(retCode);
    }

    public boolean ok() {
        return isOk();
    }

    public boolean isExpired() {
        return "10021".equals(retCode) || "021004".equals(retCode);
    }

    @Override
    public String toString() {
        return "retCode=" + retCode + ", retInfo=" + retInfo;
    }
}
