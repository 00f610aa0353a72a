/*
 * Binds device rows for a group screen, each with a power toggle, and switches into a select mode
 * that swaps the toggle and image for a checkbox. A toggle tap calls the presenter's
 * setDeviceGroupOptOne with the device ID, a 0 or 1 chosen by the power state, and the
 * organization ID. That ID comes from setOrganizationIDAdapter, so it should be set before rows
 * can be tapped. notifyDataLayoutChanged flips select mode and rebinds every row.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.EquipmentGroupContract;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

import java.util.List;

public class NewGroupListAdapter extends BaseQuickAdapter<EquipmentEntity.DeviceListBean, BaseViewHolder> {

    private boolean showSelectBtn;
    /**
     * Sent with each toggle tap; it stays null until setOrganizationIDAdapter is called.
     */
    private String organizationID;
    private EquipmentGroupContract.Present mPresent;

    public NewGroupListAdapter(@Nullable List<EquipmentEntity.DeviceListBean> data, EquipmentGroupContract.Present mPresent) {
        super(R.layout.item_new_group_content, data);
        this.mPresent = mPresent;
    }

    public void setOrganizationIDAdapter(String organizationID) {
        this.organizationID = organizationID;
    }

    @Override
    protected void convert(BaseViewHolder holder, final EquipmentEntity.DeviceListBean item) {
        holder.setText(R.id.shop_group_title, item.getDeviceName());
        holder.setText(R.id.shop_group_shop, item.getMarketName());
        holder.setText(R.id.shop_group_address, item.getAddr());
        holder.setGone(R.id.shop_group_select, showSelectBtn);
        holder.setGone(R.id.toggleButton_btn, !showSelectBtn);
        holder.setGone(R.id.shop_group_image, !showSelectBtn);
        holder.setChecked(R.id.shop_group_select, item.isSelect());
        ((CheckBox) (holder.getView(R.id.shop_group_select))).setClickable(false);

        // Every branch sets a toggle listener, so a recycled row never keeps the listener of the
        // device it showed before.
        if ("N".equals(item.getOnline())){
            holder.setOnClickListener(R.id.toggleButton_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.toast(mContext, "设备离线不能操作");
                }
            });
            // Offline rows still show the power state, but with their own icons, and their
            // listener only shows a toast.
            if ("Y".equals(item.getPowerOn())) {
                holder.setBackgroundRes(R.id.toggleButton_btn, R.mipmap.shut_guanli_on);
            }else {
                holder.setBackgroundRes(R.id.toggleButton_btn, R.mipmap.shut_off);
            }
        }else {
            //落在在线
            if ("Y".equals(item.getPowerOn())) {
                holder.setBackgroundRes(R.id.toggleButton_btn, R.mipmap.shut_on);
                // With power "Y" a tap sends 0; with any other power value the else branch sends
                // 1.
                holder.setOnClickListener(R.id.toggleButton_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresent.setDeviceGroupOptOne(item.getDeviceId(), 0, organizationID);
                    }
                });
            }else {
                holder.setBackgroundRes(R.id.toggleButton_btn, R.mipmap.shut_guanred_off);
                holder.setOnClickListener(R.id.toggleButton_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresent.setDeviceGroupOptOne(item.getDeviceId(), 1, organizationID);
                    }
                });
            }
        }
    }

    /**
     * Leaving select mode clears all select flags so rows come back unchecked next time.
     * notifyDataSetChanged then rebinds every row to swap the checkbox and the toggle.
     */
    public void notifyDataLayoutChanged(boolean isShow) {
        this.showSelectBtn = isShow;
        if (!showSelectBtn) {
            for (EquipmentEntity.DeviceListBean dataBean : mData) {
                dataBean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isShowSelectBtn() {
        return showSelectBtn;
    }
}
