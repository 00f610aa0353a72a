/*
 * Two-level expandable list of operation history built on the library's multi-item adapter. The
 * view type of each item chooses its layout: type 0 is a group header cast to HistoryGroupBean,
 * showing a masked phone number, a time and an arrow. Type 1 is a child cast to HistoryChildBean,
 * showing the operation details. Tapping a header calls the base adapter's expand or collapse,
 * which inserts or removes the children below that header.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.HistoryChildBean;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.HistoryGroupBean;
import com.zalbelix.biz.cp.cloudservermodel.utils.CommonUtils;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

import java.util.Date;
import java.util.List;

public class PumpHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The item types must line up with the bean classes, because convert casts by type; a type 0
     * item that is not a HistoryGroupBean throws ClassCastException.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public PumpHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_pump_history_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_pump_history_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                HistoryGroupBean bean = (HistoryGroupBean) item;
                // bean.getTime() is taken as epoch milliseconds. An expanded header switches to a
                // background rounded only on top, and its arrow flips to point up.
                helper.setText(R.id.tv_phone, CommonUtils.HideMobile(bean.getPhone()))
                        .setImageResource(R.id.iv_icon, !bean.isExpanded() ? R.drawable.ic_down_arrow : R.drawable.ic_up)
                        .setText(R.id.tv_time, TimeUtils.date2String(new Date(bean.getTime())))
                        .setBackgroundRes(R.id.lly_item, bean.isExpanded() ? R.drawable.shape_dialog_ios_top_round : R.drawable.shape_dialog_ios);

                // The position is read when the tap happens, not at bind time, because expanding
                // or collapsing shifts the positions of the rows below.
                helper.itemView.setOnClickListener(v -> {
                    int position = helper.getAdapterPosition();
                    LogHelper.e("click title " + position + "\t bean.isExpanded()" + bean.isExpanded());
                    // Toggles based on the bean's current state; the `true` argument asks the base
                    // adapter to animate the change.
                    if (bean.isExpanded()) {
                        collapse(position, true);
                    } else {
                        expand(position, true);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                HistoryChildBean item1 = (HistoryChildBean) item;

                String operate = item1.getOperationType();
                // Turns a null operation type into an empty string so the text view never shows
                // "null".
                operate = TextUtils.isEmpty(operate) ? "" : operate;

                // Compares the raw operation type against the literal; when it matches, model,
                // temperature and wind speed show "- -" placeholders instead of values.
                if (TextUtils.equals(item1.getOperationType(), "关机")) {
                    helper.setText(R.id.tv_power, operate)
                            .setText(R.id.tv_model, "- -")
                            .setText(R.id.tv_temperature, "- -")
                            .setText(R.id.tv_temp_text, R.string.pump_set_back_water_temp)
                            .setText(R.id.tv_windspeed, "- -")
                            .setGone(R.id.rl_wind_speed, false)
                            .setGone(R.id.view_line, false)
                            .setGone(R.id.lly_other, true);
                } else {
                    // Both branches apply the same visibility: the wind-speed row and the line are
                    // hidden and the lly_other section is shown.
                    helper.setText(R.id.tv_model, item1.getModel())
                            .setText(R.id.tv_power, operate)
                            .setText(R.id.tv_temp_text, R.string.pump_set_back_water_temp)
                            .setText(R.id.tv_temperature, item1.getTemperature() + mContext.getString(R.string.celsius))
                            .setText(R.id.tv_windspeed, item1.getWindspeed())
                            .setGone(R.id.rl_wind_speed, false)
                            .setGone(R.id.view_line, false)
                            .setGone(R.id.lly_other, true);
                }
                break;
            default:
                break;
        }
    }
}
