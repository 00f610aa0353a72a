/*
 * Pairs the market list view with its presenter: the presenter's three request methods take an
 * endpoint path plus filters, and each result returns to the view as a SceneEntity through getData
 * or as a bare fail call.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;

public interface SceneContract {
    interface View extends BaseView<Present> {
        void getData(SceneEntity entity);

        void fail();

    }

    interface Present extends BasePresenter {
        void setData(String url, String marketId, String marketStatus, String marketName, String organizationId, int pageNo);

        void setMapData(String url, String marketName);

        void setShopDetailEquipmentListData(String url, String marketId);
    }
}
