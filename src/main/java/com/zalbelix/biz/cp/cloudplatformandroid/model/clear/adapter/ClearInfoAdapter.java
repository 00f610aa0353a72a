/*
 * Renders one row per cleanable system: its name, a status text or a progress bar, and a name
 * label that can be selected. It also answers whether every selectable row is selected. Rows whose
 * systemStatus or ifCleanStatus is 0 are left out of selection in the binding and in both checks.
 * cleanStatus 1 and -1 make a row unselectable.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.clear.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearSystemInfo;

import java.text.DecimalFormat;

public class ClearInfoAdapter extends BaseQuickAdapter<ClearSystemInfo, BaseViewHolder> {

    public ClearInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns false as soon as an eligible row with cleanStatus 0, 2 or 3 is unselected; eligible
     * rows with other statuses are not checked here. It then defers to isCanSelect, so an empty
     * list, or one where every eligible row is in status 1 or -1, reports false rather than true.
     */
    public boolean isSelectAll() {
        for (ClearSystemInfo info : getData()) {
            if (info.getIfCleanStatus() == 0 || info.getSystemStatus() == 0) {
                continue;
            }
            if ((info.getCleanStatus() == 0 || info.getCleanStatus() == 2 || info.getCleanStatus() == 3) && !info.isSelect()) {
                return false;
            }
        }
        return isCanSelect();
    }

    /**
     * True when at least one row has both status fields non-zero and a cleanStatus other than 1 or
     * -1. Any other value, including ones that convert binds through its default branch, counts as
     * selectable.
     */
    public boolean isCanSelect() {
        for (ClearSystemInfo info : getData()) {
            if (info.getIfCleanStatus() == 0 || info.getSystemStatus() == 0) {
                continue;
            }
            if (info.getCleanStatus() == 1 || info.getCleanStatus() == -1) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClearSystemInfo item) {
        boolean showInfo;
        boolean showProgress;
        String info = "";
        double progress = 0;
        boolean canSelect = true;
        switch (item.getCleanStatus()) {
            case 1:
                showInfo = false;
                showProgress = true;
                canSelect = false;
                info = "启动中";
                try {
                    // statusInfo is read as a fraction, so "0.456" gives 45.6 and the label
                    // "45.6%". If it does not parse, progress stays 0 and the label keeps the text
                    // set just above.
                    progress = Double.parseDouble(item.getStatusInfo());
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    info = decimalFormat.format(progress * 100) + "%";
                } catch (Exception ignored) {

                }
                break;
            case 2:
                showInfo = true;
                showProgress = false;
                canSelect = true;
                info = item.getStatusInfo();
                break;
            case 3:
                showInfo = true;
                showProgress = false;
                canSelect = true;
                info = item.getStatusInfo();
                if ("1".equals(info)) {
                    info = "已完成";
                    showInfo = false;
                    showProgress = true;
                }
                // Status 3 always draws a full bar, even when the plain text view is shown instead
                // of the bar.
                progress = 1;
                break;
            case -1:
                showInfo = false;
                showProgress = true;
                canSelect = false;
                info = "启动中";
                break;
            default:
                showInfo = false;
                showProgress = false;
                canSelect = true;
                break;
        }
        // Applied after the switch so it overrides any clean status. When both fields are 0, the
        // systemStatus label wins.
        if (item.getSystemStatus() == 0 || item.getIfCleanStatus() == 0) {
            showInfo = true;
            showProgress = false;
            canSelect = false;
            if (item.getSystemStatus() == 0) {
                info = "离线";
            } else {
                info = "系统不支持";
            }
        }
        // Both text views receive the same label. The visibility flags decide whether it appears
        // as plain status text or inside the progress bar.
        helper.setText(R.id.tv_name, item.getSystemName())
                .setText(R.id.tv_info, info)
                .setText(R.id.tv_progress_num, info)
                .setGone(R.id.tv_info, showInfo)
                .setGone(R.id.rl_progress, showProgress)
        ;
        View viewFg = helper.getView(R.id.view_fg);
        TextView viewName = helper.getView(R.id.tv_name);
        viewName.setSelected(item.isSelect());
        viewName.setEnabled(canSelect);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewFg.getLayoutParams();
        // The fill scales against a 116dp track with a 20dp minimum once any progress exists.
        // Progress 0.1 gives about 11.6dp and is raised to 20dp, while 0 leaves zero width.
        int gapWidth = (int) (ConvertUtils.dp2px(116) * progress);
        if (gapWidth < ConvertUtils.dp2px(20) && progress != 0) {
            gapWidth = ConvertUtils.dp2px(20);
        }

        layoutParams.width = gapWidth;
        viewFg.setLayoutParams(layoutParams);

    }
}
