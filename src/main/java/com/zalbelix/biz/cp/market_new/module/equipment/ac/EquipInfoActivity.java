/*
 * Shows the details of one device received through the intent extra "device" and lets the user
 * rename it through an input dialog. A rename is sent as a full PostParamEntity through the
 * presenter's bindDevice call, and bindResult then updates the shown name only on success.
 * mOldName and mNewName track the name across that round trip. Every back action goes through
 * exit, which returns the result code 981 with a "deviceName" extra. That extra is empty when no
 * rename was submitted and holds the name in params otherwise.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.DevicePanelParams;
import com.zalbelix.biz.cp.market_new.entity.PostParamEntity;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.presenter.EquipmentPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.EquipBindView;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

public class EquipInfoActivity extends BaseActivity implements EquipBindView {

    private AppCompatTextView tv_device_name;
    private AppCompatTextView tv_device_type;
    private AppCompatTextView tv_device_mac;
    private AppCompatTextView tv_device_version;
    private DevicePanelParams params;
    private EquipmentPresenter mPresent;

    //保存旧名字，用于退出时判断是是否修改成功
    private String mOldName;
    /**
     * Set as soon as a rename is submitted, before the request returns; bindResult copies it into
     * params only on success.
     */
    private String mNewName;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_equip_info;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("产品信息");
        // The order matters: params and the views must exist before refreshUI reads params and
        // fills the text views, and the presenter must exist before any rename click reaches
        // updateDeviceName.
        getDataFromIntent();
        initView();
        initPresenter();
        refreshUI();
    }

    private void getDataFromIntent(){
        if (getIntent()!=null){
            // The Serializable under key "device"; when it is absent, params stays null and
            // refreshUI leaves every field blank.
            params = (DevicePanelParams) getIntent().getExtras().getSerializable("device");
        }
    }

    private void initView(){
        tv_device_name = findViewById(R.id.equip_info_name);
        tv_device_type = findViewById(R.id.equip_info_type);
        tv_device_mac = findViewById(R.id.equip_info_mac);
        tv_device_version = findViewById(R.id.equip_info_ver);
    }

    private void initPresenter(){
        mPresent = new EquipmentPresenter(this);
        mPresent.setModel(EquipmentModel.getInstance());
    }

    private void refreshUI(){
        if (params!=null){
            // Both names start equal, so exit reports no change unless a rename is later
            // submitted.
            mOldName = params.getDeviceName();
            mNewName = params.getDeviceName();
            tv_device_name.setText(params.getDeviceName());
            tv_device_type.setText(getDeviceType(params.getDeviceType()));
            tv_device_mac.setText(params.getDeviceMac());
            tv_device_version.setText(params.getDeviceVersion());
        }
        EquipInfoActivity activity = this;
        tv_device_name.setOnClickListener(view -> {
            new AlertDialog(this)
                    .builder()
                    .setTitle("提示")
                    .setMsg("请输入设备名称")
                    .setTextHint("设备名称最多8位")
                    .setTextType(1)
                    .setTextLength()
                    .setEditShow(true)
                    .setNegativeButton("取消", v -> {
                    })
                    .setPositiveButton("确定", v -> {
                        // An empty result from AlertDialog.tt() stops here with a toast, so no
                        // request is sent.
                        if (AlertDialog.tt().isEmpty()){
                            ActivityUtils.toast(activity,"设备名称不能为空");
                            return;
                        }
                        updateDeviceName(AlertDialog.tt());
                    })
                    .show();
        });

    }

    /**
     * Copies every other field from params, so the request differs from the stored device only in
     * its name; the bind user comes from the "pref_userId" preference.
     */
    private void updateDeviceName(String name){
        PostParamEntity entity = new PostParamEntity();
        mNewName = name;
        entity.setDeviceName(mNewName);
        entity.setDeviceType(params.getDeviceType());
        entity.setDeviceMac(params.getDeviceMac());
        entity.setDeviceVersion(params.getDeviceVersion());
        entity.setShopId(params.getShopId());
        entity.setFrequency(String.valueOf(params.getDeviceFre()));

        entity.setBindUser(PreferencesUtils.getString(this,"pref_userId"));
        mPresent.bindDevice(entity);
    }


    /**
     * "2" and "1" map to their two fixed labels; any other value, null included, gets the "其他设备"
     * fallback label.
     */
    private String getDeviceType(String deviceType){
        if ("2".equals(deviceType)){
            return "风管机";
        }else {
            if ("1".equals(deviceType)){
                return "嵌入机";
            }else {
                return "其他设备";
            }
        }
    }


    /**
     * On failure params keeps its old name, so the label and exit's extra both still carry the
     * previous name.
     */
    @Override
    public void bindResult(boolean isSuccess, String code, String msg) {
        if (isSuccess){
            params.setDeviceName(mNewName);
            tv_device_name.setText(params.getDeviceName());
        }else {
            ToastUtils.showShort("修改失败");
        }
    }

    @Override
    protected boolean backPress() {
        // The header back and the hardware back key both end in exit, so a result is always set
        // before the screen finishes.
        exit();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Example: with old name "A" and a successful rename to "B", the names differ and the extra is
     * "B". With no rename, both are "A" and the extra is "". If a rename was submitted but failed,
     * the names differ and the extra carries the unchanged name from params.
     */
    private void exit(){
        boolean isUnchanged = mOldName.equals(mNewName);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("deviceName",isUnchanged ? "" : params.getDeviceName());
        intent.putExtras(bundle);
        EquipInfoActivity.this.setResult(981,intent);
        finish();
    }

    /**
     * Tips and loading signals from the presenter are ignored here.
     */
    @Override
    public void showTips(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
