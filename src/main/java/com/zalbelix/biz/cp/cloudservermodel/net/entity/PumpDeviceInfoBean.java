/*
 * Response bean for pump device info: data holds a PumpDeviceInfo that pairs one ImuInfo with a
 * list of SubInfo entries, both stored and returned as given.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ImuInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SubInfo;

import java.util.List;

public class PumpDeviceInfoBean extends BaseResultBean {

    private PumpDeviceInfo data;

    public PumpDeviceInfo getData() {
        return data;
    }

    public void setData(PumpDeviceInfo data) {
        this.data = data;
    }

    /**
     * Both members are null until set, so callers iterating subInfoList must check for null first.
     */
    public static class PumpDeviceInfo {

        private ImuInfo imuInfo;
        private List<SubInfo> subInfoList;

        public ImuInfo getImuInfo() {
            return imuInfo;
        }

        public void setImuInfo(ImuInfo imuInfo) {
            this.imuInfo = imuInfo;
        }

        public List<SubInfo> getSubInfoList() {
            return subInfoList;
        }

        public void setSubInfoList(List<SubInfo> subInfoList) {
            this.subInfoList = subInfoList;
        }
    }

}
