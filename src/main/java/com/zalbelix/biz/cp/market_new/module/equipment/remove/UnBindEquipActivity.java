/*
 * Lists the devices that can be unbound and unbinds one after a password check, acting as the view
 * that EquipmentPresenter reports back to. The list is fetched again on every onResume, and
 * showDeviceResult switches between the RecyclerView and an empty-state layout. Unbinding takes
 * two round trips: doCheckPwd records the device id and asks the presenter to verify the password,
 * checkPwdResult then unbinds the recorded id, and a successful unbindResult reloads the list.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.remove;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.UnBindListAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.presenter.EquipmentPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.UnBindDeviceView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

/**
 * 设备解绑
 * 如果有新设备绑定进来，可以在此操作解绑
 */
public class UnBindEquipActivity extends BaseActivity implements UnBindDeviceView {

    private RecyclerView mRemoveEquipment;
    private EquipmentPresenter mPresent;
    private View emptyView;
    private TextView tv_empty;

    /**
     * Kept between the password check and its result, because checkPwdResult only receives
     * success, code and message and must look up which device to unbind here.
     */
    private String selectDeviceId;// 选中解绑的设备

    @Override
    protected void initUI() {
        setHeaderStyle(false);
        setHeaderText("设备解绑");
        initView();
        setPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only in initUI, refreshes the list whenever the screen comes back to
        // the foreground.
        loadData();
    }

    private void loadData() {
        // The dialog opened here is closed in showDeviceResult, which every list request is
        // expected to call back.
        showLoading();
        mPresent.getAllDeviceList();
    }

    public void setPresenter() {
        mPresent=new EquipmentPresenter(this);
        // The presenter needs both this view and the model before getAllDeviceList or the unbind
        // calls can be made.
        mPresent.setModel(EquipmentModel.getInstance());
    }

    /**
     * 页面初始化
     */
    private void initView() {

        emptyView = findViewById(R.id.empty_view_layout);
        tv_empty = findViewById(R.id.empty_tips);
        tv_empty.setText("没有可解绑的设备");
        mRemoveEquipment = findViewById(R.id.remove_equipment);
        mRemoveEquipment.addItemDecoration(
                new LinearLayoutDivider(this, LinearLayoutManager.VERTICAL,
                        com.galdarix.uhome.selfservicesupermarket.R.drawable.line_com_f2f2));
        mRemoveEquipment.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void checkPwdResult(boolean success, String code, String msg) {
        if (success) {
            // Uses the id that doCheckPwd stored, so a failed check leaves it in place for the
            // next attempt.
            mPresent.unBindDevice(selectDeviceId);
        } else {
            showTips(msg);
        }
    }

    @Override
    public void unbindResult(boolean success, String code, String msg) {
        if (success) {
            showTips("操作成功");
            // A successful unbind fetches the list again, so the removed device drops out and the
            // empty view appears if none remain.
            loadData();
        } else {
            showTips("操作失败");
        }
    }

    @Override
    public void showDeviceResult(EquipStateEntity obj, String code, String msg) {
        // Loading is dismissed before the null check, so a null result still closes the dialog but
        // leaves the current list as it was.
        hideLoading();
        if (null != obj) {
            // An empty page hides the list and shows the empty tips layout, whose text initView
            // set.
            if (obj.getPageData().size() == 0) {
                mRemoveEquipment.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            mRemoveEquipment.setVisibility(View.VISIBLE);
            // The adapter is rebuilt on each load rather than updated, and it receives this
            // activity so rows can report back through this view interface.
            UnBindListAdapter unBindListAdapter =
                    new UnBindListAdapter(R.layout.adapter_unbind_list, obj.getPageData(), true, this);
            mRemoveEquipment.setAdapter(unBindListAdapter);

            unBindListAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Clicking a row only stores that device's name under the "eqName" key; it does
                // not start the unbind.
                new Common(UnBindEquipActivity.this).writeData("eqName", ((EquipInfoEntity) obj.getPageData()
                        .get(position)).getDeviceName());
            });

        }
    }

    @Override
    public void doCheckPwd(String pwd, String deviceId) {
        mPresent.unBindCheckPwd(pwd);
        // The device id is saved after the check request goes out, and checkPwdResult reads it
        // when the answer arrives.
        selectDeviceId = deviceId;
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showTips(String tips) {
        ActivityUtils.toast(this, tips);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_unbind_equipment;
    }
}
