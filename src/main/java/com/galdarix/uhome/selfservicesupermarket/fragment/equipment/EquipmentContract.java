/*
 * Pairs the device screen view, which receives an EquipmentEntity through its getEquipment
 * callback, with a presenter. The presenter requests paged device lists by status, a list filtered
 * by bind state, removal of one DeviceListBean, a password check for a DeviceListBean and a shop
 * check.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;

/**
 * Contract between the device screens (dashboard, list by state, unbind) and their presenter.
 */
public interface EquipmentContract {
    interface View extends BaseView<Present> {
        void getEquipment(EquipmentEntity entity);
    }

    interface Present extends BasePresenter {
        void setEquipmentList(String status, int page);

        void setEquipmentListRemove(String status, int page, String bindState);

        void setEquipmentRemove(EquipmentEntity.DeviceListBean deviceListBean);

        void setIsHaveShop();

        void checkPsw(String password, EquipmentEntity.DeviceListBean deviceListBean);
    }
}
