/*
 * Binds a flat list of history rows to four layouts chosen by each item's type: type 0 rows are
 * HistoryGroupBean headers, and types 1 to 3 are HistoryChildBean rows that show different sets of
 * fields. Clicking a header calls the adapter's expand or collapse, which adds the group's
 * children below it or removes them. Every child type checks the operation type first: when it
 * equals "关机", the lly_other block is hidden and only the power text is filled, plus control mode
 * for types 1 and 2.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.utils.CommonUtils;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

import java.util.Date;
import java.util.List;

/**
 * 历史记录adpter
 *
 */

public class NewHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item view types; each is registered with a layout in the constructor and must equal what the
     * matching item's getItemType returns, as HistoryGroupBean does with 0.
     */
    public static final int TYPE_LEVEL_0 = 0;//title
    public static final int TYPE_LEVEL_1 = 1;//acMode
    public static final int TYPE_LEVEL_2 = 2;//fan
    public static final int TYPE_LEVEL_3 = 3;//heat_exchange

    public NewHistoryAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_LEVEL_0, R.layout.item_history_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_history_child);
        addItemType(TYPE_LEVEL_2, R.layout.item_history_child_new_fan);
        addItemType(TYPE_LEVEL_3, R.layout.item_history_child_heat_exchanger);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The casts below assume type 0 items are HistoryGroupBean and types 1 to 3 are
        // HistoryChildBean; any other pairing throws ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final HistoryGroupBean historyGroup = (HistoryGroupBean) item;
                // getTime is read as epoch milliseconds and formatted by TimeUtils.date2String;
                // the arrow icon and the background shape follow the expanded state.
                helper.setText(R.id.tv_phone, CommonUtils.HideMobile(historyGroup.getPhone()))
                        .setImageResource(R.id.iv_icon, historyGroup.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down_arrow)
                        .setText(R.id.tv_time, TimeUtils.date2String(new Date(historyGroup.getTime())))
                        .setBackgroundRes(R.id.lly_item, historyGroup.isExpanded() ? R.drawable.shape_dialog_ios_top_round : R.drawable.shape_dialog_ios);

                // The listener is replaced on every bind and reads the position at click time,
                // because expanding or collapsing an earlier group shifts the later rows.
                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    LogHelper.e("click title " + pos + "\t bean.isExpanded()" + historyGroup.isExpanded());
                    if (historyGroup.isExpanded()) {
                        collapse(pos, true);
                    } else {
                        expand(pos, true);

                    }
                });
                break;
            case TYPE_LEVEL_1:
                HistoryChildBean historyChild = (HistoryChildBean) item;
                String operationType = historyChild.getOperationType();
                // Null or empty becomes "", so the power text is never null; the comparison below
                // still uses the raw value, which gives the same result.
                operationType = TextUtils.isEmpty(operationType) ? "" : operationType;
                if (TextUtils.equals(historyChild.getOperationType(), "关机")) {
                    // setGone with false hides lly_other, so power-off rows show only the power
                    // and control-mode texts.
                    helper.setText(R.id.tv_power, operationType)
                            .setText(R.id.tv_remote_lock, historyChild.getControlMode())
                            .setGone(R.id.lly_other, false);
                } else {
                    // Temperature gets a ℃ suffix only when the model is not "送风" and the value is
                    // neither empty nor "--"; for example "26" becomes "26℃", while any value with
                    // model "送风" shows "--".
                    String temperature = !TextUtils.equals("送风", historyChild.getModel()) && !TextUtils.isEmpty(historyChild.getTemperature()) && !TextUtils.equals("--", historyChild.getTemperature()) ? historyChild.getTemperature() + "℃" : "--";
                    // Empty direct-blowing and up/down wind angle values show "--"; the other
                    // fields are set as returned.
                    helper.setText(R.id.tv_model, historyChild.getModel())
                            .setText(R.id.tv_clear, historyChild.getHealthyFlag())
                            .setText(R.id.tv_power, operationType)
                            .setText(R.id.tv_temperature, temperature)
                            .setText(R.id.tv_windspeed, historyChild.getWindspeed())
                            .setText(R.id.tv_remote_lock, historyChild.getControlMode())
                            .setText(R.id.tv_one_key_blow, TextUtils.isEmpty(historyChild.getDirectBlowing()) ? "--" : historyChild.getDirectBlowing())
                            .setText(R.id.tv_wind_all_around, TextUtils.isEmpty(historyChild.getUpDownWindAngle()) ? "--" : historyChild.getUpDownWindAngle())
                            .setGone(R.id.lly_other, true);
                }
                break;
            case TYPE_LEVEL_2:
                historyChild = (HistoryChildBean) item;
                operationType = historyChild.getOperationType();
                operationType = TextUtils.isEmpty(operationType) ? "" : operationType;
                if (TextUtils.equals(historyChild.getOperationType(), "关机")) {
                    helper.setText(R.id.tv_power, operationType)
                            .setText(R.id.tv_remote_lock, historyChild.getControlMode())
                            .setGone(R.id.lly_other, false);
                } else {
                    // Type 2 shows only power, wind speed and control mode.
                    helper.setText(R.id.tv_power, operationType)
                            .setText(R.id.tv_windspeed, historyChild.getWindspeed())
                            .setText(R.id.tv_remote_lock, historyChild.getControlMode())
                            .setGone(R.id.lly_other, true);
                }
                break;
            case TYPE_LEVEL_3:
                historyChild = (HistoryChildBean) item;
                operationType = historyChild.getOperationType();
                operationType = TextUtils.isEmpty(operationType) ? "" : operationType;
                // Type 3 power-off rows set only the power text, without control mode.
                if (TextUtils.equals(historyChild.getOperationType(), "关机")) {
                    helper.setText(R.id.tv_power, operationType)
                            .setGone(R.id.lly_other, false);
                } else {
                    // Type 3 shows power, model and wind speed.
                    helper.setText(R.id.tv_power, operationType)
                            .setText(R.id.tv_model, historyChild.getModel())
                            .setText(R.id.tv_windspeed, historyChild.getWindspeed())
                            .setGone(R.id.lly_other, true);
                }
                break;
        }
    }


}
