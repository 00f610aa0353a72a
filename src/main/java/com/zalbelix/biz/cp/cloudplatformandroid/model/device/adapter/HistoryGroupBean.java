/*
 * Holds one header row of the history list, a time in milliseconds and a phone number, as an
 * expandable item whose children are HistoryChildBean rows; NewHistoryAdapter binds it with its
 * title layout and toggles its expansion on click.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 历史记录父Bean
 *
 */
public class HistoryGroupBean extends AbstractExpandableItem<HistoryChildBean> implements MultiItemEntity {
    public long getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }

    private long time;
    private String phone;

    public HistoryGroupBean(@NonNull long time, @NonNull String phone) {
        this.time = time;
        this.phone = phone;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int getItemType() {
        // Type 0 matches NewHistoryAdapter.TYPE_LEVEL_0, which uses the title layout.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }


}
