/*
 * Static helpers shared by the SDK: number and byte conversions, app version and cache-file
 * lookup, timestamps and random values, and checks for SSIDs, passwords and device ids. The
 * largest part decodes a device id string of one of two generations, told apart by its first
 * character, into a DeviceTypeInfo of main type, middle type and special id. parseTypeIdByte
 * extracts each byte from the hex text and transform turns bytes into characters. The softAp name
 * parsers pull the id part out of access point names by splitting on '-'.
 */
package com.galdarix.uhome.usdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.api.DeviceType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SDKUtils {

    //default radix
    private static final int HEX_RADIX = 16;

    // 第一代设备类型解析的起始偏移
    private static final int DEFAULT_START_OFFSET = 14;

    // 第一代出厂规则通配符
    private static final String FIRST_GENERATION_WIFI_DEV_PREFIX = "0";

    // 第二代出厂规则通配符
    private static final String PATTERN_SECOND_GENERATION_WIFI_DEV = "^[1-9].*$";

    // MAC地址格式
    private static final Pattern MAC_PATTERN = Pattern.compile("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}");

    // uplusId规则,兼容两代
    private static final String PATTERN_UPLUS_ID = "^(0\\w{31})|([1-9]\\w{63})$";

    // MAC地址分隔符
    private static final String PATTERN_BLE_MAC_SEPARATOR = ":";

    /**
     * Any text Integer.parseInt rejects, including null, yields 0 after a warning.
     */
    public static int convert2Int(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            uSDKLogger.w("convert <%d> to  Int get exception,", string);
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {

        // Falls back to "0.0.0" when there is no context or the package lookup fails.
        if (context == null) {
            return "0.0.0";
        }
        String versionName = "0.0.0";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            uSDKLogger.w("to string for get activity Version name fail! -> %s", e);
        }
        return versionName;
    }

    /**
     * Converts milliseconds to seconds capped at timeout seconds: below timeout it rounds up, e.g.
     * 1500 with timeout 10000 gives 2; otherwise it truncates, e.g. 12500 gives 12, then capped to
     * 10.
     */
    public static int getReqtime(long time, long timeout) {

        int tmpTS;

        if (time < timeout) {
            tmpTS = (int) (Math.ceil(time / 1000D));
        } else {
            tmpTS = (int) (time / 1000);
        }
        return Math.min(tmpTS, (int) timeout / 1000);
    }

    public static File getSDKCacheFile(Context context) {
        return getSDKCacheFile(context, "com.galdarix.uhome.usdk");
    }

    public static File getSDKCacheFile(Context context, String cacheName) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }
        // Only builds the path under the app's files directory; nothing is created on disk.
        return new File(String.format("%s/%s", context.getFilesDir().getAbsolutePath(), cacheName));
    }

    public static String getTimeString() {
        Date currentTime = new Date();
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe; the
        // output is 17 digits from year to milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return formatter.format(currentTime);
    }

    public static int getUnsigned16() {
        // Masking keeps the low 16 bits, giving 0 to 65535.
        return new SecureRandom().nextInt() & 0xFFFF;
    }

    public static long getUnsigned32() {
        // The long mask turns negative ints into 0 to 4294967295, e.g. -1 becomes 4294967295.
        return new SecureRandom().nextInt() & 0xFFFFFFFFL;
    }

    public static boolean isAvailableSSID(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // Both a 32-character and a 32-byte limit apply: 12 characters of 3 UTF-8 bytes each make
        // 36 bytes and are rejected.
        if (ssid.length() > 32) {
            return false;
        }

        try{
            if (ssid.getBytes("utf-8").length > 32) {
                return false;
            }
        }catch(UnsupportedEncodingException e){
            // If the encoding is unavailable the byte check is skipped and the SSID passes.
            e.printStackTrace();
        }

        return true;
    }

    public static byte[] parse2Bytes(String s) {
        if (StringUtil.isNullOrBlank(s)) {
            // Null or blank input gives an empty array, never null.
            return new byte[0];
        } else {
            try {
                return s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                uSDKLogger.e("");
                return new byte[0];
            }
        }
    }

    public static String parse2DeviceId(String id) {
        if (StringUtil.isNullOrBlank(id)) {
            return null;
        } else {
            // 如果穿的是MAC地址则解析对应的ID
            if (MAC_PATTERN.matcher(id).matches()) {
                // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; strings not shaped like a MAC pass
                // through unchanged, and blank ones give null.
                return id.replaceAll(PATTERN_BLE_MAC_SEPARATOR, "");
            } else {
                return id;
            }
        }
    }

    /**
     * Result holder filled only by the two generation parsers; until then it keeps UNKNOWN, middle
     * type 0 and an empty special id.
     */
    public static class DeviceTypeInfo {
        private DeviceType mainType;

        private int middleType;

        private String specialId;

        public DeviceTypeInfo() {
            mainType = DeviceType.UNKNOWN;
            specialId = "";
        }

        public DeviceType getMainType() {
            return mainType;
        }

        public int getMiddleType() {
            return middleType;
        }

        public String getSpecialId() {
            return specialId;
        }

        @Override
        public String toString() {

            return "DeviceTypeInfo{" +
                    "mainType=" + mainType +
                    ", middleType=" + middleType +
                    ", specialId=" + specialId +
                    '}';
        }
    }

    public static DeviceTypeInfo parseDeviceTypeAndSpecialId(String uplusId) {
        // The pattern admits 32 characters starting with 0 or 64 starting with 1 to 9; \w also
        // lets through non-hex letters, which make parseInt throw and end in the null return
        // below.
        if (TextUtils.isEmpty(uplusId) || !uplusId.matches(PATTERN_UPLUS_ID)) {
            uSDKLogger.e("parse %s type and specialId failed.", uplusId);
            return null;
        }

        DeviceTypeInfo info = new DeviceTypeInfo();
        try {
            // 第一代出厂设备
            if (uplusId.startsWith(FIRST_GENERATION_WIFI_DEV_PREFIX)) {
                parseGen1Dev(uplusId,info);
            }

            // 第二代出厂设备
            else if (uplusId.matches(PATTERN_SECOND_GENERATION_WIFI_DEV)) {
                parseGen2Dev(uplusId,info);
            }


        } catch (Exception e) {
            uSDKLogger.e("Invalid uplusId:%s -> %s", uplusId, e);
            return null;
        }
        return info;
    }

    /**
     * Generation-one ids hold their fields as hex pairs from offset 14; each parseTypeIdByte call
     * with shifts 2 and 6 rebuilds one byte straddling two pairs.
     */
    private static void parseGen1Dev(String uplusId, DeviceTypeInfo info){
        // 大类
        info.mainType = DeviceType.getInstance(((parseTypeIdByte(uplusId, DEFAULT_START_OFFSET, 2, 2, 6))));
        // 中类
        info.middleType = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 2, 2, 2, 6);
        //特殊Id
        int part1 = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 4, 2, 2, 6);
        int part2 = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 6, 2, 2, 6);
        int part3 = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 8, 2, 2, 6);
        int part4 = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 10, 2, 2, 6);

        // The four parts are packed high byte first: parts 1, 2, 3, 4 give 0x01020304 = 16909060,
        // printed zero-padded to ten digits as 0016909060 below.
        int intValue = part1 << 8;
        intValue = (intValue + part2) << 8;
        intValue = (intValue + part3) << 8;
        intValue = intValue + part4;

        // With shifts 4 and 4 the low nibble of one pair and the high nibble of the next form the
        // byte; transform then makes each a character, or "0" when zero.
        int check1 = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 12, 2, 4, 4);
        int check2 = parseTypeIdByte(uplusId, DEFAULT_START_OFFSET + 14, 2, 4, 4);

        String low = transform(check1);
        String high = transform(check2);

        info.specialId = String.format(Locale.ENGLISH, "%010d%s%s", intValue, low, high);
    }

    /**
     * Generation-two ids keep one byte per two hex characters: with n 1, h 4 and l 0, "3F" at
     * offset 16 gives (3 << 4) + 15 = 63.
     */
    private static void parseGen2Dev(String uplusId, DeviceTypeInfo info){
        info.mainType = DeviceType.getInstance(parseTypeIdByte(uplusId, 16, 1, 4, 0));
        info.middleType = parseTypeIdByte(uplusId, 18, 1, 4, 0);

        // 从62的高位开始依次读取，以判定是否支持特殊编号
        boolean specialFlag = (parseTypeIdByte(uplusId, 62, 1, 4, 0) & 0x80) == 0;

        String part1 = "";
        String part2 = "";
        String part3 = "";

        // 如果不是特殊编号则获取,否则认为以默认编号处理
        if (specialFlag) {
            // Reached only when the top bit of the byte at offset 62 is clear; with it set the
            // special id stays empty.
            part1 = parseTypeIdByte(uplusId, 30, 1, 4, 0) + "";
            part2 = parseTypeIdByte(uplusId, 32, 1, 4, 0) + "";
            part3 = parseTypeIdByte(uplusId, 34, 1, 4, 0) + "";

            // The ten characters at positions 20 to 29 are copied verbatim ahead of the three
            // decoded bytes.
            String left = uplusId.substring(20, 30);

            part1 = transform(Integer.valueOf(part1));
            part2 = transform(Integer.valueOf(part2));
            part3 = transform(Integer.valueOf(part3));
            info.specialId = String.format("%s%s%s%s", left, part1, part2, part3);
        } else {
            info.specialId = "";
        }
    }

    /**
     * Reads n hex digits at start, shifts them left by h, adds the next n hex digits shifted right
     * by l and keeps the low 8 bits; bad digits or a short string throw, which
     * parseDeviceTypeAndSpecialId catches.
     */
    private static int parseTypeIdByte(String uplusId, int start, int n, int h, int l) {
        return ((Integer.parseInt(uplusId.substring(start, start + n), HEX_RADIX) << h) + (Integer.parseInt(uplusId.substring(start + n, start + n + n), HEX_RADIX) >> l)) & 0xff;
    }

    /**
     * 解析SoftAp name
     *
     * @param softApName softAp name
     * @return 解析后的name
     */
    public static String parserSoftApName(String softApName) {
        // For names with one of the three listed prefixes, two parts return the second and three
        // or more return the third minus its first character, so "U-ab-Hxyz" gives "xyz"; other
        // names come back unchanged and empty ones as null.
        if (TextUtils.isEmpty(softApName)) {
            uSDKLogger.w("parserSoftApName name is empty");
            return null;
        }
        String selfDiscoveryInfo;
        if (softApName.startsWith("U-") ||
                softApName.startsWith("GE-") ||
                softApName.startsWith("Haier-u")) {
            String[] arr = softApName.split("-");
            if(arr.length<3){
                selfDiscoveryInfo =  arr[1];
                uSDKLogger.d("parserSoftApName illegal format, name = %s  softApName = %s", softApName,selfDiscoveryInfo);
            }else{
                //移除H符号
                selfDiscoveryInfo =  arr[2].substring(1);
                uSDKLogger.d("parserSoftApName  name = %s  selfDiscoveryInfo = %s", softApName,selfDiscoveryInfo);
            }
        }  else {
            uSDKLogger.e("parserSoftApName illegal format, name = %s", softApName);
            selfDiscoveryInfo = softApName;
        }
        return selfDiscoveryInfo;
    }

    /**
     * 解析SoftAp name（Uplus id）
     *
     * @param softApName softAp name
     * @return 解析后的name
     */
    public static String parserSoftApNameInfo(String softApName) {
        // Same split as parserSoftApName, except that names without a listed prefix give null
        // instead of themselves.
        if (TextUtils.isEmpty(softApName)) {
            uSDKLogger.e("parserSelfDiscoveryInfo name is empty");
            return null;
        }
        String selfDiscoveryInfo;
        if (softApName.startsWith("U-") ||
                softApName.startsWith("GE-") ||
                softApName.startsWith("Haier-u")) {
            String[] arr = softApName.split("-");
            if(arr.length<3){
                selfDiscoveryInfo =  arr[1];
                uSDKLogger.d("parserSelfDiscoveryInfo illegal format, name = %s  softApName = %s", softApName,selfDiscoveryInfo);
            }else{
                //移除H符号
                selfDiscoveryInfo =  arr[2].substring(1);
                uSDKLogger.d("parserSelfDiscoveryInfo  name = %s  selfDiscoveryInfo = %s", softApName,selfDiscoveryInfo);
            }
        } else {
            uSDKLogger.e("parserSelfDiscoveryInfo illegal format, name = %s", softApName);
            selfDiscoveryInfo = null;
        }
        return selfDiscoveryInfo;
    }

    /**
     * 解析SoftAp name
     *
     * @param softApName softAp name
     * @return wifi name
     */
    public static String parserSoftApNameV2(String softApName) {
        // Returns the text before the first '-' at index 2 or later, so a dash at index 1 is kept:
        // "U-ABC-123" gives "U-ABC"; blank input gives an empty string.
        if(StringUtil.isBlank(softApName)) {
            return "";
        }
        // 无分隔符时原样返回
        return  softApName.length() > 2 && softApName.indexOf('-', 2) >= 0 ? softApName.substring(0,
                softApName.indexOf('-', 2)) : softApName;
    }

    // 去除非法uplusId
    public static List<String> reorganizeConfigUplusIdList(List<String> uplusIdList){
        // Null or empty input gets a new empty list; otherwise invalid entries are removed from
        // the given list in place, so it must support iterator removal, and that same list is
        // returned.
        if(ListUtil.isNullOrBlank(uplusIdList)){
            return new ArrayList<>();
        }
        Iterator<String> iterator = uplusIdList.iterator();
        while(iterator.hasNext()){
            String uplusId = iterator.next();
            if(TextUtils.isEmpty(uplusId) || !uplusId.matches(PATTERN_UPLUS_ID)){
                uSDKLogger.e("reorganizeConfigUplusIdList uplusId[%s] is invalid ", uplusId);
                iterator.remove();
            }
        }
        return uplusIdList;
    }

    private static String transform(int code){
        // Positive codes become the character with that code, e.g. 65 gives "A"; zero gives "0".
        return code > 0 ? String.format("%c", code) : "0";
    }

    // 去除：，转为不带：Id
    public static String trimDeviceId(String deviceId){
        // Blank input gives an empty string rather than null.
        if(StringUtil.isNullOrBlank(deviceId)){
            return "";
        }
        return deviceId.contains(":")?deviceId.replaceAll(":", ""):deviceId;
    }

    /**
     * 验证密码
     *
     * @param password 密码
     * @return [true] 非法 [false] 合法
     */
    public static boolean validateIllegalPassword(String password) {
        // Empty input counts as legal here; only lengths below 8 or above 64 are reported as
        // illegal.
        if(TextUtils.isEmpty(password)){
            return false;
        }
        if(password.length() > 64 || password.length() < 8){
            return true;
        }
        return false;
    }
}
