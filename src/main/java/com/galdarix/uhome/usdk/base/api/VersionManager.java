/*
 * Process-wide holder of the SDK build identity. init stores a type code, name, version and
 * release date, and the getters plus isInt and isSmartDevice read them back. Loading the class
 * logs the base library version once.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.BuildConfigUtil;

public class VersionManager {

    static {
        uSDKLogger.i("Base version is %s_%s", BuildConfigUtil.baseVersion(), BuildConfigUtil.baseReleaseDate());
    }

    /**
     * The GEA variants (3, 4) drive isInt, and the smart-device variants (2, 4) drive
     * isSmartDevice.
     */
    private static final int SDK_TYPE_PHONE = 1;
    private static final int SDK_TYPE_SMART_DEVICE = 2;
    private static final int SDK_TYPE_PHONE_GEA = 3;
    private static final int SDK_TYPE_SMART_DEVICE_GEA = 4;

    private String mSDKTypeName;
    private String mSDKTypeVersion;
    /**
     * Stays 0 until init runs, and 0 matches no type code, so both predicates return false before
     * then; the string fields stay null.
     */
    private int mCurrentType;
    private String mSDKReleaseDate;

    private static final class VersionManagerHolder {
        private static final VersionManager instance = new VersionManager();
    }


    private VersionManager() {
    }

    public static VersionManager getInstance() {
        return VersionManagerHolder.instance;
    }

    private void setSDKReleaseDate(String mSDKReleaseDate) {
        this.mSDKReleaseDate = mSDKReleaseDate;
    }

    private void setSDKType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }

    private void setSDKTypeName(String mSDKTypeName) {
        this.mSDKTypeName = mSDKTypeName;
    }

    private void setSDKVersion(String mSDKTypeVersion) {
        this.mSDKTypeVersion = mSDKTypeVersion;
    }


    public String getSDKReleaseDate() {
        return mSDKReleaseDate;
    }

    public int getSDKType() {
        return mCurrentType;
    }

    public String getSDKTypeName() {
        return mSDKTypeName;
    }

    public String getSDKVersion() {
        return mSDKTypeVersion;
    }

    /**
     * There is no validation: a later call overwrites all four values, and an unknown type code
     * makes both predicates false.
     */
    public void init(int sdkType, String sdkTypeName, String sdkTypeVer, String sdkReleaseDate) {
        setSDKType(sdkType);
        setSDKTypeName(sdkTypeName);
        setSDKVersion(sdkTypeVer);
        setSDKReleaseDate(sdkReleaseDate);
    }

    public boolean isInt() {
        // Example: type 4 gives true here and in isSmartDevice, while type 1 gives false in both.
        return mCurrentType == SDK_TYPE_PHONE_GEA || mCurrentType == SDK_TYPE_SMART_DEVICE_GEA;
    }

    public boolean isSmartDevice() {
        return mCurrentType == SDK_TYPE_SMART_DEVICE || mCurrentType == SDK_TYPE_SMART_DEVICE_GEA;
    }
}
