/*
 * Mutable error value carrying a numeric code, a description, a failure reason, a reason code and
 * a string map of extra details, and it is what onFailure callbacks receive. equals, hashCode and
 * sameAs depend on the code alone, so two errors with different text but the same code are equal.
 * RET_USDK_OK is one shared instance built from ErrorConst, so calling its setters changes it for
 * every holder.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.util.HashMap;
import java.util.Objects;

@Keep
public class uSDKError {

    /**
     * code and reasonCode are volatile, so a value set on one thread is visible on others. The
     * other fields have no such guarantee.
     */
    private volatile int code;
    private String description;
    private String failureReason;
    private volatile int reasonCode;
    /**
     * Starts as an empty map, but setExtendedInfo can replace it with null, and getExtended and
     * put tolerate that.
     */
    private HashMap<String, String> extendedInfo = new HashMap<>();

    public uSDKError() {
    }

    public uSDKError(int code) {
        this.code = code;
    }

    public uSDKError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Keep
    public static final uSDKError RET_USDK_OK = ErrorConst.RET_USDK_OK.toError();

    public static uSDKError newError(int code, String description) {
        return new uSDKError(code, description);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only the code is compared. Description, failure reason, reason code and extended info
        // are ignored, which matches hashCode.
        if (obj instanceof uSDKError) {
            return ((uSDKError) obj).getCode() == this.getCode();
        }
        return super.equals(obj);
    }

    @Keep
    public int getCode() {
        return code;
    }

    @Keep
    public String getDescription() {
        return description;
    }

    public String getExtended(String key) {
        // Returns null both for a missing key and when the map has been set to null.
        if(extendedInfo != null){
            return extendedInfo.get(key);
        }
        return null;
    }

    @Keep
    public HashMap<String, String> getExtendedInfo() {
        return extendedInfo;
    }

    @Keep
    public String getFailureReason() {
        return failureReason;
    }

    /**
     * get reason code
     *
     * @return reason code
     */
    @Keep
    public int getReasonCode() {
        return reasonCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    public void put(String key, String value) {
        // With a null map, the entry is dropped without notice.
        if(extendedInfo != null){
            extendedInfo.put(key, value);
        }
    }

    public boolean sameAs(Object err) {
        if (err == null) {
            return false;
        }
        // Lets callers compare against an ErrorConst directly: an error whose code equals that
        // constant's error id counts as the same. Any other type falls back to equals.
        if (err instanceof ErrorConst) {
            return ((ErrorConst) err).getErrorId() == this.getCode();
        }
        if (err instanceof uSDKError) {
            return ((uSDKError) err).getCode() == this.getCode();
        }
        return equals(err);
    }

    @Keep
    public void setCode(int code) {
        this.code = code;
    }

    @Keep
    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtendedInfo(HashMap<String, String> extendedInfo) {
        this.extendedInfo = extendedInfo;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * set reason code
     *
     * @param reasonCode reason code
     */
    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    @Override
    public String toString() {
        return "uSDKError{" +
                "code=" + code +
                ", description=" + description +
                ", failureReason=" + failureReason +
                ", extendedInfo=" + extendedInfo +
                '}';
    }
}
