/*
 * Wraps a device attribute update: an online flag plus attrs, an ordered map from unit keys to
 * each unit's attribute-name-to-value map. Keys take the form prefix, underscore, index. Only the
 * has* checks guard against a missing attrs map, so call hasInner or hasSystem before getInner or
 * getSystemData.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkBaseBean;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class EsdkUpdateInfo extends EsdkBaseBean {

    private static final String MULTI_TYPE_OUT= "GNPH0VG8BFPHN8S9";//外机
    private static final String MULTI_TYPE_INNER= "JGF6CFOTBWQ495N5";//内机

    private boolean online;
    private LinkedHashMap<String, HashMap<String, String>> attrs;

    public LinkedHashMap<String, HashMap<String, String>> getAttrs() {
        return attrs;
    }

    public void setAttrs(LinkedHashMap<String, HashMap<String, String>> attrs) {
        this.attrs = attrs;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public HashMap<String, String> getInner(String sub){
        // For sub "2", the lookup key is MULTI_TYPE_INNER followed by "_2".
        return attrs.get(MULTI_TYPE_INNER + "_" + sub);
    }

    public boolean hasInner(String sub){
        return attrs != null && attrs.containsKey(MULTI_TYPE_INNER + "_" + sub);
    }

    /**
     * 是否有系统数据
     */
    public boolean hasSystem(){
        // The system entry key is the inherited type id, upper-cased, with the suffix "_0".
        return attrs != null && attrs.containsKey(getTypeId().toUpperCase() + "_0");
    }


    /**
     * 获取系统数据
     */
    public HashMap<String, String> getSystemData(){
        return attrs.get(getTypeId().toUpperCase() + "_0");
    }

    @Override
    public String toString() {
        return "EsdkUpdateInfo{" +
                "online=" + online +
                ", attrs=" + attrs +
                '}';
    }
}
