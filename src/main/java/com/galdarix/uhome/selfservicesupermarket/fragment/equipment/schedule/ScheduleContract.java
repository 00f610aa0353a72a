/*
 * Defines the contract between the schedule presenter and its screens: one Present interface
 * serves both View, which receives a device's rule list, one rule or a rule id, and GroupView,
 * which receives group schedule data.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleGroupBean;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;

import java.util.List;

/**
 * contract
 */
public interface ScheduleContract {
    interface Present extends BasePresenter {

        /**
         * The caller picks the endpoint path; ScheduleActivity passes the deleteRule path here.
         */
        void saveAndDeleteTiming(RegisterEntity entity, String url);

        void deleteGroupTiming(RegisterEntity entity);

        void getGroupSchedule();

        void getScheduleByGroupId(String groupId);

        void bindScheduleDevs(String deviceId, String groupId);

        void getRuleDetailById(String deviceId, String ruleId);

        void getRuleDetailList(String deviceId);

        void saveSchedules(String deviceId, String groupId, String name, String begin, String end, String repeat, String opt, boolean tag);

        void save(String deviceId, String id, String name, String begin, String end, String repeat, String opt, boolean tag);
    }

    interface View extends BaseView<Present> {

        /**
         * ScheduleActivity leaves setRuleId and setRuleDetail empty and uses only
         * setRuleDetailList.
         */
        void setRuleId(String ruleId);

        void setRuleDetailList(List<ScheduleBean> list);

        void setRuleDetail(ScheduleBean bean);
    }

    /**
     * Shares the Present type with View, so a single presenter interface covers both rule and
     * group screens.
     */
    interface GroupView extends BaseView<Present> {
        void setScheduleGroupData(ScheduleGroupBean scheduleGroupBean);
    }
}
