/*
 * Parses device names of the softap and uplus forms, using regular expressions to decide a name's
 * form before cutting it at hyphens and fixed offsets. Most methods return -1, "", null or false
 * when a name fits no form. fillDeviceInfo combines these checks to fill a ConfigDevInfoDto, using
 * mapWidthCode and mapModeCode to turn single-digit codes into the config type values it stores.
 * The class keeps no state.
 */
package com.galdarix.uhome.search.parser;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.DiscoveryField;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.regex.Pattern;

public class DeviceNameParser {

    /**
     * Codes 1 to 7, read from a name's function digit or config character and compared in
     * mapWidthCode and mapModeCode.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_7 = 7;
    /**
     * Matches exactly six hyphen-separated parts, since no character class admits a hyphen;
     * uplus-ab-12cd-ab12-v3-x has v3 at index 4.
     */
    private static final Pattern UPLUS_PATTERN = Pattern.compile("^uplus-\\w{1,6}-[0-9A-Za-z]{2,4}-[0-9A-Fa-f]{4}-v\\d{1,2}-[a-z]+$");
    /**
     * In the plain form, such as U-AC1234, the last four characters must be uppercase hex, so the
     * id is found by position.
     */
    private static final Pattern SOFTAP_NAME_PATTERN = Pattern.compile("^U-[A-Z]{1,6}[0-9A-F]{4}$");
    /**
     * Adds one segment that starts with a digit, as in U-AC1234-50110; a second trailing segment
     * is rejected.
     */
    private static final Pattern SOFTAP_NAME_V2_PATTERN = Pattern.compile("^U-[A-Z]{1,6}[0-9A-F]{4}-[0-9][0-9a-zA-Z]{0,14}$");
    /**
     * Both tails are optional, so every plain name matches this pattern too, as do V2 names with a
     * four- or five-character segment; fillDeviceInfo tests the plain and V2 forms first.
     */
    private static final Pattern SOFTAP_NAME_EXT_PATTERN = Pattern.compile("^U-[A-Z]{1,6}[0-9A-F]{4}(-[0-9a-zA-Z]{5})?(-[0-9a-zA-Z]{4})?$");

    /**
     * U-AC1234-50110 gives 1234, the four characters before the last hyphen, and U-AC1234 gives
     * its last four; empty input is logged and, like any other form, yields "".
     */
    public static String extractSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            uSDKLogger.e("parserSelfDiscoveryInfo name is empty");
        } else {
            if (isSoftApNameV2(name)) {
                int index = name.lastIndexOf("-");
                return name.substring(index - 4, index);
            } else if (isSoftApName(name)) {
                if (name.length() >= 4) {
                    return name.substring(name.length() - 4);
                }
            }
        }
        return "";
    }

    public static boolean isSoftApName(String name) {
        return SOFTAP_NAME_PATTERN.matcher(name).matches();
    }

    public static boolean isSoftApNameV2(String name) {
        return SOFTAP_NAME_V2_PATTERN.matcher(name).matches();
    }

    public static boolean isSoftApNameExt(String name) {
        return SOFTAP_NAME_EXT_PATTERN.matcher(name).matches();
    }

    /**
     * 获取设备基本名称
     * 如果是旧版softap设备，即 U-AC1234 ，则返回旧版的基本名称 U-AC
     * 如果是新版设备，即 U-AC1234-50110，则返回新版的基本名称 U-AC
     *
     * @return base name
     */
    public static String getBaseName(String apName) {
        if (isSoftApName(apName)) {
            return apName.substring(0, apName.length() - 4);
        } else if (isSoftApNameV2(apName)) {
            int index = apName.lastIndexOf("-");
            return apName.substring(0, index - 4);
        }
        return "";

    }

    /**
     * Reads the first character after the last hyphen, which the V2 pattern makes a digit, so
     * U-AC1234-50110 gives 5; any other name gives -1.
     */
    public static int parseDevFunction(String apName) {
        int index = -1;
        if (isSoftApNameV2(apName)) {
            index = apName.lastIndexOf("-") + 1;
            return parseIntSafe(apName.substring(index, index + 1));
        }
        return index;
    }

    /**
     * Takes the number after the v in the fifth part, so uplus-ab-12cd-ab12-v3-x gives 3; a
     * non-matching name gives -1.
     */
    public static int parseUplusFunction(String apName) {
        if (!UPLUS_PATTERN.matcher(apName).matches()) {
            return -1;
        }
        String[] array = apName.split("-");
        return parseIntSafe(array[4].substring(1));
    }

    private static int parseIntSafe(String str) {
        int function = -1;
        try {
            function = Integer.valueOf(str);
        } catch (Exception e) {
            uSDKLogger.e("Parse dev function from dev ap error", e);
        }
        return function;
    }


    /**
     * Passes the third part of an uplus name to StringUtil.hex2Int twice, first with arguments 0
     * and 2, then with 2, and returns both results; any other name gives {-1, -1}.
     */
    public static int[] parseHexPair(String apName) {
        if (UPLUS_PATTERN.matcher(apName).matches()) {
            String[] array = apName.split("-");
            int first = StringUtil.hex2Int(array[2], 0, 2);
            int second = StringUtil.hex2Int(array[2], 2);
            return new int[]{first, second};
        }
        return new int[]{-1, -1};
    }


    /**
     * 解析SoftAp名字中各个字段的含义
     */
    public static DiscoveryField parseNameFields(String advName) {
        if (StringUtil.isBlank(advName)) {
            return null;
        }
        String[] names = advName.split("-");
        DiscoveryField devInfo = new DiscoveryField();
        // The fourth part, when present, becomes the model short id, as ab12 does in
        // U-AC1234-50110-ab12.
        if (names.length > 3) {
            devInfo.setModelShortId(names[3]);
        }

        // Spreads the third part's characters over five fields, so 50110 gives protocol 5, config
        // 0, key 1, platform 1 and hardware 0. Fewer than three parts, or more than five
        // characters, throws; a shorter part leaves the remaining slots as the char zero value.
        char[] capabilityChars = names[2].toCharArray();
        char[] devCapabilitys = new char[5];
        System.arraycopy(capabilityChars, 0, devCapabilitys, 0, capabilityChars.length);

        devInfo.setProtoVer(Character.toString(devCapabilitys[0])); // Protocol Ver
        devInfo.setConfigVer(Character.toString(devCapabilitys[1])); // Config Ver
        devInfo.setKeyVer(Character.toString(devCapabilitys[2])); // Key Ver
        devInfo.setHwPlatform(Character.toString(devCapabilitys[3])); // Hardware Platform
        devInfo.setHwVer(Character.toString(devCapabilitys[4])); // Hardware Ver
        return devInfo;
    }

    /**
     * Swaps the last four characters for the suffix, so U-AC1234 with ABCD gives U-ACABCD; a name
     * shorter than four characters makes delete throw.
     */
    public static String replaceSuffix(String advName, String suffix) {
        StringBuilder sb = new StringBuilder(advName);
        sb.delete(advName.length() - 4, advName.length());
        sb.append(suffix);
        return sb.toString();
    }

    public static int parseSoftApWidth(String field1) {
        int width = SDKUtils.convert2Int(field1);
        return mapWidthCode(width);
    }

    public static int parseSoftApMode(String field1) {
        int mode = SDKUtils.convert2Int(field1);
        return mapModeCode(mode);
    }

    /**
     * Tests the plain, then V2, then extended form, and returns false with dto untouched when none
     * fits. mapWidthCode yields only 8 or 0, and 0 is replaced by 8, so the config type always
     * ends as 8.
     */
    public static boolean fillDeviceInfo(String name, ConfigDevInfoDto dto) {
        if (isSoftApName(name)) {
            dto.setName(name);
            dto.setConfigType(8);
            dto.setAllConfigTypes(8);
        } else if (isSoftApNameV2(name)) {
            dto.setName(SDKUtils.parserSoftApNameInfo(name));
            int func = parseDevFunction(name);
            int mode = mapWidthCode(func);
            if (mode == 0) {
                mode = 8;
            }
            dto.setConfigType(mode);
            // All config types come from the same function digit, so U-AC1234-50110 gives 5 and
            // then 16.
            dto.setAllConfigTypes(mapModeCode(func));
        } else if (isSoftApNameExt(name)) {
            dto.setName(SDKUtils.parserSoftApNameV2(name));
            int mode = 0;
            DiscoveryField field = DeviceNameParser.parseNameFields(name);
            if (field != null) {
                // Both modes come from the config character, which is the second character of the
                // third part.
                mode = parseSoftApWidth(field.getConfigVer());
                int allModes = parseSoftApMode(field.getConfigVer());
                dto.setAllConfigTypes(allModes);
                dto.setProtoVer(field.getProtoVer());
                dto.setConfigVer(field.getConfigVer());
                dto.setKeyVer(field.getKeyVer());
                dto.setHwPlatform(field.getHwPlatform());
                dto.setHwVer(field.getHwVer());
                dto.setModelShortId(field.getModelShortId());
            }
            if (mode == 0) {
                mode = 8;
            }
            dto.setConfigType(mode);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns "" for blank input but null for a name of no known form, so callers must handle both
     * results.
     */
    public static String getDisplayName(String name) {

        if (StringUtil.isBlank(name)) {
            return "";
        } else if (isSoftApName(name)) { // U-AC5C5A -> AC
            int index = 2; // U-
            int id = 4; // 5C5A
            int end = name.length() - id;
            return name.substring(index, end);
        } else if (isSoftApNameV2(name) || isSoftApNameExt(name)) {
            // U-AC5C5A-11110 -> AC
            int index = 2; // U-
            int id = 4; // 5C5A
            // Ends four characters before the first hyphen after "U-", which drops the hex id
            // along with any tail.
            int end = name.indexOf('-', index) - id;
            return name.substring(index, end);
        }
        return null;
    }


    public static int mapWidthCode(int width) {
        if (width == TYPE_1) {
            return 8;
        } else if (width == TYPE_2) {
            return 8;
        } else if (width == TYPE_3) {
            return 8;
        } else if (width == TYPE_4) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * Codes 6 and 7 give the same value, and every other int, including the -1 error value, gives
     * 0.
     */
    public static int mapModeCode(int mode) {
        if (mode == TYPE_1) {
            return 8;
        } else if (mode == TYPE_2) {
            return 9;
        } else if (mode == TYPE_3) {
            return 136;
        } else if (mode == TYPE_4) {
            return 137;
        } else if (mode == TYPE_5) {
            return 16;
        } else if (mode == TYPE_6) {
            return 393;
        } else if (mode == TYPE_7) {
            return 393;
        } else {
            return 0;
        }
    }
}
