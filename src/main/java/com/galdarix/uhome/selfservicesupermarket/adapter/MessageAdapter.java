/*
 * Binds message rows and switches the list between normal and select mode. convert reads the
 * shared showSelectBtn flag, which changes only in notifyDataLayoutChanged, and that method then
 * rebinds every row.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity.MessageListBean, BaseViewHolder> {
    private boolean showSelectBtn;

    public MessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageEntity.MessageListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageEntity.MessageListBean item) {
        // The red dot shows only for state "0"; setVisible hides it without freeing its space.
        holder.setVisible(R.id.message_red, item.getState().equals("0") ? true : false);
        holder.setText(R.id.message_title, item.getTitle());
        holder.setText(R.id.message_time, item.getTime());
        holder.setText(R.id.message_conetnt, item.getContent());
        holder.setGone(R.id.message_select, showSelectBtn);
        holder.setChecked(R.id.message_select, item.isSelect());
        // The checkbox takes the tap from its row; the fragment selects as for a row tap.
        holder.addOnClickListener(R.id.message_select);
    }

    /**
     * Leaving select mode clears every message's select flag, so the next select mode starts with
     * none checked. The full refresh then rebinds all rows to show or hide the checkbox.
     */
    public void notifyDataLayoutChanged(boolean isShow) {
        this.showSelectBtn = isShow;
        if (!showSelectBtn) {
            for (MessageEntity.MessageListBean dataBean : mData) {
                dataBean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isShowSelectBtn() {
        return showSelectBtn;
    }

}
