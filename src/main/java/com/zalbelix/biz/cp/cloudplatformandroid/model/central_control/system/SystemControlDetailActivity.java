/*
 * Shows one system's control settings (boot mode radio group, low standby switch, and mute switch
 * with a step bar) and sends each user change to a SystemCtrlPresenter. initUI fills a local
 * CacheSystem with defaults, draws the screen from it, and asks the presenter for the system's
 * detail. getDataSuccess copies the first returned row into that cache and redraws. Change
 * handlers write the new value into the cache and into one shared request object before calling
 * the presenter, whose callbacks only toast on failure. Pushed updates from onMessageIn are merged
 * into the cache, and beforeBack returns the cached values to the caller as result extras.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DragStepBar;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemCtrlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.CacheSystem;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryName;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemPageInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SystemCtrlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemCtrlView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Views and extras marked below are bound by the subclass SystemControlDetailActivity_, so this
 * screen is started through that subclass's intent builder.
 */
@EActivity(R.layout.activity_system_control_detail)
public class SystemControlDetailActivity extends BaseActivity implements SystemCtrlView {

    @ViewById(R.id.rg_lock_mode)
    RadioGroup rg_lock;
    @ViewById(R.id.switch_low)
    SwitchCompat switch_low_standby;
    @ViewById(R.id.switch_mute)
    SwitchCompat switch_mute;
    @ViewById(R.id.layout_mute_ctrl)
    View layout_mute_ctrl;
    @ViewById(R.id.tiv_mute)
    DragStepBar dragStepBar;
    /**
     * These three views are made visible when their control must not be used, and a click on one
     * only raises the permission toast through hasPermission.
     */
    @ViewById(R.id.view_boot_mode)
    View view_model_lock;
    @ViewById(R.id.view_low_standby)
    View view_low_standby;
    @ViewById(R.id.view_mute)
    View view_mute;

    /**
     * These three fields are filled from the launching intent before init runs. A missing key
     * leaves the field at 0 or null.
     */
    @Extra
    long projectId;
    @Extra
    int systemId;
    @Extra
    String systemName;

    /**
     * Local copy of the system's state. resetUI draws from it, handlers write user changes into
     * it, and beforeBack reports it back.
     */
    private CacheSystem systemInfo;

    private SystemCtrlPresenter mPresenter;

    private DialogUtils.InputDialog mInputNameDialog;
    /**
     * One request object is shared by every update call. Each handler sets its status just before
     * calling the presenter, so the status holds whatever was sent last.
     */
    private SystemControlModel queryStatus;
    private QueryName mQueryName;
    private QuerySystemDetail mQueryInfo;

    @Override
    public String title() {
        return TextUtils.isEmpty(systemName) ? "系统详情" : systemName;
    }

    @Override
    public void initUI() {
        // The system id is set once here and stays on the shared request for all later update
        // calls.
        queryStatus = new SystemControlModel();
        queryStatus.putSystemId(systemId);

        // The order matters. The cache must exist before the name dialog and resetUI read it, and
        // the presenter must exist before getSystemList is called. With the default showStatus of
        // 1, resetUI shows every blocking view and clears every control until real data arrives.
        initSystemInfo();
        initQuery();
        initHead();
        initPresenter();
        initNameDialog();
        resetUI();
        setListener();
        showLoading();
        mPresenter.getSystemList(mQueryInfo);
    }

    private void initSystemInfo() {
        systemInfo = new CacheSystem();
        systemInfo.setId(systemId);
        systemInfo.setSystemName(systemName);
        // A boot mode of -1 marks it as unset, and beforeBack reports that as an empty string.
        systemInfo.setBootModePreference(-1);
        systemInfo.setLowStandby(0);
        systemInfo.setMuteOperationSelect(0);
        systemInfo.setShowStatus(1);
    }

    private void initQuery() {
        mQueryName = new QueryName();
        mQueryName.setId(systemId);
        mQueryInfo = new QuerySystemDetail();
        mQueryInfo.setProjectId(projectId);
        // Asks for page 1 with one row, filtered by systemId. getDataSuccess uses only the first
        // row.
        mQueryInfo.setPageNum(1);
        mQueryInfo.setPageCount(1);
        mQueryInfo.setSystemId(systemId);
    }

    private void initPresenter() {
        mPresenter = new SystemCtrlPresenter(this);
        mPresenter.setModel(SystemCtrlModel.getInstance());
    }

    private void initHead() {
        setTitleIcon(R.drawable.icon_sys_name_edit);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("操作记录");
        tvRight.setOnClickListener(view -> SystemCtrlHistoryActivity_.intent(this).systemId(systemId).start());

        // Tapping the title opens the rename dialog, prefilled with the cached name rather than
        // the dialog's last input.
        tvTitle.setOnClickListener(view -> {
            mInputNameDialog.setEditTxt(systemInfo.getSystemName());
            mInputNameDialog.show();
        });
    }

    /**
     * Serves both as a guard in the switch handlers and as the whole click action of the blocking
     * views. Its result depends only on the cached permission flag.
     */
    private boolean hasPermission() {
        if (systemInfo.isPermission()) {
            return true;
        }
        ToastUtils.showShort(R.string.setting_hint);
        return false;
    }

    /**
     * When showStatus is 1, every control is locked and cleared whatever the permission is.
     * Otherwise the blocking views hide only when permission is granted, and the controls are
     * drawn from the cache by initStatus.
     */
    private void resetUI() {
        if (systemInfo.getShowStatus() == 1) {
            view_model_lock.setVisibility(View.VISIBLE);
            view_low_standby.setVisibility(View.VISIBLE);
            view_mute.setVisibility(View.VISIBLE);

            dragStepBar.setTouchEnable(false);
            rg_lock.clearCheck();
            switch_low_standby.setChecked(false);
            switch_mute.setChecked(false);
            layout_mute_ctrl.setVisibility(View.INVISIBLE);
        } else {
            view_model_lock.setVisibility(systemInfo.isPermission() ? View.GONE : View.VISIBLE);
            view_low_standby.setVisibility(systemInfo.isPermission() ? View.GONE : View.VISIBLE);
            view_mute.setVisibility(systemInfo.isPermission() ? View.GONE : View.VISIBLE);
            dragStepBar.setTouchEnable(systemInfo.isPermission());

            initStatus();
        }
    }

    /**
     * A boot mode that matches none of the four codes, such as the default -1, leaves the radio
     * group as it was. Calling check() here does not send an update, because the group's listener
     * ignores buttons that are not pressed.
     */
    private void initStatus() {
        int bootMode = systemInfo.getBootModePreference();
        if (bootMode == ModeUtils.ModelLock.FIRST_OPEN.getCode()) {
            rg_lock.check(R.id.rb_first);
        } else if (bootMode == ModeUtils.ModelLock.LAST_OPEN.getCode()) {
            rg_lock.check(R.id.rb_last);
        } else if (bootMode == ModeUtils.ModelLock.COLD.getCode()) {
            rg_lock.check(R.id.rb_cold);
        } else if (bootMode == ModeUtils.ModelLock.HEART.getCode()) {
            rg_lock.check(R.id.rb_heat);
        }

        switch_low_standby.setChecked(systemInfo.getLowStandby() == 1);
        //静音运转
        int mute = systemInfo.getMuteOperationSelect();
        // Any mute value above MODEL_CLOSE counts as on, and that value is used directly as the
        // step-bar position.
        boolean check = mute > ModeUtils.MuteOperator.MODEL_CLOSE.getCode();
        switch_mute.setChecked(check);
        layout_mute_ctrl.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
        if (check) {
            dragStepBar.setDefaultStep(mute);
        }
    }

    private void initNameDialog() {
        // The callback writes the new name into the cache and the rename request before the server
        // answers. onUpdateName puts the old name back if the call fails.
        mInputNameDialog = new DialogUtils.Builder(this).setEditText(systemInfo.getSystemName(), null)
                .setInputLength(10).setMessage("系统名称")
                .setNegativeButton(getString(R.string.cancel), view -> {})
                .setPositiveButton(getString(R.string.confirm), view -> {})
                .createInputDialog(txt -> {
                    systemInfo.setSystemName(txt);
                    mQueryName.setSystemName(txt);
                    mPresenter.updateSystemName(mQueryName);
                    return true;
                });
    }

    private void setListener() {
        view_model_lock.setOnClickListener(v -> hasPermission());
        rg_lock.setOnCheckedChangeListener((group, checkedId) -> {
            // A checkedId of -1 comes from clearCheck in resetUI. The isPressed test drops changes
            // made by check() in initStatus, so only a real tap sends an update.
            if (checkedId == -1) return;
            RadioButton bt = findViewById(checkedId);
            if (!bt.isPressed()) return;
            // Starts from the cached mode, so an id not listed below resends the current value.
            int model = systemInfo.getBootModePreference();
            switch (checkedId) {
                case R.id.rb_first:
                    model = ModeUtils.ModelLock.FIRST_OPEN.getCode();
                    break;
                case R.id.rb_last:
                    model = ModeUtils.ModelLock.LAST_OPEN.getCode();
                    break;
                case R.id.rb_cold:
                    model = ModeUtils.ModelLock.COLD.getCode();
                    break;
                case R.id.rb_heat:
                    model = ModeUtils.ModelLock.HEART.getCode();
                    break;
            }
            systemInfo.setBootModePreference(model);
            queryStatus.setStatus(model);
            mPresenter.updateBootModel(queryStatus);
        });
        view_low_standby.setOnClickListener(v -> hasPermission());
        // The click listener runs after the switch has toggled, so isChecked is already the new
        // state: checked sends 1 and unchecked sends 0.
        switch_low_standby.setOnClickListener(v -> {
            if (!hasPermission()) {
                return;
            }
            UMPointUtil.addPoint(SystemControlDetailActivity.this,
                    UMPointConstant.system_control_detail_low_standby);
            systemInfo.setLowStandby(switch_low_standby.isChecked() ? 1 : 0);
            queryStatus.setStatus(systemInfo.getLowStandby());
            mPresenter.updateLowStandby(queryStatus);
        });
        view_mute.setOnClickListener(v -> hasPermission());
        switch_mute.setOnClickListener(v -> {
            if (!hasPermission()) {
                return;
            }
            UMPointUtil.addPoint(SystemControlDetailActivity.this, UMPointConstant.system_control_detail_mute);
            // Turning mute on does not send a level yet. It first asks for the last used level
            // with status -1, and onMuteHistory sends it. Turning mute off hides the bar and sends
            // MODEL_CLOSE at once.
            if (switch_mute.isChecked()) {
                queryStatus.setStatus(-1);
                mPresenter.getMuteHistory(queryStatus);
            } else {
                layout_mute_ctrl.setVisibility(View.INVISIBLE);
                systemInfo.setMuteOperationSelect(ModeUtils.MuteOperator.MODEL_CLOSE.getCode());
                queryStatus.setStatus(systemInfo.getMuteOperationSelect());
                mPresenter.updateMute(queryStatus);
            }
        });
        dragStepBar.setOnDragStepListener(new DragStepBar.OnDragStepListener() {
            @Override
            public void onDragStep(int step, boolean isEnd) {
                // Only the step where the drag ends is sent, not the steps passed while moving.
                if (isEnd) {
                    umCount();
                    systemInfo.setMuteOperationSelect(step);
                    queryStatus.setStatus(step);
                    mPresenter.updateMute(queryStatus);
                }
            }

            // The step bar calls this instead of reporting steps, and it only raises the
            // permission toast.
            @Override
            public void onDisEnable() {
                hasPermission();
            }
        });
    }

    private void umCount() {
        UMPointUtil.addPoint(SystemControlDetailActivity.this, UMPointConstant.system_control_detail_mute);
    }

    @Click(R.id.imb_low_standby)
    void lowStandbyTips() {
        // The four tip strings are joined with no separator into one dialog message.
        String tip1 = getString(R.string.system_ctrl_tips_low_1);
        String tip2 = getString(R.string.system_ctrl_tips_low_2);
        String tip3 = getString(R.string.system_ctrl_tips_low_3);
        String tip4 = getString(R.string.system_ctrl_tips_low_4);

        new DialogUtils.Builder(this)
                .setTitle("深度低待机使用说明")
                .setMessage(tip1 + tip2 + tip3 + tip4)
                .createSystemComDialog()
                .show();
    }

    @Click(R.id.imb_mute)
    void muteTips() {
        new DialogUtils.Builder(this)
                .setTitle("静音运转使用说明")
                .setMessage(getString(R.string.system_ctrl_tips_mute))
                .createSystemComDialog()
                .show();
    }

    /**
     * On success there is nothing to do, because the cache and controls already hold the value the
     * user chose.
     */
    @Override
    public void onLockResponse(boolean success, Object data, String msg) {
        if (!success) {
            ToastUtils.showShort(TextUtils.isEmpty(msg) ? "操作失败" : msg);
        }
    }

    @Override
    public void onLowResponse(boolean success, Object data, String msg) {
        if (!success) {
            ToastUtils.showShort(TextUtils.isEmpty(msg) ? "操作失败" : msg);
        }
    }

    @Override
    public void onMuteResponse(boolean success, Object data, String msg) {
        if (!success) {
            ToastUtils.showShort(TextUtils.isEmpty(msg) ? "操作失败" : msg);
        }
    }

    /**
     * If the history call fails, mute falls back to MODEL_1. Either way the bar is shown at that
     * step and the value is sent through updateMute.
     */
    @Override
    public void onMuteHistory(boolean success, int tempHis, String msg) {
        if (!success) {
            tempHis = ModeUtils.MuteOperator.MODEL_1.getCode();
        }
        systemInfo.setMuteOperationSelect(tempHis);
        layout_mute_ctrl.setVisibility(View.VISIBLE);
        dragStepBar.setDefaultStep(systemInfo.getMuteOperationSelect());
        queryStatus.setStatus(systemInfo.getMuteOperationSelect());
        mPresenter.updateMute(queryStatus);
    }

    /**
     * On failure the old name is taken from the title text, which still shows it because setTitle
     * runs only on success. An empty title leaves the cached new name in place.
     */
    @Override
    public void onUpdateName(boolean success, String msg) {
        if (success) {
            setTitle(systemInfo.getSystemName());
        } else {
            String oldName = getTitleInfo();
            if (!TextUtils.isEmpty(oldName)) systemInfo.setSystemName(oldName);
            ToastUtils.showShort(msg);
        }
    }

    /**
     * The response's online count is used as the permission flag, where 1 means permitted. An
     * empty page list leaves the defaults and the locked screen unchanged.
     */
    @Override
    public void getDataSuccess(SystemListResultBean resultBean) {
        hideLoading();
        if (resultBean.getData() == null) return;
        List<SystemPageInfo> list = resultBean.getData().getPageData();
        int permission = resultBean.getData().getOnlineNum();
        if (list != null && list.size() > 0) {
            copySystemData(list.get(0), permission);
            resetUI();
        }
    }

    /**
     * Boot mode and mute arrive as strings and are turned into ints with defaults. Permission
     * comes from the separate flag, not from the row.
     */
    private void copySystemData(SystemPageInfo newSystem, int permission) {
        systemInfo.setId(newSystem.getId());
        systemInfo.setSystemName(newSystem.getSystemName());
        systemInfo.setBootModePreference(revertBootModel(newSystem.getBootModePreference()));
        systemInfo.setLowStandby(newSystem.getLowStandby());
        systemInfo.setSystemLowStandbyModeFlag(newSystem.getSystemLowStandbyModeFlag());
        systemInfo.setMuteOperationSelect(revertMute(newSystem.getMuteOperationSelect()));
        systemInfo.setShowStatus(newSystem.getShowStatus());
        systemInfo.setImuSerialCode(newSystem.getImuSerialCode());
        systemInfo.setPermission(permission == 1);
    }

    @Override
    public void getDataFail(String code, String msg) {
        hideLoading();
        ToastUtils.showShort(msg);
    }

    /**
     * Turns a string into an int. For example, "3" gives 3, while null, "" or "abc" give -1, the
     * unset value.
     */
    private int revertBootModel(String modeStateStr) {
        int bootModel = -1;
        if (!TextUtils.isEmpty(modeStateStr)) {
            try {
                bootModel = Integer.parseInt(modeStateStr);
            } catch (NumberFormatException ignored) {
            }
        }
        return bootModel;
    }

    /**
     * Same parsing as revertBootModel, but the fallback is 0. The "on" test in initStatus compares
     * the result with MODEL_CLOSE.
     */
    private int revertMute(String muteStateStr) {
        int muteState = 0;
        if (!TextUtils.isEmpty(muteStateStr)) {
            try {
                muteState = Integer.parseInt(muteStateStr);
            } catch (NumberFormatException ignored) {
            }
        }
        return muteState;
    }

    /**
     * Result extras mix types: bootModel is a String that is empty when the mode is -1 and
     * otherwise the number, so 2 becomes "2"; mute is a String; lowStandby and systemId are ints.
     */
    @Override
    public boolean beforeBack(View view) {
        Intent intent = new Intent();
        intent.putExtra("systemId", systemInfo.getId());
        intent.putExtra("bootModel", systemInfo.getBootModePreference() == -1
                ? "" : "" + systemInfo.getBootModePreference());
        intent.putExtra("lowStandby", systemInfo.getLowStandby());
        intent.putExtra("mute", "" + systemInfo.getMuteOperationSelect());
        intent.putExtra("systemName", systemInfo.getSystemName());
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    /**
     * Merges the pushed update into the cache and redraws, so showStatus and permission from the
     * push take effect at once.
     */
    @Override
    public void onMessageIn(EsdkUpdateInfo info) {
        super.onMessageIn(info);
        CloudServerHelper.getSystemByEsdk(systemInfo, info);
        resetUI();
    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
