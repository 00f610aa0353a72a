/*
 * Carries one BLE event: identity fields, a state code, a buffer with its size, a module number
 * and a creation time. The constructors default module to MODULE_33 unless a module is passed.
 * equals and hashCode compare every field except createTime. getStateCodeSeconds and the static
 * isKnownStateCode give two derived views of a state code.
 */
package com.galdarix.uhome.search.service.entity;

import java.util.Objects;

public class DeviceBleEvent {

    /**
     * The no-argument and one-argument constructors use MODULE_33; the other constants are not
     * used inside this class.
     */
    public static final int MODULE_0 = 0;

    public static final int MODULE_1 = 1;

    public static final int MODULE_33 = 33;

    public static final int MODULE_34 = 34;

    private String name;

    private int type;

    private String devId;

    private String bleDevId;

    private String flags;

    private String protocol;

    private String protVers;

    private int stateCode;

    /**
     * bufSize is stored on its own and is not derived from the length of buf.
     */
    private String buf;

    private int bufSize;

    private int module;

    /**
     * Zero until setCreateTime is called; left out of equals and hashCode, so two events that
     * differ only in this value compare equal.
     */
    private long createTime;

    /**
     * Leaves stateCode at 0 and every reference field null.
     */
    public DeviceBleEvent() {
        this.module = MODULE_33;
    }

    public DeviceBleEvent(int stateCode) {
        this(stateCode, MODULE_33);
    }

    /**
     * Both values are stored as given, with no range check on module.
     */
    public DeviceBleEvent(int stateCode, int module) {
        this.stateCode = stateCode;
        this.module = module;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtVers() {
        return protVers;
    }

    public void setProtVers(String protVers) {
        this.protVers = protVers;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getBuf() {
        return buf;
    }

    public void setBuf(String buf) {
        this.buf = buf;
    }

    public int getBufSize() {
        return bufSize;
    }

    public void setBufSize(int bufSize) {
        this.bufSize = bufSize;
    }

    /**
     * Integer division truncates toward zero: 2500 gives 2, 999 gives 0 and -1500 gives -1.
     */
    public int getStateCodeSeconds() {
        return this.stateCode / 1000;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
     * of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceBleEvent that = (DeviceBleEvent) o;
        return type == that.type &&
                stateCode == that.stateCode &&
                bufSize == that.bufSize &&
                module == that.module &&
                Objects.equals(name, that.name) &&
                Objects.equals(devId, that.devId) &&
                Objects.equals(bleDevId, that.bleDevId) &&
                Objects.equals(flags, that.flags) &&
                Objects.equals(protocol, that.protocol) &&
                Objects.equals(protVers, that.protVers) &&
                Objects.equals(buf, that.buf);
    }

    /**
     * Hashes the same eleven fields that equals compares, which keeps the two consistent for hash
     * sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, type, devId, bleDevId, flags, protocol, protVers, stateCode, buf, bufSize, module);
    }

    @Override
    public String toString() {
        return "DeviceBleEvent{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", flags='" + flags + '\'' +
                ", protocol='" + protocol + '\'' +
                ", protVers='" + protVers + '\'' +
                ", stateCode=" + stateCode +
                ", buf='" + buf + '\'' +
                ", bufSize=" + bufSize +
                ", module=" + module +
                ", createTime=" + createTime +
                '}';
    }

    /**
     * 判断状态码是否为1001~1004之一
     */
    public static boolean isKnownStateCode(int stateCode) {
        // Exact matches only: 1001 through 1004 return true, while 1000, 1005 and every other
        // value fall through to false.
        if (stateCode == 1001) {
            return true;
        }

        if (stateCode == 1002) {
            return true;
        }

        if (stateCode == 1003) {
            return true;
        }

        if (stateCode == 1004) {
            return true;
        }
        return false;
    }
}
