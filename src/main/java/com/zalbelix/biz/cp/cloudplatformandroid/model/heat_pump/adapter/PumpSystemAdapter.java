/*
 * Shows each inner unit as a card with its name, its power state and the set and current
 * return-water temperatures followed by a smaller ℃ sign. It also shows a fault marker and two
 * icons. The icons start at the heating images and are overridden in turn: first by cooling mode,
 * then by switched off, then by offline. The last matching rule wins.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.HtmlTagHandler;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.PumpControlMode;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class PumpSystemAdapter extends BaseQuickAdapter<PumpInnerInfo, BaseViewHolder> {

    /**
     * Computed once when the adapter is created; it sets the size of the ℃ sign inside the custom
     * tag.
     */
    private int size = ConvertUtils.dp2px(10);
    /**
     * The custom tag is read by the HtmlTagHandler created for "myfont" in convert; Html.fromHtml
     * alone would not apply the size.
     */
    private String unitFont = "<myfont size='" + size + "px'>℃</myfont>";

    public PumpSystemAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, PumpInnerInfo item) {

        HtmlTagHandler tagHandler = new HtmlTagHandler("myfont");
        Spanned tagTemp = null;
        //设定温度为0时显示占位符
        if (TextUtils.equals("0", item.getControllerSetBackwaterTemp())) {
            // The "——" placeholder keeps the ℃ suffix, so a set value of "0" reads as a dash
            // followed by the unit.
            tagTemp = Html.fromHtml("——" + unitFont, null, tagHandler);
        } else {
            tagTemp = Html.fromHtml(item.getControllerSetBackwaterTemp() + unitFont, null, tagHandler);
        }

        helper.setText(R.id.tv_title, item.getImuName())
                .setText(R.id.tv_run_mode, ModeUtils.STATUS.ON.name().equals(item.getControllerSwitch()) ? R.string.power_on : R.string.power_off)
                .setText(R.id.tv_set_temp, tagTemp)
                .setText(R.id.tv_temp, Html.fromHtml(item.getBackwaterTempAir() + unitFont, null, tagHandler))
                .setVisible(R.id.iv_error, item.getIsImuFault() == 1);

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageView ivMode = helper.getView(R.id.iv_mode);

        int modeResId = R.drawable.system_hot;
        int iconResId = R.drawable.pump_device;

        // Only Cold changes the mode icon; every other mode keeps system_hot.
        switch (PumpControlMode.getMode(item.getControllerModel())) {
            case Cold:
                modeResId = R.drawable.system_cool;
                break;
        }

        if (ModeUtils.STATUS.OFF.name().equals(item.getControllerSwitch())) {
            modeResId = R.drawable.system_off;
            iconResId = R.drawable.pump_device_off;
        }

        // Checked last so offline wins over both the mode and the switch state; it also replaces
        // the power text set above with the offline label.
        if (ModeUtils.STATUS.OFF.name().equals(item.getOnLineStatus())) {
            modeResId = R.drawable.system_offline;
            helper.setText(R.id.tv_run_mode, R.string.setting_offline);
            iconResId = R.drawable.pump_device_off;
        }
        ivIcon.setImageResource(iconResId);
        ivMode.setImageResource(modeResId);
    }
}
