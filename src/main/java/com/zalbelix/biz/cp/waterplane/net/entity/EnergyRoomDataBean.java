/*
 * Models the machine-room rated-data reply: data holds four lists, one per equipment kind, and
 * every list element shares the same seven rated fields through a common base class. The four
 * subclasses add nothing, so they differ only in type, which keeps the lists apart at compile time
 * while one routine can read any of them as RatedBean.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

/**
 * The rated data of a project's machine room: hosts, freezing and cooling pumps, cooling towers.
 */
public class EnergyRoomDataBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HostRatedInfosBean> hostRatedInfos;
        private List<FreezePumpRatedsBean> freezePumpRateds;
        private List<CoolPumpRatedsBean> coolPumpRateds;
        /**
         * Nothing in this class assigns these lists, so each stays null unless the parser fills
         * it, and callers check before iterating.
         */
        private List<CoolingTowerRatedsBean> coolingTowerRateds;

        public List<HostRatedInfosBean> getHostRatedInfos() {
            return hostRatedInfos;
        }

        public List<FreezePumpRatedsBean> getFreezePumpRateds() {
            return freezePumpRateds;
        }

        public List<CoolPumpRatedsBean> getCoolPumpRateds() {
            return coolPumpRateds;
        }

        public List<CoolingTowerRatedsBean> getCoolingTowerRateds() {
            return coolingTowerRateds;
        }

        /** What the server rates of each machine. */
        public static class RatedBean {
            private String deviceBrand;
            private String deviceModel;
            private String deviceNum;
            private String formPower;
            private String formColdAmount;
            private String imageUrl;
            private String produceTime;

            public String getDeviceBrand() {
                return deviceBrand;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public String getDeviceNum() {
                return deviceNum;
            }

            public String getFormPower() {
                return formPower;
            }

            public String getFormColdAmount() {
                return formColdAmount;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getProduceTime() {
                return produceTime;
            }
        }

        /**
         * The subclasses carry no fields of their own; the type only marks which list an entry
         * came from.
         */
        public static class HostRatedInfosBean extends RatedBean {
        }

        public static class FreezePumpRatedsBean extends RatedBean {
        }

        public static class CoolPumpRatedsBean extends RatedBean {
        }

        public static class CoolingTowerRatedsBean extends RatedBean {
        }
    }
}
