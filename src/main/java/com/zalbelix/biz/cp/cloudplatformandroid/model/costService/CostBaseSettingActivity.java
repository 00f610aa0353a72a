/*
 * Screen showing a product's basic charging settings. Once the UI is initialised, queryInfoList
 * sends mProductId to the server. On success it writes the fixed-charge toggle, the fixed fee and
 * the two thresholds into the views. The CostBaseSettingActivity_ subclass binds the view fields
 * and reads mProductId from the launching intent, so neither is set by this class itself.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.QueryInfoResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cost_base_setting_layout)
public class CostBaseSettingActivity extends BaseActivity {

    @ViewById(R.id.tv_balanceReminderThreshold)
    TextView tv_balanceReminderThreshold;

    @ViewById(R.id.tv_shutdownThreshold)
    TextView tv_shutdownThreshold;

    @ViewById(R.id.lly_fixed_charge)
    View lly_fixed_charge;

    @ViewById(R.id.switch_fixed)
    ImageView switch_fixed;

    @ViewById(R.id.tv_fixed_charge)
    TextView tv_fixed_charge;

    @Extra
    String mProductId;

    @Override
    public void initUI() {
        // Fetches the settings right away, so mProductId must already hold the value from the
        // intent extra; a missing extra leaves it null, and null is sent as it is.
        queryInfoList();
    }

    public void queryInfoList(){
        Loading.show(this);
        NetRequestUtil.queryInfoList(mProductId, new NewBaseObserver<BaseResult<QueryInfoResult>>() {
            @Override
            public void onSuccess(BaseResult<QueryInfoResult> result) {
                // Loading is closed first in both callbacks, so the indicator does not stay up
                // whether the request succeeds or fails.
                Loading.close();
                QueryInfoResult infoResult = result.getData();
                if (infoResult!=null){
                    int status = infoResult.getFixedStatus();
                    // Only status 1 counts as enabled; any other value, for example 0 or 2, shows
                    // the normal toggle, writes "0" as the fee and hides the fixed-charge row.
                    boolean isCheck = 1==status;
                    switch_fixed.setImageResource(isCheck?R.drawable.bg_toggle_bt_checked:R.drawable.bg_toggle_bt_normal);
                    tv_fixed_charge.setText(isCheck?""+infoResult.getFixedFee():"0");
                    lly_fixed_charge.setVisibility(isCheck?View.VISIBLE:View.GONE);
                    // A zero threshold is written as the literal "0", and any other value is
                    // concatenated into text as the getter returns it; the shutdown threshold
                    // below follows the same rule.
                    if (infoResult.getBalanceReminderThreshold()==0){
                        tv_balanceReminderThreshold.setText("0");
                    }else{
                        tv_balanceReminderThreshold.setText(""+infoResult.getBalanceReminderThreshold());
                    }
                    if (infoResult.getShutdownThreshold()==0){
                        tv_shutdownThreshold.setText("0");
                    }else{
                        tv_shutdownThreshold.setText(""+infoResult.getShutdownThreshold());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure no view is touched, so the fields keep whatever the layout defines.
                Loading.close();
            }
        });
    }

    @Override
    public String title() {
        return "基础设置";
    }
}
