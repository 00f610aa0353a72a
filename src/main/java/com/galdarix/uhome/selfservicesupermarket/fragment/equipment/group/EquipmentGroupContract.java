/*
 * Pairs the view and presenter for device group management. The presenter loads a group's devices
 * and sends power commands, and the view receives the device list and a result string.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;

public interface EquipmentGroupContract {

    //分组管理的View
    interface View extends BaseView<Present> {
        void getEquipmentGroupList(EquipmentEntity equipmentEntity);

        void setResult(String result);
    }

    //分组管理的Present
    interface Present extends BasePresenter {

        void setEquipmentGroupList(String status);

        /**
         * i selects the command; EquipmentGroupPresent maps 0, 1 and 2 to request fields.
         */
        void setDeviceGroupOpt(String deviceIds, int i);

        void setDeviceGroupOptOne(String deviceIds, int i, String status);
    }
}
