/*
 * Defines the pairing for the personal center screen: a presenter that loads the profile, saves a
 * mail address and checks for shops, and a view that receives the loaded profile.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;

public interface MyContract {

    interface Present extends BasePresenter {

        /**
         * 获取个人信息
         */
        void setMyData();

        /**
         * 发送邮箱
         */
        void sendMail(String expressNum, String mail);

        /**
         * 判断是否有开通商铺
         */
        void setIsHaveShop();

    }

    interface View extends BaseView<Present> {

        /**
         *  返回个人信息
         */
        void getMyData(MyEntity myData);

    }

}
