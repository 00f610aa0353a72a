/*
 * Reads values from the app's manifest meta-data bundle, fetched through PackageManager with
 * GET_META_DATA on every call, and lists the permissions the app requests. The typed getters share
 * getManifestBundle and return a fallback (false, -1 or null) when the context, key or bundle is
 * missing.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Arrays;
import java.util.List;

public class ManifestUtil {

    public static boolean getBooleanFromManifest(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }

        Bundle manifestBundle = getManifestBundle(context);
        if (manifestBundle != null) {
            // Bundle.getBoolean returns false for an absent key, so a missing entry looks the same
            // as an explicit false.
            return manifestBundle.getBoolean(key);
        }

        return false;
    }

    public static int getIntFromManifest(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return -1;
        }

        Bundle manifestBundle = getManifestBundle(context);
        if (manifestBundle != null) {
            // -1 marks only a null context, an empty key or a missing bundle. An absent key in an
            // existing bundle gives Bundle.getInt's default of 0.
            return manifestBundle.getInt(key);
        }

        return -1;
    }

    public static Bundle getManifestBundle(Context context) {
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        String packageName = context.getPackageName();
        try {
            ApplicationInfo packageInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. An unknown package is
            // swallowed, so null covers both cases.
            return packageInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    public static String getStringFromManifest(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        Bundle manifestBundle = getManifestBundle(context);
        if (manifestBundle != null) {
            return manifestBundle.getString(key);
        }

        return null;
    }

    public static List<String> getAllPermissions(Context context) {
        List<String> permissionList = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packName = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(packName, 0);
            PackageInfo packageInfo = pm.getPackageInfo(pi.packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // Arrays.asList returns a fixed-size list backed by the array. A null
            // requestedPermissions or a null context throws inside the try, which logs the error
            // and returns null.
            permissionList = Arrays.asList(requestedPermissions);
        } catch (Exception e) {
            uSDKLogger.e("Couldn't retrieve permissions for package");
        }
        return permissionList;
    }
}
