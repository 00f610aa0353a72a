/*
 * Pairs the picker's view and presenter: organization(id, tag) fetches the children of id, and the
 * view receives them with that same tag so it knows which list to fill.
 */
package com.galdarix.uhome.selfservicesupermarket.organization;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean;

public interface OrganizationContract {

    interface Present extends BasePresenter {

        void organization(String id, int tag);
    }

    interface View extends BaseView<Present> {

        void showOrganizationData(OrganizationBean bean, int tag);

    }
}
