/*
 * Entry screen for an energy-saving check. It requests the progress of the application and, if
 * none is found, enables the apply button. If an application already exists, it opens the
 * application detail screen and closes itself. Pressing the button starts type selection, and a
 * result code of 2 from that flow also closes this screen.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyProgressBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_energy_saving)
public class EnergySavingActivity extends BaseActivity {

    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;

    @ViewById(R.id.button_next)
    Button buttonNext;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    @Click(R.id.button_next)
    public void next() {
        // Request code 0; onActivityResult closes this screen when the flow it starts returns
        // result code 2.
        EnergyTypeSelectActivity_.intent(this).startForResult(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are added after super.onCreate, before the layout's views are used in
        // init().
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @AfterViews
    public void init() {
        textviewTitle.setText(com.zalbelix.biz.cp.waterplane.R.string.string_free_energy_title);
        loadDate();
    }

    private void loadDate() {

        // Shown before the request; both callbacks close it.
        Loading.show(this);
        NetUtils.requestFromUrlByJson(NetUtils.URL_ENERGY_DETECTION_PROGRESS, null, EnergyProgressBean.class, new RequestCallback<EnergyProgressBean>() {
            @Override
            public void onSuccess(EnergyProgressBean energyProgressBean) {
                Loading.close();
                // No data, or an order status of "-1", means nothing has been applied yet, so the
                // apply button is enabled. Any other status, for example "0", takes the else
                // branch.
                if (energyProgressBean.getData() == null || "-1".equals(energyProgressBean.getData().getOrderStatus())) {
                    buttonNext.setText(com.zalbelix.biz.cp.waterplane.R.string.string_free_energy_apply_button);
                    buttonNext.setEnabled(true);
                } else {
                    buttonNext.setText(com.zalbelix.biz.cp.waterplane.R.string.string_energy_applied);
                    // Removes the drawables and padding so the disabled label is shown on its own.
                    buttonNext.setCompoundDrawables(null, null, null, null);
                    buttonNext.setPadding(0, 0, 0, 0);
                    buttonNext.setEnabled(false);
                    // Opens the detail screen and finishes this one, so Back from the details does
                    // not return here.
                    EnergyApplyDetailActivity_.intent(EnergySavingActivity.this).start();
                    finish();
                }
            }

            @Override
            public void onFail(String e) {
                Loading.close();
                // On failure the button shows an error label and stays disabled, so no application
                // can be started from this screen.
                buttonNext.setText(com.zalbelix.biz.cp.waterplane.R.string.string_energy_applied_error);
                buttonNext.setCompoundDrawables(null, null, null, null);
                buttonNext.setPadding(0, 0, 0, 0);
                buttonNext.setEnabled(false);
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 closes this screen; RESULT_CANCELED (0), for example after Back,
        // keeps it open.
        if (resultCode == 2) {
            finish();
        }
    }
}
