/*
 * Edits a device's stored name and submits it to the rename endpoint. The field is prefilled from
 * "eqName" in the common store. On save, the trimmed text must pass empty, length,
 * character-filter and network checks before a RegisterEntity with the name and the intent's "mac"
 * extra is posted. Callbacks run on the main thread and each one dismisses the loading dialog;
 * only success overwrites "eqName" and finishes the screen.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.changeName;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.base.CommonServer;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 修改设备名称
 */
public class EquipmentChangeNameActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_change_name);
        initView();
    }

    /**
     * Bound once in initView, which onCreate calls before any click can arrive; onClick reads
     * mInputName without a null check.
     */
    private ImageView mMainBack;
    private ImageView mNameSave;
    private CleanEditView mInputName;

    /**
     * Prefills the field with the last name written under "eqName", which a successful save on
     * this screen overwrites.
     */
    private void initView() {
        mMainBack = findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mNameSave = findViewById(R.id.name_save);
        mNameSave.setOnClickListener(this);
        mInputName = findViewById(R.id.input_name);
        mInputName.setText(common.readData("eqName"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back:
                finish();
                break;
            // Checks run in order and stop at the first failure with a toast: empty, over 15
            // characters, disallowed characters, then no network; a request is sent only after all
            // of them pass.
            case R.id.name_save:
                // Trimmed first, so "  abc  " is checked and sent as "abc", and input made only of
                // spaces counts as empty.
                final String name = mInputName.getText().toString().trim();
                if (name.isEmpty()) {
                    ActivityUtils.toast(this, "设备名称不能为空!");
                    return;
                }
                // Counts chars after trimming: a 15-character name passes and a 16-character name
                // is rejected.
                if (name.length() > 15){
                    ActivityUtils.toast(this, "设备名称不能大于15个字符!");
                    return;
                }
                if (!Util.stringFilter(name)){
                    ActivityUtils.toast(this, "设备名称只支持汉字英文及数字!");
                    return;
                }
                if (Util.isNetWorkAvailable(this)) {
                    final RegisterEntity entity = new RegisterEntity();
                    entity.setDeviceName(name);
                    // The rename targets the device named by the "mac" extra that
                    // EquipmentInfoActivity passes in.
                    entity.setDeviceId(this.getIntent().getStringExtra("mac"));
                    LoadDialog.show(this);
                    // The header is built from the access token, the entity's Gson JSON and the
                    // full rename URL; the same entity object is then sent as the body.
                    Map<String, String> requestHead = new CommonHttp().buildCommonHeader(
                            common.readData("accessToken"),
                            GsonUtil.gsonString(entity), this,
                            "https://service.example/selfsupermarket/device/rename");
                    // Network work runs on the IO scheduler and callbacks on the main thread,
                    // where the dialog and toast calls must run.
                    RetrofitUtil.getInstance()
                            .create(CommonServer.class)
                            .getNetData("selfsupermarket/device/rename", requestHead, entity)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<String>() {
                                @Override
                                protected void onSuccess(String code, String msg) throws Exception {
                                    LoadDialog.dismiss();
                                    ActivityUtils.toast(EquipmentChangeNameActivity.this, msg);
                                    // The name is stored only after the server accepts it, so a
                                    // rejected or failed save leaves "eqName" unchanged.
                                    common.writeData("eqName", name);
                                    finish();
                                }

                                @Override
                                protected void onCodeError(String code, String msg) throws Exception {
                                    LoadDialog.dismiss();
                                    ActivityUtils.toast(EquipmentChangeNameActivity.this, msg);
                                    // These four codes also open the login-timeout dialog; any
                                    // other error code only shows the server message.
                                    if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016")|| code.equals("D00017")){
                                        Util.LoginTimeOutDialog(EquipmentChangeNameActivity.this);
                                    }
                                }

                                @Override
                                protected void onFailure(Throwable e, String type) throws Exception {
                                    LoadDialog.dismiss();
                                    // Types "1", "2" and "3" select the no-network, timeout and
                                    // server-error toasts; any other type only dismisses the
                                    // dialog, with no message.
                                    if (type.equals("1")){
                                        ActivityUtils.toast(getApplicationContext(),"网络不可用，请检查网络");
                                    }else if (type.equals("2")){
                                        ActivityUtils.toast(getApplicationContext(),"网络请求超时，请稍后重试");
                                    }else if (type.equals("3")){
                                        ActivityUtils.toast(getApplicationContext(),"服务器异常，请稍后重试");
                                    }
                                }
                            });
                }else{
                    ActivityUtils.toast(this, "网络不可用，请检查网络");
                }
                break;
        }
    }
}
