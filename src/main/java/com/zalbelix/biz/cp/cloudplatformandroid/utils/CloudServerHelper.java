/*
 * Static helpers that turn device and system state objects into short Chinese status strings,
 * convert "HH:mm" or "H时m分" times into millisecond timestamps on a fixed base, and describe the
 * repeat setting of timing tasks. They also merge pushed ESDK updates into cached InnerInfo,
 * CacheSystem and SystemPageInfo objects in place, matching by IMEI or serial code against the
 * update's MAC. They serialise fresh-air fan or full-heat state into JSON command bodies. The rest
 * copies the stored cookie into the com.tencent.smtt cookie store for a URL's host and subscribes
 * devices through ESDKManager on a background thread using the stored access token.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.CloudServerApplication;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.FanSettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.FullHeatSettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SystemSettingPop;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.RepeatMode;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WeeksTime;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.CacheSystem;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CommandListInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemPageInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.FullHeatStateBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.NewFanStateBody;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

public class CloudServerHelper {

    /**
     * Weekday codes compared against the sorted selection in getWeeksInfo; both arrays must stay
     * in ascending order because Arrays.equals compares position by position, so a selection given
     * as [7, 6] matches {6, 7} only after sorting.
     */
    private static int[] workDay = {1, 2, 3, 4, 5};
    private static int[] weekDay = {6, 7};

    /**
     * 或者室内的不同状态
     *
     * @param deviceInfo DeviceInfo
     * @return String
     */
    public static String getInnerDeviceStatus(SettingPop.DeviceInfo deviceInfo, Context context) {
        // A powered-off unit is summarised by the power_off text alone; mode, wind and temperature
        // are skipped.
        if (TextUtils.equals(deviceInfo.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode())) {
            return context.getString(R.string.power_off);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.power_on)).append(context.getString(R.string.timing_separate));
        // Fan mode has no set temperature, so the temperature segment and its separator are left
        // out; the int cast truncates, so 25.7 shows as 25.
        if (!TextUtils.equals(deviceInfo.getRunMode(), ModeUtils.WORKMODE.FUN.getCode())) {
            stringBuilder.append((int) deviceInfo.getTempSetting()).append(context.getString(R.string.celsius))
                    .append(context.getString(R.string.timing_separate));
        }
        // The remaining segments follow in this order: mode name, wind level name, then the
        // sterilisation text, where only a flag of 1 reads as on and any other value as off.
        stringBuilder.append(ModeUtils.WORKMODE.fromTypeName(deviceInfo.getRunMode()).getName())
                .append(context.getString(R.string.timing_separate))
                .append(ModeUtils.WINDLEVEL.fromTypeName(deviceInfo.getWindSpeed()).getName())
                .append(context.getString(R.string.timing_separate))
                .append(deviceInfo.getHealthyFlag() == 1 ? "开启杀菌净化" : "关闭杀菌净化");
        return stringBuilder.toString();
    }

    /**
     * 获取系统状态
     *
     * @param systemCtrlState SystemCtrlState
     * @return String
     */
    public static String getSystemStatus(SystemSettingPop.SystemCtrlState systemCtrlState) {
        // Joins the boot-mode description, the low-standby state (0 shows 关, any other value 开)
        // and the mute description with 、 separators.
        return new StringBuilder().append(ModeUtils.ModelLock.getDescByCode(systemCtrlState.getBootModel()))
                .append("、").append("低待机").append("-")
                .append(systemCtrlState.getLowStandby() == 0 ? "关" : "开").append("、").append("静音")
                .append(ModeUtils.MuteOperator.getDescByCode(systemCtrlState.getMute())).toString();
    }

    /**
     * 风机状态
     *
     * @param fanState FanState
     * @return String
     */
    public static String getNewFanStatus(FanSettingPop.FanState fanState, Context context) {
        if (TextUtils.equals(fanState.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode())) {
            return context.getString(R.string.power_off);
        }
        // FanState already holds the wind level as an enum, so its name is used directly.
        return context.getString(R.string.power_on) + context.getString(R.string.timing_separate) + fanState
                .getWindLevel().getName();
    }

    /**
     * 全热交换
     *
     * @param fullHeatState FullHeatState
     * @return String
     */
    public static String getFullHeatStatus(FullHeatSettingPop.FullHeatState fullHeatState, Context context) {
        if (TextUtils.equals(fullHeatState.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode())) {
            return context.getString(R.string.power_off);
        }
        // Gives power_on, the run mode name and the wind level name, joined by the timing
        // separator.
        return context.getString(R.string.power_on) + context.getString(R.string.timing_separate) + fullHeatState
                .getRunMode().getName() + context.getString(R.string.timing_separate) + fullHeatState.getWindLevel()
                .getName();
    }

    /**
     * 或者室内的不同状态
     *
     * @param deviceInfo CommandListInfo
     * @return String
     */
    public static String getInnerDeviceStatus(CommandListInfo deviceInfo, Context context) {
        // Same layout as the SettingPop.DeviceInfo overload, but the set temperature comes from
        // getTemperature on the command list entry.
        if (TextUtils.equals(deviceInfo.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode())) {
            return context.getString(R.string.power_off);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.power_on)).append(context.getString(R.string.timing_separate));
        if (!TextUtils.equals(deviceInfo.getRunMode(), ModeUtils.WORKMODE.FUN.getCode())) {
            stringBuilder.append((int) deviceInfo.getTemperature()).append(context.getString(R.string.celsius))
                    .append(context.getString(R.string.timing_separate));
        }
        stringBuilder.append(ModeUtils.WORKMODE.fromTypeName(deviceInfo.getRunMode()).getName())
                .append(context.getString(R.string.timing_separate))
                .append(ModeUtils.WINDLEVEL.fromTypeName(deviceInfo.getWindSpeed()).getName())
                .append(context.getString(R.string.timing_separate))
                .append(deviceInfo.getHealthyFlag() == 1 ? "开启杀菌净化" : "关闭杀菌净化");
        return stringBuilder.toString();
    }

    /**
     * 风机状态
     *
     * @param fanState CommandListInfo
     * @return String
     */
    public static String getNewFanStatus(CommandListInfo fanState, Context context) {
        if (TextUtils.equals(fanState.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode())) {
            return context.getString(R.string.power_off);
        }
        // Here the wind speed is a raw code, so WindSpeed.SevenStag.getByCode turns it into a
        // named level before its name is appended.
        return context.getString(R.string.power_on) + context.getString(R.string.timing_separate) + WindSpeed
                .SevenStag.getByCode(fanState.getWindSpeed()).getName();
    }

    /**
     * 全热交换
     *
     * @param fullHeatState CommandListInfo
     * @return String
     */
    public static String getFullHeatStatus(CommandListInfo fullHeatState, Context context) {
        if (TextUtils.equals(fullHeatState.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode())) {
            return context.getString(R.string.power_off);
        }
        // Both codes are decoded before display: the run mode through WORKMODE.getHeatMode and the
        // wind speed through WindSpeed.SevenStag.
        return context.getString(R.string.power_on) + context.getString(R.string.timing_separate) + ModeUtils
                .WORKMODE.getHeatMode(fullHeatState.getRunMode()).getName() + context.getString(R
                .string.timing_separate) + WindSpeed.SevenStag.getByCode(fullHeatState.getWindSpeed()).getName();
    }

    /**
     * 获取系统状态
     *
     * @param systemCtrlState CommandListInfo
     * @return String
     */
    public static String getSystemStatus(CommandListInfo systemCtrlState) {
        // Reads getBootModePreference and getMuteOperationSelect instead of the SystemCtrlState
        // getters, and puts the low-standby text straight after its label with no dash.
        return new StringBuilder().append(ModeUtils.ModelLock.getDescByCode(systemCtrlState.getBootModePreference()))
                .append("、").append("低待机").append(systemCtrlState.getLowStandby() == 0 ? "关" : "开").append("、")
                .append("静音").append(ModeUtils.MuteOperator.getDescByCode(systemCtrlState.getMuteOperationSelect()))
                .toString();
    }

    /**
     * 时间特化，格式为 13:20
     *
     * @param time time
     * @return timeInMillis
     */
    public static long getTimestamp(String time) {
        // Empty input, or input without a colon, falls back to the current hour and minute on the
        // same base, so the result is always an offset from Contants.NUM_TIME_START.
        if (TextUtils.isEmpty(time)) {
            return getCurDateHHss();
        }
        String[] times = time.split(":");
        if (times.length < 2) {
            return getCurDateHHss();
        }
        // Non-numeric parts throw NumberFormatException, which is not caught here. For "13:20" the
        // offset is (13 * 60 + 20) * 60 * 1000 = 48,000,000 ms added to the base; the int product
        // fits, since 23:59 gives 86,340,000.
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);
        return Contants.NUM_TIME_START + (hour * 60 + min) * 60 * 1000;
    }

    /**
     * 当前时分在基准日期上的时间戳
     *
     * @return long
     */
    private static long getCurDateHHss() {
        // Calendar.getInstance uses the device's default time zone; only hour and minute are kept,
        // so the result lines up with values from getTimestamp.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        return Contants.NUM_TIME_START + (hour * 60 + min) * 60 * 1000;
    }

    /**
     * 时间特化，格式为 13时20分
     *
     * @param time time
     * @return timeInMillis
     */
    public static long getTimestampChat(String time) {
        // Unlike getTimestamp, the fallback for empty or malformed input is a fixed literal
        // timestamp rather than the current time.
        if (TextUtils.isEmpty(time)) {
            return 1546304400000L;
        }
        // Removing 分 and splitting on 时 turns "13时20分" into ["13", "20"], which gives the same
        // 48,000,000 ms offset as "13:20".
        String[] times = time.replace("分", "").split("时");
        if (times.length < 2) {
            return 1546304400000L;
        }
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);
        return Contants.NUM_TIME_START + (hour * 60 + min) * 60 * 1000;
    }

    /**
     * 设置定时任务 选择的重复模式显示
     *
     * @param info    CreateTimingInfo
     * @param context Context
     * @return String
     */
    public static String getTaskItemTitle(CreateTimingInfo info, Context context) {
        // Without a command list there is nothing to describe, so the title is empty.
        CommandListInfo listInfo = info.getCommandList();
        if (listInfo == null) {
            return "";
        }
        // Weekly repetition is described by the chosen days, custom repetition by a begin-to-end
        // range, and any other mode by its RepeatMode name.
        if (listInfo.getRepetMode() == RepeatMode.WEEKDAY.getRepeatCode()) {
            return getWeeksInfo(listInfo.getWeeks());
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (listInfo.getRepetMode() == RepeatMode.CUSTOM.getRepeatCode()) {
                // A missing time shows as --; values longer than five characters lose their first
                // five, so only the rest of the stored time string is shown.
                String starTime = TextUtils.isEmpty(listInfo.getBeginTime()) ? "--" : listInfo.getBeginTime();
                String end = TextUtils.isEmpty(listInfo.getEndTime()) ? "--" : listInfo.getEndTime();
                stringBuilder.append(starTime.length() > 5 ? starTime.substring(5) : starTime)
                        .append(context.getString(R.string.to))
                        .append(end.length() > 5 ? end.substring(5) : end);
            } else {
                stringBuilder.append(RepeatMode.getNamByCode(listInfo.getRepetMode()).getRepeatName());
            }
            return stringBuilder.toString();
        }
    }

    /**
     * 根据选择的星期，返回文字描述
     *
     * @param weeks weeks
     * @return String
     */
    public static String getWeeksInfo(ArrayList<Integer> weeks) {
        // With no days selected, the generic weekly repeat name is returned instead of an empty
        // string.
        if (weeks == null || weeks.size() == 0) {
            return RepeatMode.WEEKDAY.getRepeatName();
        }
        // Sorting changes the caller's list in place; it is needed so the array comparisons below
        // and the joined text follow ascending day order.
        Collections.sort(weeks);
        int[] selDay = new int[weeks.size()];
        // Both branches build the same int array; the stream form is only used from API 24
        // onwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selDay = weeks.stream().mapToInt(Integer::valueOf).toArray();
        } else {
            for (int i = 0; i < weeks.size(); i++) {
                selDay[i] = weeks.get(i);
            }
        }
        // Special names are checked in order: one day gives its own name, exactly {6, 7} gives 周末,
        // exactly {1, 2, 3, 4, 5} gives 工作日, and any seven entries give 每天, decided by count
        // alone.
        if (weeks.size() == 1) {
            return WeeksTime.getNameByCode(weeks.get(0));
        } else if (weeks.size() == 2 && Arrays.equals(selDay, weekDay)) {
            return "周末";
        } else if (weeks.size() == 5 && Arrays.equals(selDay, workDay)) {
            return "工作日";
        } else if (weeks.size() == 7) {
            return "每天";
        }
        // Otherwise the day names are joined with 、 and the trailing separator is cut off, so [1,
        // 3] gives the two names with one separator between them.
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer day : weeks) {
            stringBuilder.append(WeeksTime.getNameByCode(day)).append("、");
        }
        return stringBuilder.substring(0, stringBuilder.lastIndexOf("、"));
    }

    /**
     * @param systemPageInfosList List<SystemPageInfo>
     * @param systemID            systemID
     * @param systemSerialNo      systemSerialNo
     * @param bootModePreference  bootModePreference
     * @param lowStandby          lowStandby
     * @param muteOperationSelect muteOperationSelect
     */
    public static void updateSystemState(List<SystemPageInfo> systemPageInfosList, int systemID,
                                         String systemSerialNo, String bootModePreference, int lowStandby, String
                                                 muteOperationSelect) {
        // Only the first entry whose id equals systemID is changed, in place; if none matches, the
        // list stays as it was.
        if (systemPageInfosList == null) {
            return;
        }
        for (SystemPageInfo systemPageInfo : systemPageInfosList) {
            if (systemPageInfo.getId() != systemID) {
                continue;
            }
            // The serial number is stored as the entry's system name.
            systemPageInfo.setSystemName(systemSerialNo);
            systemPageInfo.setBootModePreference(bootModePreference);
            systemPageInfo.setLowStandby(lowStandby);
            systemPageInfo.setMuteOperationSelect(muteOperationSelect);
            break;
        }
    }

    /**
     * 更新室内机状态
     *
     * @param innerInfos List<InnerInfo>
     */
    public static void updateInnerState(List<InnerInfo> innerInfos, InnerInfo newInfo) {
        // An entry matches only when both IMEI and sub code are equal; the first match takes
        // newInfo's data through copyInfo and the loop stops. A unit not already in the list is
        // not added.
        if (innerInfos == null || newInfo == null) {
            return;
        }
        for (InnerInfo innerInfo : innerInfos) {
            if (TextUtils.equals(innerInfo.getImei(), newInfo.getImei()) && TextUtils.equals(innerInfo
                    .getSubCode(), newInfo.getSubCode())) {
                innerInfo.copyInfo(newInfo);
                return;
            }
        }
    }

    /**
     * 更新室内机列表中的状态
     *
     * @param innerInfoList  InnerInfo
     * @param esdkUpdateInfo EsdkUpdateInfo
     */
    public static void updateInnerList(List<InnerInfo> innerInfoList, EsdkUpdateInfo esdkUpdateInfo) {
        if (innerInfoList == null) {
            return;
        }
        // getInfoByESDK skips entries whose IMEI differs from the update's MAC, so only the units
        // under that gateway change.
        for (InnerInfo innerInfo : innerInfoList) {
            getInfoByESDK(innerInfo, esdkUpdateInfo);
        }
    }

    /**
     * 缓存室内机关键数据转成
     *
     * @param newInfo InnerInfo
     * @return String
     */
    public static String copyDeviceToCmd(InnerInfo newInfo, ModeUtils.VRF_DEVICE_TYPE deviceType) {
        // Builds a command body from the cached unit's values and serialises it with GsonUtil; a
        // null unit or a type other than NEW_FAN and FULL_HEAT gives an empty string.
        if (newInfo == null) {
            return "";
        }
        if (deviceType == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN) {
            NewFanStateBody newFanState = new NewFanStateBody();
            newFanState.setImei(newInfo.getImei());
            newFanState.setSubCode(newInfo.getSubCode());
            newFanState.setControlMode(newInfo.getControlMode());
            newFanState.setSwitchStatus(newInfo.getSwitchStatus());
            newFanState.setWindSpeed(newInfo.getWindSpeed());
            newFanState.setMuteControl(newInfo.getMuteControl());
            // The model field is set from the branch's device type, not read from newInfo.
            newFanState.setModel(ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode());
            return GsonUtil.gsonString(newFanState);
        } else if (deviceType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT) {
            FullHeatStateBody fullHeatState = new FullHeatStateBody();
            fullHeatState.setImei(newInfo.getImei());
            fullHeatState.setSubCode(newInfo.getSubCode());
            fullHeatState.setControlMode(newInfo.getControlMode());
            fullHeatState.setSwitchStatus(newInfo.getSwitchStatus());

            fullHeatState.setWindSpeed(newInfo.getWindSpeed());
            // Full-heat bodies also carry the run mode, which the fresh-air fan body does not.
            fullHeatState.setRunMode(newInfo.getRunMode());

            fullHeatState.setMuteControl(newInfo.getMuteControl());

            fullHeatState.setModel(ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode());
            return GsonUtil.gsonString(fullHeatState);
        }
        return "";

    }

    /**
     * 从esdkUpdate缓存获取状态信息
     *
     * @param cacheSystem CacheSystem
     */
    public static void getSystemByEsdk(CacheSystem cacheSystem, EsdkUpdateInfo esdkUpdateInfo) {
        // The update applies only when its MAC equals this system's serial code; the show status
        // becomes 2 when online and 1 when offline.
        if (TextUtils.equals(cacheSystem.getImuSerialCode(), esdkUpdateInfo.getMac())) {
            Log.d("dev_test", "收到状态-系统状态处理：" + esdkUpdateInfo.toString());
            cacheSystem.setShowStatus(esdkUpdateInfo.isOnline() ? 2 : 1);
            if (esdkUpdateInfo.hasSystem()) {
                HashMap<String, String> map = esdkUpdateInfo.getSystemData();
                // A key missing from the system data leaves the cached value untouched; a value
                // that is not an integer is stored as 0.
                if (map.containsKey("bootModePreference")) {
                    cacheSystem.setBootModePreference(formatIntStatus(map.get("bootModePreference")));
                }
                if (map.containsKey("muteOperationSelect")) {
                    cacheSystem.setMuteOperationSelect(formatIntStatus(map.get("muteOperationSelect")));
                }
            }
        }
    }

    /**
     * 从esdkUpdate缓存获取状态信息
     *
     * @param innerInfo InnerInfo
     */
    public static void getInfoByESDK(InnerInfo innerInfo, EsdkUpdateInfo updateInfo) {
        // Matching is by IMEI only, so the online flag (1 or 0) is set for every unit on that
        // gateway, even when the update has no data for its sub code.
        if (TextUtils.equals(innerInfo.getImei(), updateInfo.getMac())) {
            Log.d("dev_test", "收到状态：" + updateInfo.toString());
            innerInfo.setOnLineStatus(updateInfo.isOnline() ? 1 : 0);
            // Per-unit data is keyed by sub code. Each field is overwritten only when its key is
            // present, so a partial update keeps the other cached values.
            if (updateInfo.hasInner(innerInfo.getSubCode())) {
                HashMap<String, String> map = updateInfo.getInner(innerInfo.getSubCode());
                if (map.containsKey("switchStatus")) {
                    innerInfo.setSwitchStatus(formatIntStatus(map.get("switchStatus")));
                }
                if (map.containsKey("tempSetting")) {
                    innerInfo.setTempSetting(formatDoubleStatus(map.get("tempSetting")));
                }
                if (map.containsKey("indoorTemp")) {
                    innerInfo.setIndoorTemp(formatDoubleStatus(map.get("indoorTemp")));
                }
                if (map.containsKey("windSpeed")) {
                    innerInfo.setWindSpeed(formatIntStatus(map.get("windSpeed")));
                }
                if (map.containsKey("runMode")) {
                    innerInfo.setRunMode(formatIntStatus(map.get("runMode")));
                }
                if (map.containsKey("sterilizeHealthStatus")) {
                    innerInfo.setHealthyFlag(formatIntStatus(map.get("sterilizeHealthStatus")));
                }
                // These two values are stored as the raw strings from the map, while the other
                // fields are parsed to int or double.
                if (map.containsKey("electricAuxiliaryHeatSwitch")) {
                    innerInfo.setElectricAuxiliaryHeatSwitch(map.get("electricAuxiliaryHeatSwitch"));
                }
                if (map.containsKey("online")) {
                    innerInfo.setOnline(formatIntStatus(map.get("online")));
                }
                if (map.containsKey("muteControl")) {
                    innerInfo.setMuteControl(map.get("muteControl"));
                }
                if (map.containsKey("indoorHumidity")) {
                    innerInfo.setIndoorHumidity(formatDoubleStatus(map.get("indoorHumidity")));
                }
                if (map.containsKey("formaldehyde")) {
                    innerInfo.setFormaldehyde(formatDoubleStatus(map.get("formaldehyde")));
                }
                if (map.containsKey("pm25")) {
                    innerInfo.setPm25(formatDoubleStatus(map.get("pm25")));
                }
            }
        }
    }

    /**
     * 从esdkUpdate缓存获取状态信息,判断数据变更
     *
     * @param newInfo InnerInfo
     */
    public static boolean updateInnerStatus(InnerInfo newInfo, EsdkUpdateInfo updateInfo) {
        // The snapshot must be taken before getInfoByESDK runs, because that call changes newInfo
        // in place; the result is whatever statusIsSmame reports when the snapshot is compared
        // with the updated object.
        InnerInfo oldInfo = new InnerInfo();
        oldInfo.copyStatus(newInfo);
        getInfoByESDK(newInfo, updateInfo);
        return oldInfo.statusIsSmame(newInfo);
    }

    /**
     * Any string that Integer.parseInt rejects, null included, yields 0 after the stack trace is
     * printed, so a bad value reads as state 0.
     */
    private static int formatIntStatus(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A string that cannot be parsed as a double yields 0 after the stack trace is printed.
     */
    private static double formatDoubleStatus(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 静音权限
     */
    static String getMuteControlStatus(EsdkUpdateInfo esdkUpdateInfo) {
        // A null mute control is treated as OFF, because switching on a null String throws
        // NullPointerException. Mutex maps to "1", Strong to "2", and every other value, OFF
        // included, to "0".
        switch (esdkUpdateInfo.getMuteControl() == null ? "OFF" : esdkUpdateInfo.getMuteControl()) {
            case "Mutex":
                return "1";
            case "Strong":
                return "2";
            case "OFF":
            default:
                return "0";
        }
    }

    /**
     * 同步Cookie
     */
    public static void setCookie(Context context, String url) {
        // A null context falls back to the application context.
        Context ctx = context == null ? CloudServerApplication.getContext() : context;
        // The stored cookie is one ;-separated string, with an empty default when none is saved.
        String cookie = new SDKPref_(ctx).cookie().getOr("");
        String second = getDomain(url);
        // Only whether a cookie exists is logged, not its value.
        LogUtils.i("cookie===>>" + !TextUtils.isEmpty(cookie));
        // Before API 21, CookieSyncManager has to be created here so that getInstance can be used
        // for syncing further down.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(ctx);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // If either the cookie or the host is missing, no cookie is set and only an error is
        // logged.
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(second)) {
            Logger.e("cookie 不能为null");
        } else {
            // Each piece is set on its own for the host, so a=1;b=2 gives two setCookie calls; the
            // store is then persisted with sync or flush, depending on the API level.
            String[] cookies = cookie.split(";");
            for (String value : cookies) {
                cookieManager.setCookie(second, value);
            }
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        }
    }

    /**
     * 获取url的域名
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            url = url.substring(0, url.indexOf("/"));
        }
        return url;
    }

    /**
     * 创建主题
     *
     * @return String
     */
    public static String createDeviceTopic(String imei,String subCode,boolean isVRF){
        // The topic is the plain concatenation of IMEI and sub code, with newVrf appended for VRF
        // devices: IMEI A and sub code 01 give A01newVrf.
        Log.e("dev_test","uniqueId="+imei+",millis="+subCode);
        if(isVRF){
            return  imei + subCode + "newVrf";
        }else{
            return   imei + subCode ;
        }
    }

    /**
     * 订阅设备
     *
     * @param devices
     * @param projectId
     */
    public static void subscribeDevice(String devices, String projectId) {
        // Nothing is sent when no access token is stored.
        String token = new SDKPref_(CloudServerApplication.getContext()).accessToken().getOr("");
        if (!TextUtils.isEmpty(token)) {
            // The request is a JSON object with userToken, dataSource (the devices string as
            // given) and projectId.
            Map<String, String> map = new HashMap<>();
            map.put("userToken", token);
            map.put("dataSource", devices);
            map.put("projectId", projectId);
            final String subString = new Gson().toJson(map);
            // The subscription runs on a new thread, and its success and failure callbacks only
            // log, so callers get no result back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ESDKManager.getInstance().subscribeDevices(subString, new EsdkCallback() {
                        @Override
                        public void success() {
                            Logger.e("subscribeDevice== success");
                        }

                        @Override
                        public void fail(ESDKError esdkError) {
                            Logger.e("subscribeDevice== fail!!!");
                        }
                    });
                }
            }).start();
        }
    }
}
