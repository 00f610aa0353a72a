/*
 * Builds and parses sub-device ids of the form "<12 hex digits>_1-<number>", where the hex prefix
 * is the parent id. Every parser first rejects empty input, then checks the whole string against
 * SUB_ID_PATTERN, and returns null, 0 or false when either check fails, so malformed ids never
 * throw. The class only has static members and a private constructor, so it is never instantiated.
 */
package com.galdarix.uhome.control.base;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SubDeviceIds {

    private static final String SUB_SEPARATOR = "_1-";

    private static final String MAC_PATTERN = "[0-9a-fA-F]{12}";

    /**
     * Expands to "[0-9a-fA-F]{12}(_1-)\d+"; Pattern.matches needs the whole string to match, so
     * "A1B2C3D4E5F6_1-3" passes while "A1B2C3D4E5F6_1-3x" or an 11-digit prefix fails.
     */
    private static final String SUB_ID_PATTERN = String.format("%s(%s)\\d+", MAC_PATTERN, SUB_SEPARATOR);

    private static final List<String> SPECIAL_TYPES = Collections.singletonList("01c12002400081034080000000100000");

    private SubDeviceIds() {
    }

    /**
     * 生产子设备id
     *
     * @param parentId 父节点设备id
     * @param subNo    子设备号
     * @return 子设备id
     */
    public static String composeSubId(String parentId, int subNo) {
        // Does not validate its inputs: ("A1B2C3D4E5F6", 3) gives "A1B2C3D4E5F6_1-3", but a
        // negative subNo gives "..._1--1", which the parsers below reject. Locale.ENGLISH keeps
        // the number in ASCII digits so the \d+ check can match it.
        return String.format(Locale.ENGLISH, "%s%s%d", parentId, SUB_SEPARATOR, subNo);
    }

    /**
     * 获取父节点设备id
     * 仅合理的子设备有效
     *
     * @param subId 子设备id
     * @return 父节点设备id
     */
    public static String getParentId(String subId) {
        if (TextUtils.isEmpty(subId)) {
            return null;
        }
        if (!Pattern.matches(SUB_ID_PATTERN, subId)) {
            return null;
        }
        // The pattern fixes a 12-character prefix with no underscore, so the separator is found at
        // index 12 and this returns exactly the first 12 characters.
        return subId.substring(0, subId.indexOf(SUB_SEPARATOR));
    }

    /**
     * 获取子设备号
     * 仅合理子设备有效
     *
     * @param subId 子设备id
     * @return 子设备号
     */
    public static int getSubNo(String subId) {
        if (TextUtils.isEmpty(subId)) {
            return 0;
        }
        if (!Pattern.matches(SUB_ID_PATTERN, subId)) {
            return 0;
        }
        try {
            // Takes the digits after the separator; \d+ has no length limit, so
            // "A1B2C3D4E5F6_1-99999999999" overflows int, is logged and yields 0, the same value
            // returned for invalid input.
            return Integer.parseInt(subId.substring(subId.lastIndexOf(SUB_SEPARATOR) + SUB_SEPARATOR.length()));
        } catch (NumberFormatException err) {
            uSDKLogger.d("parseSubNo %s Error~", subId);
            return 0;
        }
    }

    /**
     * 是否子设备id
     *
     * @param id 设备id
     * @return 是否子设备id
     */
    public static boolean isSubId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return Pattern.matches(SUB_ID_PATTERN, id);
    }

    /**
     * 父节点设备和子节点设备是否关联
     *
     * @param parentId 父节点设备id
     * @param subId    子节点设备id
     * @return 是否关联
     */
    public static boolean isParentOf(String parentId, String subId) {
        if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(subId)) {
            return false;
        }
        // The parent must be a bare 12-hex-digit id; passing a sub-device id as parentId returns
        // false even if its text is a prefix of subId.
        if (!Pattern.matches(MAC_PATTERN, parentId) || !Pattern.matches(SUB_ID_PATTERN, subId)) {
            return false;
        }
        return parentId.equals(getParentId(subId));
    }

    /**
     * 两个设备是否相关联
     * 即id1是id2的父节点，或者id2是id1的父节点
     *
     * @param id1 id1
     * @param id2 id2
     * @return 是存在父子关系
     */

    public static boolean isRelated(String id1, String id2) {
        if (TextUtils.isEmpty(id1) || TextUtils.isEmpty(id2)) {
            return false;
        }
        // Relies on getParentId returning null for anything that is not a well-formed sub id, so
        // equals fails; as a result, two sub ids are never related to each other.
        return id1.equals(getParentId(id2)) || id2.equals(getParentId(id1));
    }

    public static boolean isSpecialType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        for (String item : SPECIAL_TYPES) {
            // Case-insensitive, so an upper-case spelling of the listed type also counts as
            // special.
            if (item.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

}
