package com.galdarix.uhome.usdk.bind;

/**
 * The bind code the cloud hands out for a SmartLink bind (parsed from its JSON reply).
 */
public class BindCodeInfo {
    private long bindCode;
    private String traceIdB;
    private int seed;

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }

    public String getTraceIdB() {
        return traceIdB;
    }

    public void setTraceIdB(String traceIdB) {
        this.traceIdB = traceIdB;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }
}
