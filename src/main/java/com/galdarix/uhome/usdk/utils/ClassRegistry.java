/*
 * Maps short keys to fully qualified class names and loads those classes by reflection, with the
 * "manager" entry serving as the entrance class.
 */
package com.galdarix.uhome.usdk.utils;

import java.util.HashMap;
import java.util.Map;

public final class ClassRegistry {

    private ClassRegistry() {}

    private static final Map<String, String> CLASS_NAMES = new HashMap<>();

    static {
        CLASS_NAMES.put("manager", "com.galdarix.uhome.cam.HCDevManager");
        CLASS_NAMES.put("hCResult", "com.galdarix.uhome.cam.model.HCResult");
        CLASS_NAMES.put("hCDevice", "com.galdarix.uhome.cam.model.HCDevice");
        CLASS_NAMES.put("deviceCallback", "com.galdarix.uhome.cam.interfaces.IHCBindDeviceCallback");
        CLASS_NAMES.put("ihcCallback", "com.galdarix.uhome.cam.interfaces.IHCCallback");
        CLASS_NAMES.put("errorResult", "com.galdarix.uhome.cam.constant.ErrorResult");
    }

    public static Class<?> loadClass(String classname) throws ClassNotFoundException {
        // An unknown key yields a null name, and Class.forName then throws NullPointerException
        // rather than ClassNotFoundException.
        return Class.forName(CLASS_NAMES.get(classname));
    }

    /**
     * Returns null after printing to stderr when the manager class is not on the classpath, so
     * callers must check for null.
     */
    public static Class<?> getEntranceClass() {
        try {
            return loadClass("manager");
        } catch (ClassNotFoundException e) {
            System.err.println("getEntranceClass:can not found manager class in classpath.");
        }
        return null;
    }
}
