/*
 * Static helpers for device lists and MAC strings: filtering by device type, inserting colons into
 * a bare MAC, and stripping colons from a colon-separated one.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.StringUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DeviceUtil {

    private static final Pattern MAC_PATTERN = Pattern.compile("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}");

    private DeviceUtil() {
    }

    public static ArrayList<uSDKDevice> filterByType(ArrayList<uSDKDevice> deviceList, ArrayList<uSDKDeviceTypeConst> filter) {
        // With no list, no filter, an empty filter or ALL_TYPE in it, the same list comes back
        // unfiltered; otherwise ListUtil builds a filtered list.
        if (deviceList == null || filter == null || filter.isEmpty() || filter.contains(uSDKDeviceTypeConst.ALL_TYPE)) {
            return deviceList;
        }
        return ListUtil.filter(deviceList, o -> containsType(filter, o));
    }

    private static boolean containsType(ArrayList filter, uSDKDevice o) {
        return filter.contains(o.getType());
    }

    /**
     * Adds a colon after every second character and drops the trailing one, e.g. "A1B2C3" becomes
     * "A1:B2:C3"; mac must be non-null and non-empty, since an empty one makes deleteCharAt(-1)
     * throw.
     */
    public static String formatMac(String mac) {
        StringBuilder sb = new StringBuilder();
        char[] chars = mac.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            sb.append(chars[i]);
            if ((i + 1) % 2 == 0) {
                sb.append(":");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static String normalizeMac(String bleDeviceId) {
        if (StringUtil.isNullOrBlank(bleDeviceId)) {
            return null;
        }
        // Only a full six-pair form such as "AA:BB:CC:DD:EE:FF" is stripped to "AABBCCDDEEFF"; any
        // other non-blank id comes back unchanged, and a blank one gives null.
        if (MAC_PATTERN.matcher(bleDeviceId).matches()) {
            return bleDeviceId.replaceAll(":", "");
        } else {
            return bleDeviceId;
        }
    }
}
