/*
 * Callback interface that passes one boolean check state to an implementing view.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.imp;

public interface IGroupView {
    void changeCheckBtn(boolean isCheck);
}
