/*
 * Holds the shared list of chosen indoor-unit status entries; screens add to it, clear it or
 * replace it. getEncryptList groups the entries by area in the order areas are first met, and
 * turns each area's unit numbers into one string with EncryptUtils.encrypt. With
 * AndroidAnnotations' Singleton scope, one instance serves the whole app, so each screen sees the
 * others' changes.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

import com.zalbelix.biz.cp.waterplane.multiple.utils.EncryptUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.MultiRealStatusResultBean;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The indoor units chosen for control (one instance for the app).
 */
@EBean(scope = EBean.Scope.Singleton)
public class MultiDeviceManager {
    private List<MultiRealStatusResultBean.DataBean> dataBeanList = new ArrayList<>();

    public void clean() {
        dataBeanList.clear();
    }

    public void addData(MultiRealStatusResultBean.DataBean bean) {
        dataBeanList.add(bean);
    }

    public List<MultiRealStatusResultBean.DataBean> getDataBeanList() {
        // Returns the live list, so changes a caller makes to it change the shared selection.
        return dataBeanList;
    }

    public void setDataBeanList(List<MultiRealStatusResultBean.DataBean> list) {
        // Copies the argument, so later changes to the caller's list do not reach this one. A null
        // argument makes the ArrayList constructor throw a NullPointerException.
        dataBeanList = new ArrayList<>(list);
    }

    public int size() {
        return dataBeanList.size();
    }

    /** Area -> the area's chosen unit numbers (1 to 64) as 16 hex digits (EncryptUtils). */
    public Map<String, String> getEncryptList() {
        // Example: units A1, B3, A2 give A -> [1, 2] and then B -> [3]. Duplicate unit numbers are
        // kept.
        Map<String, List<Integer>> byArea = new LinkedHashMap<>();
        for (MultiRealStatusResultBean.DataBean bean : dataBeanList) {
            List<Integer> nos = byArea.get(bean.getArea());
            if (nos == null) {
                nos = new ArrayList<>();
                byArea.put(bean.getArea(), nos);
            }
            nos.add(bean.getDeviceNO());
        }
        Map<String, String> ret = new LinkedHashMap<>();
        for (Map.Entry<String, List<Integer>> e : byArea.entrySet()) {
            ret.put(e.getKey(), EncryptUtils.encrypt(e.getValue()));
        }
        return ret;
    }
}
