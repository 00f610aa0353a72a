/*
 * Shows each fault record as a row with its inner-unit label, start time formatted to the minute
 * and a "code：name" line. The last row gets a 10dp bottom margin on its vertical line, and every
 * other row gets back that line's original margin.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpErrorInfo;

import java.text.SimpleDateFormat;

public class ErrorAdapter extends BaseQuickAdapter<PumpErrorInfo, BaseViewHolder> {

    public ErrorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PumpErrorInfo item) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_num, mContext.getString(R.string.pump_sub_inner, item.getSubCode()))
                .setText(R.id.tv_time, format.format(item.getStartTime()))
                .setText(R.id.tv_error_content, item.getFaultCode() + "：" + item.getFaultName());

        View view = helper.getView(R.id.view_v_line);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Rows are recycled, so the layout's original margin is saved in the tag the first time
        // the view is bound; later binds restore it from there.
        if (view.getTag() == null) {
            view.setTag(lp.bottomMargin);
        }
        // With 5 items, only position 4 gets dp2px(10); positions 0 to 3 get the saved margin
        // back, undoing any 10dp left by earlier reuse.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            lp.bottomMargin = ConvertUtils.dp2px(10);
        } else {
            lp.bottomMargin = (Integer) view.getTag();
        }
        view.setLayoutParams(lp);
    }
}
