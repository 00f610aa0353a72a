/*
 * Fetches the running Application by reflection on the framework's ActivityThread, calling the
 * static currentActivityThread and then getApplication on its result. Any failure along the way
 * prints the stack trace and returns null, so callers must handle a null result.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.app.Application;

import java.lang.reflect.Method;

public class ApplicationUtil {

    public static Application getApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object activityThreadObj = method.invoke(null, (Object[]) null);
            Method method2 = activityThreadClass.getMethod("getApplication");
            return (Application) method2.invoke(activityThreadObj, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
