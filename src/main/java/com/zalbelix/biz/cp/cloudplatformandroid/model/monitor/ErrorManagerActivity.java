/*
 * Shows the details of one fault received as JSON, with a dialog for dialing a service number and
 * a link from the system name to that system's monitor screen. initData parses the extra after
 * injection. initUI fills the views and builds the dialog only when that parse produced a fault,
 * and the click handler relies on both.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ErrorInfo;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 出错管理界面
 */

@EActivity(R.layout.activity_error_manager)
public class ErrorManagerActivity extends BaseActivity {
    @Extra
    String errorStr;
    @Extra
    long projectId;

    /**
     * True when launched from ErrorListActivity; it gates opening the system monitor.
     */
    @Extra
    boolean isOpenFromList;

    private DialogUtils.AlertTwoDialog mCallPhone;

    @ViewById(R.id.tv_error_name)
    TextView tvErrorName;
    @ViewById(R.id.tv_system)
    TextView tvSystem;
    @ViewById(R.id.tv_device_type)
    TextView tvDeviceType;
    @ViewById(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewById(R.id.tv_xiangMu)
    TextView tv_xiangMu;
    @ViewById(R.id.ll_reason)
    LinearLayout ll_reason;
    @ViewById(R.id.tv_gzyy)
    TextView tv_gzyy;


    private ErrorInfo mErrorInfo;

    @AfterExtras
    void initData() {
        if (TextUtils.isEmpty(errorStr)) {
            // finish only schedules closing, so the parse below still runs, and initUI then skips
            // setup if no fault came out.
            finish();
        }
        mErrorInfo = GsonUtils.fromJson(errorStr, ErrorInfo.class);
    }

    @Override
    public void initUI() {
        // Leaves every field and the dialog unset when the extra gave no fault.
        if (mErrorInfo == null) {
            return;
        }
        initViews();
        initDialog();
    }

    private void initViews() {
        tvErrorName.setText(mErrorInfo.getFaultDefinition());
        tvSystem.setText(mErrorInfo.getSystemName());
        tvDeviceType.setText(mErrorInfo.getDeviceType());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

        // SimpleDateFormat.format accepts a Long and treats it as epoch milliseconds in the
        // device's time zone.
        tvStartTime.setText(simpleDateFormat.format(Long.valueOf(mErrorInfo.getFaultStartTime())));
        // The project name comes from preferences under "PROJECT_NAME", not from the fault.
        tv_xiangMu.setText(SPUtils.getInstance().getString("PROJECT_NAME"));

        // The reason row is hidden when the fault has no reason text.
        if(!TextUtils.isEmpty(mErrorInfo.getFaultReason())){
            ll_reason.setVisibility(View.VISIBLE);
            tv_gzyy.setText(mErrorInfo.getFaultReason());
        }else {
            ll_reason.setVisibility(View.GONE);
        }
    }

    private void initDialog() {

        mCallPhone = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.error_service_phone))
                .setMessage(getString(R.string.error_service_phone_num))
                .setNegativeButton(R.string.cancel, v -> {

                })
                .setPositiveButton(R.string.determine, v -> {
                    // Dials the same number that the dialog shows as its message.
                    PhoneUtils.dial(getString(R.string.error_service_phone_num));
                }).createDialogWithTwoBtn();
        mCallPhone.setMessageColor(ContextCompat.getColor(this, R.color.text_gray_3));
        mCallPhone.setSize(18);
    }

    @Click({R.id.btn_connect, R.id.tv_system})
    void showConnectDialog(View view) {

        switch (view.getId()) {
            case R.id.btn_connect:
                // mCallPhone exists only if initDialog ran, which needs a parsed fault.
                mCallPhone.show();
                break;
            case R.id.tv_system:
                if (isOpenFromList) {
                    MonitorInfoActivity_.intent(ErrorManagerActivity.this)
                            .projectId(projectId)
                            .systemId(Long.valueOf(mErrorInfo.getSystemId()))
                            .imuCode(mErrorInfo.getImuCode())
                            .systemName(mErrorInfo.getSystemName())
                            .start();
                }
                // Closes this screen whether or not the monitor was opened.
                finish();
                break;
        }
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public String title() {
        // The title is a fixed string rather than a resource.
        return "故障详情";
    }
}
