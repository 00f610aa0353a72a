/*
 * Lists equipment rows that show either a power toggle or a selection checkbox, depending on group
 * mode. convert binds each EquipInfoEntity and picks one of three toggle styles from its online
 * status and from RolesType.isCanControl applied to its lock status. A tap on the toggle flips the
 * row's switchStatus locally, redraws the row, and then passes the new state to the presenter
 * given through setPresenter. updateItemState merges pushed device state into the row with the
 * same MAC, and showGroupList switches mode and clears every selection.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.constant.RolesType;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.presenter.SendCmdPresenter;
import com.zalbelix.biz.cp.market_new.util.EsdkDataHelper;

import java.util.LinkedHashMap;

public class AllEquipmentListAdapter extends BaseQuickAdapter<EquipInfoEntity, BaseViewHolder> {

    /**
     * Decides which set of views convert shows: the toggle, its backing view and the image on one
     * side, or the select checkbox on the other.
     */
    private boolean showGroup;
    private SendCmdPresenter presenter;

    public boolean isShowGroup() {
        return showGroup;
    }
    public void setPresenter(SendCmdPresenter presenter) {
        this.presenter = presenter;
    }

    public AllEquipmentListAdapter() {
        super(R.layout.item_new_group_layout);
    }

    /**
     * A status counts only when it is exactly "ON"; null or any other string means offline or off.
     * The lock status goes through Boolean.parseBoolean, so only "true" in any case is locked, and
     * null or "1" is read as false.
     */
    @Override
    protected void convert(BaseViewHolder holder, EquipInfoEntity item) {

        holder.setText(R.id.shop_group_title, item.getDeviceName());
        holder.setText(R.id.shop_group_shop, item.getShopName());
        holder.setText(R.id.shop_group_address, item.getShopAddress());
        holder.setGone(R.id.toggleButton_btn, !(showGroup));
        holder.setGone(R.id.toggleButton_view, !(showGroup));
        holder.setGone(R.id.shop_group_image, !(showGroup));
        holder.setGone(R.id.shop_group_select, showGroup);
        holder.setChecked(R.id.shop_group_select, item.isUiSelected());

        boolean isOnline = "ON".equals(item.getOnLineStatus());
        boolean isOn = "ON".equals(item.getSwitchStatus());
        if (isOnline) {
            if (RolesType.isCanControl(Boolean.parseBoolean(item.getLockStatus()))) {
                setControlUIByPower(holder, isOn);
            } else {
                setNotControlUIByPower(holder, isOn);
            }
        } else {
            setOfflineUI(holder);
        }
        // The listener captures isOn from this bind, so a tap on an ON row sends "OFF".
        // updateItemUI then rebinds the row, so the next tap sees the new state.
        holder.getView(R.id.toggleButton_btn).setOnClickListener(v -> {
            String newState = isOn ? "OFF" : "ON";
            updateItemUI(holder.getLayoutPosition(), item, newState);
            sendCmd(item.getDeviceMac(), newState);
        });
    }

    private void updateItemUI(int pos, EquipInfoEntity entity, String newStatus) {
        entity.setSwitchStatus(newStatus);
        setData(pos, entity);
    }

    /**
     * 网络请求控制接口
     */
    private void sendCmd(String mac, String status) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("switchStatus", status);
        if (presenter != null) {
            presenter.sendCommand(mac, params);
        }
    }


    private void setControlUIByPower(BaseViewHolder holder, boolean isOn) {
        holder.getView(R.id.toggleButton_btn).setEnabled(true);
        holder.setImageResource(R.id.toggleButton_btn, isOn ? R.drawable.bg_toggle_bt_checked : R.drawable.bg_toggle_bt_normal);
    }

    /**
     * A row that cannot be controlled keeps a disabled toggle but still shows an "on" device with
     * its own image, so power stays visible.
     */
    private void setNotControlUIByPower(BaseViewHolder holder, boolean isOn) {
        holder.getView(R.id.toggleButton_btn).setEnabled(false);
        holder.setImageResource(R.id.toggleButton_btn, isOn ? R.drawable.bg_toggle_bt_enable : R.drawable.bg_toggle_bt_normal);
    }

    private void setOfflineUI(BaseViewHolder holder) {
        holder.getView(R.id.toggleButton_btn).setEnabled(false);
        holder.setImageResource(R.id.toggleButton_btn, R.drawable.bg_toggle_bt_normal);
    }

    /**
     * 更新推送数据到列表
     */
    public void updateItemState(EsdkPushState pushData) {
        if (pushData == null) {
            return;
        }
        // Finds the first row whose MAC equals the pushed MAC; -1 means no row matches and the
        // push is ignored.
        int pos = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getDeviceMac().equals(pushData.getMac())) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return;
        }
        EquipInfoEntity entity = getData().get(pos);
        EsdkDataHelper.copyDeviceRealTimeStateToList(pushData, entity);
        getData().set(pos, entity);
        // Adapter positions count header views, so with one header the data index 2 refreshes
        // adapter row 3.
        notifyItemChanged(pos + getHeaderLayoutCount());
    }

    /**
     * Clears selections both when entering and when leaving group mode, then redraws every row so
     * visibility and checkbox state change together.
     */
    public void showGroupList(boolean visible) {
        showGroup = visible;
        for (EquipInfoEntity entity : getData()) {
            entity.setUiSelected(false);
        }
        notifyDataSetChanged();
    }
}
