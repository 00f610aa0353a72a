/*
 * Declares the contract between the equipment-detail screen and its presenter. The presenter side
 * starts device requests: detail lookup, power switch, registration refresh, and single or batch
 * control. The view side receives the fetched device detail through getEquipment.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;

public interface EquipmentDetailContract {
    /**
     * Implemented by EquipmentDetailPresent, where each method starts an asynchronous request and
     * returns at once; outcomes arrive later through the view, toasts or dialogs.
     */
    interface Present  extends BasePresenter {
        /**
         * 根据注册获取设备详情
         *
         * @param deviceId 设备id
         */
        void setEquipmentDetail(String deviceId);

        /**
         * 设备开关在线
         *
         * @param path     请求路径
         * @param deviceId 设备号
         * @param power    开关状态
         */
        void setOffIsOnLine(String path, String deviceId, String power);

        /**
         * 刷新注册信息
         *
         * @param path     请求路径
         * @param deviceId 设备号
         */
        void setRegister(String path, String deviceId);
        /**
         * 设备控制指令
         */
        void setDevOperate(String deviceId, ControlBean control);
        /**
         * 设备控制指令
         */
        void setDevOperate(String deviceId, ControlBean control,boolean isShowToast);

        /**
         * 批量设备控制
         */
        void setBatchDevOpt(String deviceId, ControlBean control, String type);
    }
    /**
     * The view gets its presenter through setPresenter, which the presenter's constructor calls;
     * getEquipment is reached only after a successful detail lookup.
     */
    interface View extends BaseView<Present> {
        /**
         * 设备详情回调接口
         */
        void getEquipment(DetailEntity detailEntity);
    }
}
