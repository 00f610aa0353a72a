/*
 * Read-only view over a TransDeviceModelInfo for a product model: its codes, images, the texts for
 * bind success and failure, hotspot name, brand and role values, and a setup guide. Each getter
 * forwards to the wrapped object and returns null when that object is null. The guide is wrapped
 * once in a ConfigGuide in the constructor and handed out by getConfigGuide.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.library.sumhttp.bean.TransDeviceModelInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class DeviceModelInfo {

    /**
     * Created only when model info is present, and stays null otherwise.
     */
    private ConfigGuide mConfigGuide;

    private TransDeviceModelInfo mTransDeviceModelInfo;

    /**
     * A null argument is allowed: every getter then returns null and no ConfigGuide is built.
     */
    public DeviceModelInfo(TransDeviceModelInfo transDeviceModelInfo) {
        mTransDeviceModelInfo = transDeviceModelInfo;
        if (transDeviceModelInfo != null) {
            // The guide is wrapped even when getConfigGuide() returns null, because ConfigGuide
            // itself accepts a null source; its step getters then all return null.
            mConfigGuide = new ConfigGuide(mTransDeviceModelInfo.getConfigGuide());
        }
    }

    @Keep
    public String getProductCode() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getProductCode();
    }

    @Keep
    public String getModelCode() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getModelCode();
    }

    @Keep
    public String getTypeId() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getTypeId();
    }

    @Keep
    public String getProductImg1() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getProductImg1();
    }

    @Keep
    public String getProductImg2() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getProductImg2();
    }

    @Keep
    public String getConfigMode() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getConfigMode();
    }

    @Keep
    public String getBindSuccess() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getBindSuccess();
    }

    @Keep
    public String getBindSuccessImg() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getBindSuccessImg();
    }

    @Keep
    public String getBindFailed() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getBindFailed();
    }

    @Keep
    public String getBindFailedImg() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getBindFailedImg();
    }

    @Keep
    public String getProductDesc() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getProductDesc();
    }

    @Keep
    public String getHotspotName() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getHotspotName();
    }

    @Keep
    public String getBrandCode() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getBrandCode();
    }

    @Keep
    public String getAppTypeCode() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getAppTypeCode();
    }

    @Keep
    public String getDeviceRole() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getDeviceRole();
    }

    @Keep
    public String getState() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getState();
    }

    @Keep
    public String getSelfDiscoverySignCode() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getSelfDiscoverySignCode();
    }

    @Keep
    public String getSelfDiscoverySignName() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getSelfDiscoverySignName();
    }

    @Keep
    public String getAppTypeName() {
        return mTransDeviceModelInfo == null ? null : mTransDeviceModelInfo.getAppTypeName();
    }

    @Keep
    public ConfigGuide getConfigGuide() {
        // With model info present, this returns the ConfigGuide made at construction, which is
        // non-null even when the guide data is missing, so callers must check its step values
        // rather than the object. Without model info it returns null.
        return mTransDeviceModelInfo == null ? null : mConfigGuide;
    }

}
