/*
 * Lists control history records in a fixed layout, one row per record, showing the time, the
 * masked phone number and the message.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class SystemHistoryAdapter extends BaseQuickAdapter<SystemHistoryInfo, BaseViewHolder> {

    public SystemHistoryAdapter(@Nullable List<SystemHistoryInfo> data) {
        super(R.layout.adapter_system_ctrl_history,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemHistoryInfo item) {
        // createTime is passed to new Date as epoch milliseconds and formatted with the default
        // TimeUtils pattern; a null or empty message is shown as two dashes.
        helper.setText(R.id.tv_time, TimeUtils.date2String(new Date(item.getCreateTime())))
                .setText(R.id.tv_phone, CommonUtils.HideMobile(item.getMobile()))
                .setText(R.id.tv_detail,TextUtils.isEmpty(item.getMessage())?"--":item.getMessage());
    }
}
