/*
 * Holds the network quality reply as five ints. Fastjson fills them from the JSON keys in the
 * annotations, and toString prints them for logs.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to the network quality request.
 */
public class NetworkQualityResp extends BasicResp {

    /**
     * strength and the other four values have no unit or range check here. A missing key reads as
     * 0.
     */
    @JSONField(name = "strength")
    private int strength;

    /**
     * The keys lplr, lrtt, rplr and rrtt are read as they stand into matching fields. No value is
     * derived from another or checked against another.
     */
    @JSONField(name = "lplr")
    private int lplr;

    @JSONField(name = "lrtt")
    private int lrtt;

    @JSONField(name = "rplr")
    private int rplr;

    @JSONField(name = "rrtt")
    private int rrtt;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getLplr() {
        return lplr;
    }

    public void setLplr(int lplr) {
        this.lplr = lplr;
    }

    public int getLrtt() {
        return lrtt;
    }

    public void setLrtt(int lrtt) {
        this.lrtt = lrtt;
    }

    public int getRplr() {
        return rplr;
    }

    public void setRplr(int rplr) {
        this.rplr = rplr;
    }

    public int getRrtt() {
        return rrtt;
    }

    public void setRrtt(int rrtt) {
        this.rrtt = rrtt;
    }

    @Override
    public String toString() {
        return "NetworkQualityResp{" +
                "strength=" + strength +
                ", lplr=" + lplr +
                ", lrtt=" + lrtt +
                ", rplr=" + rplr +
                ", rrtt=" + rrtt +
                '}';
    }
}
