/*
 * Shows one sub-device's specs: mode, system number, rated COP, max output power in kW, max
 * operating current in A, and rated cooling and heating power as "cold/hot kW". Data can arrive
 * before or after the views exist, so both setSubInfo and the after-views hook call setUI, which
 * does nothing until both are present.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SubInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pump_device_info)
public class DeviceInfoFragment extends BaseSupportFragment {
    @ViewById(R.id.tv_mode)
    TextView tvMode;
    @ViewById(R.id.tv_system_num)
    TextView tvSystemNum;
    @ViewById(R.id.tv_cop)
    TextView tvCop;
    @ViewById(R.id.tv_output)
    TextView tvOutput;
    @ViewById(R.id.tv_running)
    TextView tvRunning;
    @ViewById(R.id.tv_workload)
    TextView tvWorkload;

    private SubInfo subInfo;

    public void setSubInfo(SubInfo subInfo) {
        this.subInfo = subInfo;
        setUI();
    }

    @AfterViews
    void initUI() {
        setUI();
    }

    private void setUI() {
        // tvMode stands for all the views, since they are bound and cleared together. If
        // setSubInfo runs before the fragment has a view, it returns here and the values appear
        // once initUI runs.
        if (subInfo == null || tvMode == null) {
            return;
        }
        tvMode.setText(subInfo.getDisplayModel());
        tvSystemNum.setText(subInfo.getSystemNum());
        tvCop.setText(subInfo.getRatedCop());
        tvOutput.setText(subInfo.getMaxOutputPower() + "kW");
        tvRunning.setText(subInfo.getMaxOperatCurrent() + "A");
        // For example, cold 12.5 and hot 14 are shown as 12.5/14kW.
        tvWorkload.setText(subInfo.getRatedColdPower() + "/" + subInfo.getRatedHotPower() + "kW");
    }
}
