/*
 * Fills four text views from the FindOwnerResult extra: owner name, contact name, mobile number,
 * and a validity period in the form start-end.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_owner_formation_layout)
public class CostOwnerFormationActivity extends BaseActivity {

    @ViewById(R.id.tv_ownerName)
    TextView tv_ownerName;
    @ViewById(R.id.tv_ownerContact)
    TextView tv_ownerContact;
    @ViewById(R.id.tv_mobile)
    TextView tv_mobile;
    @ViewById(R.id.tv_date)
    TextView tv_date;

    @Extra
    FindOwnerResult findOwnerResult;

    @Override
    public void initUI() {
        // Any exception, including one thrown when findOwnerResult is null, is caught and printed.
        // The screen still opens, with only the fields set before the failure filled in.
        try {
            tv_ownerName.setText(findOwnerResult.getOwnerName());
            tv_ownerContact.setText(findOwnerResult.getOwnerContactName());
            tv_mobile.setText(findOwnerResult.getMobile());
            // The begin timestamp is formatted by stampToDateNYR, then every dash is replaced with
            // a slash so the range separator below stays distinct.
            String start =  CommonUtil.stampToDateNYR(String.valueOf(findOwnerResult.getBeginTime())).replace("-","/");
            // This default is shown when the end time is 0; any nonzero end time is formatted the
            // same way as the start.
            String end = "长期";
            if(findOwnerResult.getEndTime() != 0){
                end = CommonUtil.stampToDateNYR(String.valueOf(findOwnerResult.getEndTime())).replace("-","/");
            }
            tv_date.setText(start + "-" + end);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public String title() {
        return "业主信息";
    }
}
