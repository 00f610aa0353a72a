package com.galdarix.uhome.control.base.api;

import android.text.TextUtils;

import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.io.Serializable;
import java.util.Locale;

/**
 * The type Device attribute.
 */
public class DeviceAttribute implements Serializable {

    private String name;
    private String value;
    private long uniqueId;
    private long timeStamp;

    /**
     * Leaves name and value null, because the setter checks are bypassed. It can only be reached
     * from subclasses, the package, or through this().
     */
    protected DeviceAttribute() {
        setUniqueId(0);
        setTimeStamp(0);
    }

    /**
     * Instantiates a new DeviceAttribute.
     *
     * @param name  the attribute name
     * @param value the attribute value
     */
    public DeviceAttribute(String name, String value) {
        // this() zeroes uniqueId and timestamp first. The setters then reject a bad name or a null
        // value before the object is usable.
        this();
        setName(name);
        setValue(value);
    }

    /**
     * Instantiates a new DeviceAttribute.
     *
     * @param name      the attribute name
     * @param value     the attribute value
     * @param uniqueId  the attribute uniqueId
     * @param timeStamp the attribute timestamp
     */
    public DeviceAttribute(String name, String value, long uniqueId, long timeStamp) {
        // Validation runs before uniqueId and timestamp are applied, so bad input throws before
        // either is set.
        this(name, value);
        setUniqueId(uniqueId);
        setTimeStamp(timeStamp);
    }

    /**
     * Get unique identifier for device attributes.
     *
     * @return a uniqueId
     */
    @Keep
    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * Set unique identifier for device attributes.
     */
    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Get attribute name.
     *
     * @return the name of the attribute
     */
    public String getName() {
        return name;
    }

    /**
     * Set attribute name.
     */
    public void setName(String name) {
        // Null and empty names are both rejected, keeping the name usable as a key.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("DeviceAttribute name must not be empty!");
        }
        this.name = name;
    }

    /**
     * Get attribute value.
     *
     * @return the value of the attribute
     */
    public String getValue() {
        return value;
    }

    /**
     * Set attribute value.
     */
    public void setValue(String value) {
        // Only null is rejected. An empty string is a valid value, unlike for the name.
        if (value == null) {
            throw new IllegalArgumentException("DeviceAttribute value must not be null!");
        }
        this.value = value;
    }

    /**
     * Get TimeStamp.
     *
     * @return the timestamp of the attribute change.
     */
    @Keep
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Set TimeStamp.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Formatting with the default locale means %d may use that locale's digits rather than
        // ASCII ones.
        return String.format(Locale.getDefault(), "%s{attrName=%s,attrValue=%s,uid=%d,ts=%d}",
                getClass().getSimpleName(), name, value, uniqueId, timeStamp);
    }
}
