/*
 * Shows the details of one system identified by the imuCode extra, fetched in initUI through
 * NetRequestUtil.getSystemDetail while a loading indicator is shown. A successful response fills
 * the text views and keeps the result for the update action. The online text comes from the
 * caller's extra, not from the response. The update button is shown only when the status is "1",
 * and tapping it opens the manual OTA upgrade flow with the stored content and id.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.OTAUpgradeUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.SystemDetailResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_system_detail)
public class SystemDetailActivity extends BaseActivity {
    @ViewById(R.id.tv_update)
    TextView tv_update;
    @ViewById(R.id.tv_name_imu)
    TextView tv_name_imu;
    @ViewById(R.id.tv_device_type)
    TextView tv_device_type;
    @ViewById(R.id.tv_inner_num)
    TextView tv_inner_num;
    @ViewById(R.id.tv_out_num)
    TextView tv_out_num;
    @ViewById(R.id.tv_version)
    TextView tv_version;
    @ViewById(R.id.tv_update_time)
    TextView tv_update_time;
    @ViewById(R.id.tv_update_info)
    TextView tv_update_info;
    @ViewById(R.id.tv_online)
    TextView tv_online;
    @Extra
    String imuCode;
    @Extra
    String online;

    /**
     * Set by updateUI and read by gotoUpdate.
     */
    private SystemDetailResult result;

    @Override
    public void initUI() {
        getData();
    }

    private void getData() {
        Loading.show(this);
        NetRequestUtil.getSystemDetail(imuCode, new NewBaseObserver<BaseResult<SystemDetailResult>>() {
            @Override
            public void onSuccess(BaseResult<SystemDetailResult> resultBean) {
                // The indicator is closed on both paths; a null data payload leaves the views as
                // laid out.
                Loading.close();
                if (resultBean.getData() != null) {
                    updateUI(resultBean.getData());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Loading.close();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void updateUI(SystemDetailResult result) {
        this.result = result;
        tv_name_imu.setText(result.getSystemName() + "-" + result.getImuSerialCode());
        tv_online.setText(online);
        tv_device_type.setText(result.getDeviceType());
        // Counts are shown with a unit suffix appended to the number.
        tv_inner_num.setText(result.getInnerMachineNum() + "台");
        tv_out_num.setText(result.getExternalNum() + "台");
        tv_version.setText(result.getVersion());
        // Any status other than "1", including null, hides the update button.
        tv_update.setVisibility("1".equals(result.getStatus()) ? View.VISIBLE : View.GONE);
        tv_update_time.setText(result.getUpdateTime());
        tv_update_info.setText(result.getContent());
    }

    @Click(R.id.tv_update)
    void gotoUpdate() {
        // Passes the content and id of the detail stored by updateUI.
        OTAUpgradeUtil.showOTAManualUpgrade(this, result.getContent(), result.getId(), true);
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public String title() {
        return "系统详情";
    }
}
