/*
 * Lists messages with a type icon, an unread marker, a title, the text and a time, plus a check
 * box shown only in edit mode. Selection lives on each MsgEntity. getSelectedItem collects the ids
 * of selected entries, and dealMsg removes entries by id, so the same id list works with both.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.MsgListEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopMsgItemAdapter extends BaseQuickAdapter<MsgListEntity.MsgEntity, BaseViewHolder> {

    /**
     * Read on each bind; changing it takes effect only after a rebind.
     */
    private boolean showEdit;

    public ShopMsgItemAdapter(){
        super(R.layout.adapter_shop_msg_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListEntity.MsgEntity item) {
        // Outside edit mode, setGone removes the check box from the layout rather than just hiding
        // it.
        if (showEdit) {
            helper.setGone(R.id.cb_choose, true);
        } else {
            helper.setGone(R.id.cb_choose, false);
        }
        helper.setChecked(R.id.cb_choose, item.isUiSelected());
        // Week, month, quarter and year types share the energy icon. An unlisted type leaves the
        // recycled row's icon unchanged.
        switch (item.getMessageType()) {
            case MarketConstant.MSG_TYPE_GENERAL:
                helper.setImageResource(R.id.tv_msg_type, R.mipmap.icon_msg_user);
                break;
            case MarketConstant.MSG_TYPE_WEEK:
            case MarketConstant.MSG_TYPE_MONTH:
            case MarketConstant.MSG_TYPE_QUARTER:
            case MarketConstant.MSG_TYPE_YEAR:
                helper.setImageResource(R.id.tv_msg_type, R.mipmap.icon_msg_energy);
                break;
            case MarketConstant.MSG_TYPE_SYSTEM:
                helper.setImageResource(R.id.tv_msg_type, R.mipmap.icon_msg_system);
                break;
            default:
                break;
        }
        // Only an isRead value of 0 counts as unread; any other value hides the marker but keeps
        // its space.
        if (item.getIsRead() == 0) {
            helper.setVisible(R.id.im_new, true);
        } else {
            helper.setVisible(R.id.im_new, false);
        }

        helper.setText(R.id.tv_msg_title, item.getTypeName());
        helper.setText(R.id.tv_msg_info, item.getTitle());
        helper.setText(R.id.tv_date, item.getCreateTimeStr());
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    /**
     * Clears the selected flag on every message and rebinds; it does not reload or remove data.
     */
    public void refreshAllData() {
        for (MsgListEntity.MsgEntity msgEntity : getData()) {
            msgEntity.setUiSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns ids, not positions, in list order, and returns an empty list when nothing is
     * selected.
     */
    public List<Integer> getSelectedItem(){
        List<Integer> selectedItem = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            MsgListEntity.MsgEntity item = getData().get(i);
            if (item.isUiSelected()){
                selectedItem.add(item.getId());
            }
        }
        return selectedItem;
    }

    /**
     * Removes every loaded message whose id appears in list. Ids with no match are ignored, and an
     * empty list removes nothing but still rebinds. Example: ids [5, 9] checked against messages
     * 3, 5 and 7 remove only message 5.
     */
    public void dealMsg(List<Integer> list){
        List<MsgListEntity.MsgEntity> removedList = new ArrayList<>();
        for (int i : list) {
            for (MsgListEntity.MsgEntity entity : getData()) {
                if (entity.getId()==i){
                    removedList.add(entity);
                }
            }
        }
        getData().removeAll(removedList);
        notifyDataSetChanged();
    }

}
