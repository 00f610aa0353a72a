package com.zalbelix.biz.cp.waterplane_new.activity;

import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Tells the user that the licence (the IoT data card) of a module has expired: its data and
 * control stay closed until the licence is renewed through the service hotline.
 */
@EActivity(R.layout.activity_expire)
public class ExpireActivity extends BaseActivity {

    @Extra
    String imuSerialCode;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.textview_imu)
    TextView textviewImu;

    @AfterViews
    void init() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_expire_title));
        textviewImu.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_expire_imu, imuSerialCode == null ? "" : imuSerialCode));
    }

    @Click(R.id.left_icon)
    void exit() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
