/*
 * Mutable holder for one host's ping statistics, filled in by PingClient's line parser as output
 * arrives. Reply lines add entries to the per-sequence map, and the summary and rtt lines set
 * counts, loss rate and min, average and max times. Any value whose line never parsed keeps its
 * Java default of zero.
 */
package com.galdarix.library.common.net;

import java.util.HashMap;
import java.util.Map;

public class PingResult {
    /**
     * Times are in milliseconds as ping prints them, copied from its rtt summary line.
     */
    private double averageTimeCost;
    private double fastestTimeCost;
    /**
     * The configured length, including the 8 bytes the command subtracts for -s.
     */
    private int packetLength;
    /**
     * A fraction from 0 to 1, e.g. "2% packet loss" is stored as 0.02.
     */
    private double packetLossRate;
    private int receiveCount;
    private int sendCount;
    /**
     * Keyed by ICMP sequence number. The getter returns this live map, which PingClient writes
     * into directly and whose size drives progress; the setter replaces it outright.
     */
    private Map<Integer, SinglePingResult> sequenceNumber2Result = new HashMap<>();
    private double slowestTimeCost;
    private String url;

    public double getAverageTimeCost() {
        return this.averageTimeCost;
    }

    public double getFastestTimeCost() {
        return this.fastestTimeCost;
    }

    public int getPacketLength() {
        return this.packetLength;
    }

    public double getPacketLossRate() {
        return this.packetLossRate;
    }

    public int getReceiveCount() {
        return this.receiveCount;
    }

    public int getSendCount() {
        return this.sendCount;
    }

    public Map<Integer, SinglePingResult> getSequenceNumber2Result() {
        return this.sequenceNumber2Result;
    }

    public double getSlowestTimeCost() {
        return this.slowestTimeCost;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAverageTimeCost(double averageTimeCost) {
        this.averageTimeCost = averageTimeCost;
    }

    public void setFastestTimeCost(double fastestTimeCost) {
        this.fastestTimeCost = fastestTimeCost;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public void setPacketLossRate(double packetLossRate) {
        this.packetLossRate = packetLossRate;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setSequenceNumber2Result(Map<Integer, SinglePingResult> sequenceNumber2Result) {
        this.sequenceNumber2Result = sequenceNumber2Result;
    }

    public void setSlowestTimeCost(double slowestTimeCost) {
        this.slowestTimeCost = slowestTimeCost;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Includes every field, with the per-sequence map rendered through the map's own toString.
        return "PingResult{url='" + this.url + '\'' + ", sendCount=" + this.sendCount + ", receiveCount=" + this.receiveCount + ", packetLossRate=" + this.packetLossRate + ", fastestTimeCost=" + this.fastestTimeCost + ", slowestTimeCost=" + this.slowestTimeCost + ", averageTimeCost=" + this.averageTimeCost + ", packetLength=" + this.packetLength + ", sequenceNumber2Result=" + this.sequenceNumber2Result + '}';
    }
}
