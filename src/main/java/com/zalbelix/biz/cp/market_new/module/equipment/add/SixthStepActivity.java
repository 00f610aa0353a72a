/*
 * Collects a device name and a frequency type, checks them, and forwards them with the ids from
 * the previous step to SeventhStepActivity. initUI calls USdkUtil.stop after setting up the views.
 * It fills the name field with a default built from the device id and wires up the next and clear
 * buttons. Both the back key and backPress show an exit dialog that can return to the home screen.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.util.USdkUtil;

//第六步，设定名称
public class SixthStepActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnSevenNext;
    private CleanEditView mInputEquipmentName;
    private RadioGroup rg_frequency;
    private View bt_clear;
    /**
     * These default to empty strings and are replaced by the intent extras in initView;
     * getStringExtra yields null for a missing extra.
     */
    private String id = "";
    private String uPlusId = "";
    private String deviceVersion = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sixth_step;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        initView();

        USdkUtil.stop();
    }

    private void initView() {
        Log.e("添加设备流程：", "设备添加第六步开始");
        mInputEquipmentName = findViewById(R.id.input_equipment_name);
        // The field's own clear button is hidden; the six_step_name_clear view clears the text
        // instead, in onClick.
        mInputEquipmentName.setShowClearBt(false);
        rg_frequency = findViewById(R.id.six_step_fre_rg);
        bt_clear = findViewById(R.id.six_step_name_clear);
        bt_clear.setOnClickListener(this);
        mBtnSevenNext=findViewById(R.id.btn_seven_next);
        mBtnSevenNext.setOnClickListener(this);

        setHeaderText("第六步");
        if (getIntent() != null) {
            id = getIntent().getStringExtra("selectedDeviceId");
            uPlusId = getIntent().getStringExtra("uPlusId");
            deviceVersion = getIntent().getStringExtra("deviceVersion");
            if (!TextUtils.isEmpty(id)) {
                // The default name is the word for air conditioner followed by the id's last four
                // characters, so an id ending in A1B2 gives 空调A1B2.
                mInputEquipmentName.setText("空调"+id.substring(id.length()-4,id.length()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_seven_next) {
            // The checks run in order: empty, longer than 15 characters, then Util.stringFilter,
            // and only the first failure is shown; a 16-character name stops at the length check.
            String name = mInputEquipmentName.getText().toString().trim();//获取输入框的值
            if (name.isEmpty()) {
                ActivityUtils.toast(this, "请输入设备名称");
            } else if (name.length() > 15) {
                ActivityUtils.toast(this, "设备名称不能大于15个字符");
            } else if (!Util.stringFilter(name)) {//判断是否为字母、汉字、数字
                ActivityUtils.toast(this, "设备名称只支持汉字英文及数字");
            } else {
                if (Util.isNetWorkAvailable(this)) {
                    // -1 means no radio button is checked; the dialog asks for a type and the
                    // method returns without moving on.
                    if(rg_frequency.getCheckedRadioButtonId() == -1){
                        new DialogUtils.Builder(SixthStepActivity.this)
                                .setTitle("请先选择设备类型")
                                .setConfirmButton("好的",(v) -> {})
                                .createDialogWithOneBtn()
                                .show();
                        return;
                    }
                    int frequencyType = getFrequencyType();
                    Log.d("freType","设备频率："+frequencyType);
                    Intent intent = new Intent(this, SeventhStepActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("selectedDeviceName", name);
                    bundle.putString("selectedDeviceId", id);
                    bundle.putString("uPlusId", uPlusId);
                    bundle.putString("deviceVersion", deviceVersion);
                    // These bundle keys must match the ones SeventhStepActivity.getData reads.
                    bundle.putInt("freType",frequencyType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ActivityUtils.toast(this, "网络不可用，请检查网络");
                }
            }
        } else if (i == R.id.six_step_name_clear) {
            mInputEquipmentName.setText("");
        }
    }

    /**
     * Any checked button other than six_step_fre_fixed maps to the conversion constant.
     */
    private int getFrequencyType(){
        if(rg_frequency.getCheckedRadioButtonId() == R.id.six_step_fre_fixed){
            return MarketConstant.DEVICE_FREQUENCY_FIXED;
        }else {
            return MarketConstant.DEVICE_FREQUENCY_CONVERSION;
        }
    }

    @Override
    protected boolean backPress() {
        // This hook and onKeyDown both send back presses to the same exit dialog.
        exit();
        return true;
    }

    //绑定退出提示框
    private void exit() {
        new AlertDialog(this).builder().setTitle("提示")
                .setMsg("确定退出绑定?")
                .setNegativeButton("确定", v -> {
                    // Confirm returns to the home screen and finishes this step; the cancel
                    // listener does nothing, so the dialog just closes.
                    Intent intent = new Intent(SixthStepActivity.this, HomeActivity_.class);
                    // 设置FLAG_ACTIVITY_CLEAR_TOP标志，如果要启动的Activity已经在当前任务中运行，
                    // 所有在它上面的Activity将被关闭，显示该Activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                })
                .setPositiveButton("取消", v -> {

                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // For the back key, super.onKeyDown is not reached, so only the dialog decides whether
            // to leave.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
