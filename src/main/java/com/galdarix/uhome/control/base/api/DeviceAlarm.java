package com.galdarix.uhome.control.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.io.Serializable;

/**
 * The device alarm class.
 */
public class DeviceAlarm implements Serializable {

    /**
     * The name must be non-empty when set through the constructors. The no-arg constructor leaves
     * it null and skips that check.
     */
    private String name;
    private String value;
    private String timestamp;
    /**
     * Stays 0 when the two-argument or no-arg constructor is used.
     */
    private long uniqueId = 0;

    public DeviceAlarm() {
    }

    /**
     * Instantiates a new DeviceAlarm
     *
     * @param name alarm name
     * @param value alarm value
     */
    public DeviceAlarm(String name, String value) {
        setName(name);
        setValue(value);
        // Stamped locally at construction, after the name check, so a rejected name never produces
        // an alarm.
        this.timestamp = TimeUtil.getRunTime();
    }

    /**
     * Instantiates a new DeviceAlarm
     *
     * @param name alarm name
     * @param value alarm value
     * @param uniqueId alarm uniqueId
     */
    public DeviceAlarm(String name, String value, long uniqueId) {
        setName(name);
        setValue(value);
        this.timestamp = TimeUtil.getRunTime();
        this.uniqueId = uniqueId;
    }

    /**
     * Get DeviceAlarm uniqueId.
     *
     * @return alarm uniqueId.
     */
    @Keep
    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * Set DeviceAlarm uniqueId.
     */
    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Get DeviceAlarm timestamp.
     *
     * @return alarm timestamp.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Set DeviceAlarm timestamp.
     */
    protected void setTimestamp(String mTimestamp) {
        this.timestamp = mTimestamp;
    }

    /**
     * Get DeviceAlarm name.
     *
     * @return alarm name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set DeviceAlarm name.
     */
    protected void setName(String mName) {
        // A null or empty name throws IllegalArgumentException, and so do both constructors that
        // take a name.
        if (TextUtils.isEmpty(mName)) {
            throw new IllegalArgumentException("mName is empty");
        }
        this.name = mName;
    }

    /**
     * Get DeviceAlarm value.
     *
     * @return alarm value
     */
    public String getValue() {
        return value;
    }

    /**
     * Set DeviceAlarm value.
     */
    protected void setValue(String mValue) {
        // Unlike the name, the value is not checked and may be null.
        this.value = mValue;
    }

    @Override
    public String toString() {
        return String.format("DeviceAlarm[name=%s,value=%s,timestamp=%s,uniqueId=%s]", name,
                value, timestamp, uniqueId);
    }
}
