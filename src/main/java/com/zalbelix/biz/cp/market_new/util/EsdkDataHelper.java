/*
 * Copies values from an EsdkPushState's AC state string map onto app models: a PanelStateEntity
 * for the panel, a plain map for group status, and an EquipInfoEntity for list rows. Each method
 * sets only the fields whose keys are present, so absent keys leave earlier values on the target
 * and a partial push updates a model in place. The panel and list copies also set online status
 * from the push unconditionally; the group copy does not. Keys are matched exactly against the
 * private constants below.
 */
package com.zalbelix.biz.cp.market_new.util;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.constant.FaultCodeEnum;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.PanelStateEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Esdk推送 设备状态信息 转换类
 */
public class EsdkDataHelper {

    /**
     * Key names as they appear in the pushed AC state map; each constant's value equals its name.
     */
    private static final String acType = "acType";
    private static final String errCode = "errCode"; //故障代码
    private static final String lockStatus = "lockStatus";
    private static final String switchStatus = "switchStatus";
    private static final String runMode = "runMode";
    private static final String windSpeed = "windSpeed";
    private static final String tempSetting = "tempSetting"; //设定温度
    private static final String indoorTemp = "indoorTemp"; //室内温度
    private static final String electricHeatingStatus = "electricHeatingStatus"; //电加热状态
    private static final String fourSidesWindDirection1 = "fourSidesWindDirection1";
    private static final String fourSidesWindDirection2 = "fourSidesWindDirection2";
    private static final String fourSidesWindDirection3 = "fourSidesWindDirection3";
    private static final String fourSidesWindDirection4 = "fourSidesWindDirection4"; //风向

    /**
     * 从Esdk推送的设备信息转PanelStateEntity
     *
     * @param acState 当次推送的设备信息
     * @param panel   要赋值的对象
     */
    public static void copyDeviceRealTimeState(EsdkPushState acState, PanelStateEntity panel) {
        // Only panel is null-checked here; acState is required to be non-null.
        if (panel == null) {
            return;
        }
        panel.setOnLineStatus(acState.getOnLineStatus());
        // Without an AC state, only onLineStatus changes and every other panel field keeps its
        // earlier value.
        if (acState.hasACState()) {
            HashMap<String, String> map = acState.getACState();

            if (map.containsKey(acType)) {
                panel.setAcType(map.get(acType));
            }

            if (map.containsKey(errCode)) {
                panel.setErrCode(map.get(errCode));

                // The raw code is stored and also turned into a readable name through
                // FaultCodeEnum.getMessage, so errCode and errName change together. A push without
                // errCode leaves both as they were.
                String errName = FaultCodeEnum.getMessage(map.get(errCode));
                panel.setErrName(errName);
            }

            if (map.containsKey(lockStatus)) {
                panel.setLockStatus(map.get(lockStatus));
            }

            // The test is containsKey rather than a null check, so a key present with a null value
            // still overwrites the field with null.
            if (map.containsKey(switchStatus)) {
                panel.setSwitchStatus(map.get(switchStatus));
            }

            if (map.containsKey(runMode)) {
                panel.setRunMode(map.get(runMode));
            }

            if (map.containsKey(electricHeatingStatus)) {
                panel.setElectricHeatingStatus(map.get(electricHeatingStatus));
            }

            if (map.containsKey(tempSetting)) {
                panel.setTempSetting(map.get(tempSetting));
            }

            if (map.containsKey(windSpeed)) {
                panel.setWindSpeed(map.get(windSpeed));
            }

            // The four wind direction values are copied independently, so one push may update some
            // directions and keep the others.
            if (map.containsKey(fourSidesWindDirection1)) {
                panel.setFourSidesWindDirection1(map.get(fourSidesWindDirection1));
            }
            if (map.containsKey(fourSidesWindDirection2)) {
                panel.setFourSidesWindDirection2(map.get(fourSidesWindDirection2));
            }
            if (map.containsKey(fourSidesWindDirection3)) {
                panel.setFourSidesWindDirection3(map.get(fourSidesWindDirection3));
            }
            if (map.containsKey(fourSidesWindDirection4)) {
                panel.setFourSidesWindDirection4(map.get(fourSidesWindDirection4));
            }
        }
    }

    /**
     * Writes the lock, switch, run mode, wind speed, set temperature and electric heating values
     * into the caller's map under the same key strings, overwriting any existing entries. acType,
     * errCode, indoorTemp, the wind directions and online status are not copied. The map must be
     * non-null and mutable.
     */
    public static void copyGroupStatus(EsdkPushState acState, Map<String, String> panel) {
        if (acState.hasACState()) {
            HashMap<String, String> map = acState.getACState();

            if (map.containsKey(lockStatus)) {
                panel.put("lockStatus", map.get(lockStatus));
            }

            if (map.containsKey(switchStatus)) {
                panel.put("switchStatus", map.get(switchStatus));
            }

            if (map.containsKey(runMode)) {
                panel.put("runMode", map.get(runMode));
            }

            if (map.containsKey(windSpeed)) {
                panel.put("windSpeed", map.get(windSpeed));
            }

            if (map.containsKey(tempSetting)) {
                panel.put("tempSetting", map.get(tempSetting));
            }

            if (map.containsKey(electricHeatingStatus)) {
                panel.put("electricHeatingStatus", map.get(electricHeatingStatus));
            }
        }
    }


    /**
     * 从Esdk推送的设备信息转EquipInfoEntity
     *
     * @param acState   当次推送的设备信息
     * @param equipment 要赋值的对象
     */
    public static void copyDeviceRealTimeStateToList(EsdkPushState acState, EquipInfoEntity equipment) {
        // Neither argument is null-checked here, so both are required. Online status is set even
        // when the push carries no AC state.
        equipment.setOnLineStatus(acState.getOnLineStatus());
        if (acState.hasACState()) {
            HashMap<String, String> map = acState.getACState();

            // List rows take only indoor temperature, lock, run mode and switch; this is the one
            // method that reads indoorTemp.
            if (map.containsKey(indoorTemp)) {
                equipment.setIndoorTemp(map.get(indoorTemp));
            }

            if (map.containsKey(lockStatus)) {
                equipment.setLockStatus(map.get(lockStatus));
            }

            if (map.containsKey(runMode)) {
                equipment.setRunMode(map.get(runMode));
            }

            if (map.containsKey(switchStatus)) {
                equipment.setSwitchStatus(map.get(switchStatus));
            }
        }
    }

}
