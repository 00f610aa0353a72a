/*
 * Builds and submits one scheduled command task, either for indoor units or for whole systems, and
 * handles both creating a new task and editing or deleting an existing one. In edit mode the task
 * is fetched through SmartTimingPresenter and showData fills the form; in create mode
 * initPresenter builds a default CreateTimingInfo locally. Every popup, picker and child activity
 * writes its choice into the shared mTimingInfo and its CommandListInfo, and also mirrors it in a
 * TextView. checkInput validates those TextViews rather than the model, so their text acts as the
 * record of what has been chosen. Saving copies mTimingInfo into a fresh request through
 * createRequestParams and hands it to the presenter, whose success callbacks set RESULT_OK and
 * finish.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.bean.InnerState;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.FanSettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.FullHeatSettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PickerDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SelectInnerLockPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SelectSystemInnerPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SelectVrtDevicePop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SystemSettingPop;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.ControlMode;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.RepeatMode;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.model.SmartTimingModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TimingInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CommandListInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SmartTimingPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CreateTimingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;

//新增修改定时任务
@EActivity(R.layout.activity_create_timing)
public class CreateTimingActivity extends BaseActivity implements CreateTimingView {


    private static final int NUM_OPEN_REPEAT = 0xCC;
    private static final int NUM_SYSTEM_CHOOSE = 0xEE;
    private static final int NUM_ADD_DEVICE = 0xFF;
    @Extra
    boolean isCreate;//true 创建，false 编辑
    @Extra
    String userId;
    @Extra
    long taskId; //任务ID
    @ViewById(R.id.btn_delete)
    Button btnDelete;
    @ViewById(R.id.tv_time)
    TextView tvTime;//时间
    @ViewById(R.id.tv_repeat)
    AppCompatTextView tvRepeat;//重复
    @ViewById(R.id.tv_note)
    TextView tvNote;//备注
    @ViewById(R.id.ly_choose_type)
    View typeView;//内机类型
    @ViewById(R.id.tv_type_name)
    TextView tv_type;
    @ViewById(R.id.tv_device)
    TextView tvDevice;//内机
    @ViewById(R.id.tv_status)
    TextView tvStatus;//状态
    @ViewById(R.id.lly_device_remote_lock)
    View view_remote_lock;//远程锁
    @ViewById(R.id.tv_state_lock)
    TextView tv_remote_lock;//远程锁状态
    @ViewById(R.id.ly_time_clear_state)
    View view_clear_state;//清除定时内机状态
    @ViewById(R.id.ly_time_clear_lock)
    View view_clear_lock;//清除远程锁
    @ViewById(R.id.tv_target)
    TextView tv_target;//选择定时关联的对象
    @ViewById(R.id.tv_system)
    TextView tv_system_choose;//系统的选择
    @ViewById(R.id.tv_system_status)
    TextView tv_system_status;//系统的设置
    @ViewById(R.id.view_inner_state)
    View view_inner_status;//选择内机的view
    @ViewById(R.id.view_system_state)
    View view_system_status;//选择系统的view
    @ViewById(R.id.root_view)
    View root_view;//根目录View
    @ViewById(R.id.view_create_time_mask)
    View view_mask;//添加编辑定时的遮罩view
    @ViewById(R.id.data_view)
    View dataView;//数据view
    @ViewById(R.id.empty_view_layout)
    View emptyView;//空数据view
    @ViewById(R.id.empty_tips)
    TextView emptyTips;//空数据提示语


    /**
     * Working copy of the task that every edit handler mutates. It is null until initPresenter
     * creates it or showData assigns the fetched data, and most handlers read it without a null
     * check, so in edit mode they assume the fetch has finished.
     */
    private CreateTimingInfo mTimingInfo;//请求参数
    private SmartTimingPresenter mPresenter;
    private SelectVrtDevicePop typePop;
    private TimePicker mTimePicker;
    private DialogUtils.InputDialog mInputNoteDialog;
    private Dialog mDeleteDialog;


    //启动设备的参数
    private PopUtil mPopHelper;
    private SettingPop mSettingPop;
    /**
     * Air-conditioner state carried between openings of mSettingPop; initPop seeds it with on,
     * cold and 23, and onCommit replaces it with the popup's result.
     */
    private SettingPop.DeviceInfo mDeviceInfo;
    private FanSettingPop fanPop;
    private FullHeatSettingPop heatPop;
    private String areaIdStr;
    private SelectSystemInnerPop systemInnerPop;
    private SystemSettingPop systemPop;
    private SelectInnerLockPop innerLockPop;//远程锁新的弹框
    /**
     * Whether the task targets indoor units or systems; decides which rows showTargetView shows,
     * which checks checkInput applies and whether saveTask rebuilds innerIds.
     */
    private ModeUtils.TimingType targetType;
    /**
     * Indoor-unit type; picks the popup in showDevice and hides the remote-lock row when it is
     * FULL_HEAT.
     */
    private ModeUtils.VRF_DEVICE_TYPE selectType;//内机的类型
    private String nameStr;
    private String idStr;
    private String allStr;
    /**
     * True when the logged-in user created the edited task; it matters only together with
     * isChildPre.
     */
    boolean isOwnCreate;//判断是否是自己创建的定时
    /**
     * Set from projectChildPermission == 1; such accounts cannot switch the target in
     * showChooseSysInPop, and in edit mode are limited to their own tasks.
     */
    boolean isChildPre;//是否是子账号创建时显示的管理员权限

    @Override
    public String title() {
        // The save button starts disabled, and each edit handler enables it, so an untouched form
        // cannot be submitted.
        tvRight.setText(R.string.save);
        tvRight.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(isCreate ? View.GONE : View.VISIBLE);
        tvRight.setEnabled(false);
        return getString(isCreate ? R.string.timing_crater_new : R.string.timing_info);
    }

    @Override
    public void initUI() {
        isChildPre = prefBase.projectChildPermission().get() == 1;
        // Ownership is checked only when editing; a new task always belongs to the current user.
        if (!isCreate) {
            isOwnCreate = TextUtils.equals(userId, prefBase.userId().get());
            if (isChildPre) {
                // For a child-permission account, a task created by someone else gets the mask and
                // loses the delete button; other accounts keep the button state title() set.
                view_mask.setVisibility(isOwnCreate ? View.GONE : View.VISIBLE);
                btnDelete.setVisibility(isOwnCreate ? View.VISIBLE : View.GONE);
            }
        }
        // Text the empty view shows if onFail hides the form.
        emptyTips.setText("获取数据失败");
        // The popups are built before the presenter, so they already exist when showData calls
        // initType on systemInnerPop and typePop.
        initDeviceType();
        initPresenter();//请求定时数据
        initPick();//时间选择器
        initPop();
        initDialog();
    }

    private void initDeviceType() {
        fanPop = new FanSettingPop();
        heatPop = new FullHeatSettingPop();
        typePop = new SelectVrtDevicePop();
        systemInnerPop = new SelectSystemInnerPop();
        systemPop = new SystemSettingPop();
        innerLockPop = new SelectInnerLockPop();
    }

    private void initDialog() {

        // Note input is capped at 30 characters; the confirm callback writes the text both to
        // tvNote and to the task's remark, so the label and the model stay equal.
        mInputNoteDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(30)
                .setInputHint(getString(R.string.timing_note_hint))
                .setMessage(getString(R.string.timing_note))
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .setPositiveButton(getString(R.string.confirm), v -> {
                })
                .createInputDialog(s -> {
                    tvNote.setText(s);
                    mTimingInfo.setRemark(s);
                    return true;
                });
        // Confirming calls deleteTask with the edited task's id; the outcome comes back through
        // deleteTimingSuccess or deleteTimingFail.
        mDeleteDialog = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.timing_delete_hint))
                .setNegativeButton(R.string.cancel, view -> {
                })
                .setPositiveButton(R.string.delete, view -> mPresenter.deleteTask(taskId))
                .createDialogWithTwoBtn();
    }

    private void initPresenter() {
        mPresenter = new SmartTimingPresenter(this);
        mPresenter.setModel(SmartTimingModel.getInstance());
        if (!isCreate) {//编辑定时任务
            // The loading indicator covers the fetch; the result arrives through onGetInfoSuccess,
            // and a failure through onFail.
            Loading.show(this);
            mPresenter.getTimingInfo(taskId);
        } else {//新建定时任务
            // A new task defaults to the indoor-unit target with the ordinary air-conditioner
            // model, in the project stored under "PROJECT_ID".
            targetType = ModeUtils.TimingType.TIMING_INNER;
            tv_target.setText("内机");
            selectType = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC;
            mTimingInfo = new CreateTimingInfo();
            mTimingInfo.setModel(ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode());
            mTimingInfo.setProjectId(SPUtils.getInstance().getLong("PROJECT_ID"));
            // deviceType is stored as the enum ordinal, while showData converts it back with
            // getTypeByCode, so the order of the TimingType constants has to stay in line with
            // those codes.
            mTimingInfo.setDeviceType(targetType.ordinal());
            CommandListInfo list = new CommandListInfo();
            // Repeat mode starts at -1 until TimeRepeatActivity returns a choice; checkInput looks
            // at the tvRepeat text, not at this value.
            list.setRepetMode(-1);
            list.setHealthyFlag(1);//初始化默认开启
            mTimingInfo.setCommandList(list);
            showTargetView(targetType);
            // selectType is NORMAL_AC at this point, so the remote-lock row is visible for a new
            // task.
            view_remote_lock.setVisibility(selectType != ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT ? View.VISIBLE : View.GONE);
        }

    }

    //初始化各种设备的初始状态
    private void initPop() {
        // Defaults for the air-conditioner popup: switched on, cold mode, 23 degrees; showACState
        // later overlays them with any values already in the task.
        if (mDeviceInfo == null) {
            mDeviceInfo = new SettingPop.DeviceInfo();
            mDeviceInfo.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
            mDeviceInfo.setRunMode(ModeUtils.WORKMODE.COLD.getCode());
            mDeviceInfo.setTempSetting(23);
        }
        mPopHelper = new PopUtil();
        SettingPop settingPop = new SettingPop(this, "time");
        mSettingPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, settingPop, false);
        // Commit copies the popup's full state into both mDeviceInfo and the command list, then
        // refreshes the status summary and its clear button.
        mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
            @Override
            public boolean onCommit() {
                SettingPop.DeviceInfo info = mSettingPop.getDevice();
                mDeviceInfo = info;
                mTimingInfo.getCommandList().setSwitchStatus(info.getSwitchStatus());
                mTimingInfo.getCommandList().setRunMode(info.getRunMode());
                mTimingInfo.getCommandList().setWindSpeed(info.getWindSpeed());
                mTimingInfo.getCommandList().setTemperature(info.getTempSetting());
                mTimingInfo.getCommandList().setHealthyFlag(info.getHealthyFlag());
                tvStatus.setText(CloudServerHelper.getInnerDeviceStatus(info, CreateTimingActivity.this));
                showOrHideStateClear();
                return false;
            }

            @Override
            public void onCancel() {

            }

        });
    }

    /**
     * Keeps the status row consistent: the hint appears only while the text is empty, and the
     * clear button only while there is text. checkInput does not check this text, so a status is
     * optional.
     */
    private void showOrHideStateClear() {
        boolean isEmpty = TextUtils.isEmpty(tvStatus.getText());
        tvStatus.setHint(isEmpty ? getString(R.string.timing_status_hint) : "");
        view_clear_state.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void showOrHideLockClear() {
        // The lock clear button is shown only while a lock name is displayed.
        boolean isEmpty = TextUtils.isEmpty(tv_remote_lock.getText());
        view_clear_lock.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    //清除定时内机的状态
    @Click(R.id.ly_time_clear_state)
    void clearInnerState() {
        tvRight.setEnabled(true);
        // isRemove is false, so the inner state is cleared but the remote-lock choice, its row and
        // the unit type stay as they are.
        resetInner(selectType, false);
    }

    //清除远程锁
    @Click(R.id.ly_time_clear_lock)
    void clearRemoteLock() {
        tvRight.setEnabled(true);
        tv_remote_lock.setText("");
        showOrHideLockClear();
        // controlMode goes back to 0, the same value resetInner uses when it clears the lock.
        mTimingInfo.getCommandList().setControlMode(0);
    }

    @Click(R.id.ly_time_repeat)
//重复周期设置
    void openRepeatPage() {
        tvRight.setEnabled(true);
        // The current repeat settings are passed so TimeRepeatActivity opens on them; its answer
        // is handled in repeatClose.
        TimeRepeatActivity_.intent(this)
                .endTime(mTimingInfo.getCommandList().getEndTime())
                .startTime(mTimingInfo.getCommandList().getBeginTime())
                .repeatMode(mTimingInfo.getCommandList().getRepetMode())
                .chooseWeek(mTimingInfo.getCommandList().getWeeks())
                .startForResult(NUM_OPEN_REPEAT);
    }


    @Click(R.id.ly_time_note)
//备注
    void showNoteDialog() {
        tvRight.setEnabled(true);
        // The dialog is pre-filled with the saved remark, so reopening it edits the existing note.
        mInputNoteDialog.setEditTxt(mTimingInfo.getRemark());
        mInputNoteDialog.show();
    }

    @Click(R.id.ly_choose_type)
//选择内机类型
    void showTypePop() {
        tvRight.setEnabled(true);
        typePop.showPop(this, root_view, type -> {
            // Picking the type already selected returns early and keeps the current state; a
            // different type updates the model code and resetInner(type) clears the state and the
            // remote lock.
            if (selectType == type) return;
            mTimingInfo.setModel(type.getCode());
            resetInner(type);
        });
    }

    @Click(R.id.ly_time_status)
//内机状态设置
    void showDevice() {
        tvRight.setEnabled(true);
        // Each known unit type opens its own state popup; any other value of selectType opens
        // nothing.
        if (selectType == ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC) {
            showACState();
        } else if (selectType == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN) {
            showFanState();
        } else if (selectType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT) {
            showFullHeatState();
        }
    }

    private void showACState() {
        // The popup starts from the task's values, with cold as the mode when none is stored. A
        // temperature of 0, which resetInner writes, keeps mDeviceInfo's previous value instead,
        // so after a reset the popup still shows 23 or the last committed temperature.
        mDeviceInfo.setSwitchStatus(mTimingInfo.getCommandList().getSwitchStatus());
        String runMode = TextUtils.isEmpty(mTimingInfo.getCommandList().getRunMode()) ?
                ModeUtils.WORKMODE.COLD.getCode() :
                mTimingInfo.getCommandList().getRunMode();
        mDeviceInfo.setRunMode(runMode);
        if (mTimingInfo.getCommandList().getTemperature() != 0.0d) {
            mDeviceInfo.setTempSetting(mTimingInfo.getCommandList().getTemperature());
        }
        mDeviceInfo.setWindSpeed(mTimingInfo.getCommandList().getWindSpeed());
        mDeviceInfo.setHealthyFlag(mTimingInfo.getCommandList().getHealthyFlag());
        mSettingPop.setDevice(mDeviceInfo);
        mPopHelper.showPop();
    }


    //新风机状态
    private void showFanState() {
        // Empty switch and wind values, as left by resetInner, fall back to on and AUTO before the
        // popup opens; on confirm only switch status and wind speed are written back.
        String status = TextUtils.isEmpty(mTimingInfo.getCommandList().getSwitchStatus()) ?
                ModeUtils.STATUS.ON.getCode() :
                mTimingInfo.getCommandList().getSwitchStatus();
        String wind = TextUtils.isEmpty(mTimingInfo.getCommandList().getWindSpeed()) ?
                WindSpeed.SevenStag.AUTO.getCode() :
                mTimingInfo.getCommandList().getWindSpeed();
        fanPop.initState(status, wind);
        fanPop.showPop(this, root_view, fanString -> {
            mTimingInfo.getCommandList().setSwitchStatus(fanString.getSwitchStatus());
            mTimingInfo.getCommandList().setWindSpeed(fanString.getWindLevel().getCode());
            tvStatus.setText(CloudServerHelper.getNewFanStatus(fanString, this));
            showOrHideStateClear();
        });
    }

    //全热交换器状态
    private void showFullHeatState() {
        // Same defaults as the fan popup, plus WIND_FRESH when no run mode is stored; on confirm
        // switch status, run mode and wind speed are all written back.
        String status = TextUtils.isEmpty(mTimingInfo.getCommandList().getSwitchStatus()) ?
                ModeUtils.STATUS.ON.getCode() :
                mTimingInfo.getCommandList().getSwitchStatus();
        String wind = TextUtils.isEmpty(mTimingInfo.getCommandList().getWindSpeed()) ?
                WindSpeed.SevenStag.AUTO.getCode() :
                mTimingInfo.getCommandList().getWindSpeed();
        String runMode = TextUtils.isEmpty(mTimingInfo.getCommandList().getRunMode()) ?
                ModeUtils.WORKMODE.WIND_FRESH.getCode() :
                mTimingInfo.getCommandList().getRunMode();
        heatPop.initState(status, runMode, wind);
        heatPop.showPop(this, root_view, fullHeatString -> {
            mTimingInfo.getCommandList().setSwitchStatus(fullHeatString.getSwitchStatus());
            mTimingInfo.getCommandList().setRunMode(fullHeatString.getRunMode().getCode());
            mTimingInfo.getCommandList().setWindSpeed(fullHeatString.getWindLevel().getCode());
            tvStatus.setText(CloudServerHelper.getFullHeatStatus(fullHeatString, this));
            showOrHideStateClear();
        });
    }

    @Click(R.id.ly_time_device)
//添加内机
    void addDevice() {
        tvRight.setEnabled(true);
        // The current task goes to InnerFilterActivity so it can show which units are already
        // checked; the selection returns through chooseInner.
        InnerFilterActivity_.intent(this)
                .areaIdStr("")
                .isOpenFromAddDevice(true)
                .projectId(SPUtils.getInstance().getLong("PROJECT_ID"))
                .timingInfo(mTimingInfo)
                .startForResult(NUM_ADD_DEVICE);
    }


    @Click(R.id.ly_time)
//开启时间选择器
    void changeTime() {
        tvRight.setEnabled(true);
        // The picker opens on the time currently shown, converted back to a timestamp by
        // CloudServerHelper.getTimestamp.
        long timestamp = CloudServerHelper.getTimestamp(tvTime.getText().toString());
        mTimePicker.setSelectedDate(timestamp);
        mTimePicker.show();
    }

    @Click(R.id.tv_right)
//保存设置
    void saveTask() {
        // Validation runs first; when it fails a toast explains why and the button stays enabled.
        if (!checkInput()) return;
        if (targetType == ModeUtils.TimingType.TIMING_INNER) {
            // For an indoor-unit target, innerIds is rebuilt from the checked flags so the request
            // matches the list the user last saw. checkInput requires tvDevice text, which the
            // shown code sets only when at least one unit is checked.
            getChooseInner();
        }
        // A fresh request object is sent instead of mTimingInfo; it carries units only as the
        // innerIds string, not the machine list.
        CreateTimingInfo params = createRequestParams(mTimingInfo);
        LogUtils.i(params);
        mPresenter.addOrEditTiming(params);
        // The button stays disabled while the request is in flight, which blocks double submits;
        // addTimingSuccess and addTimingFail enable it again.
        tvRight.setEnabled(false);
    }

    @Click(R.id.btn_delete)
    //删除定时
    void deleteTask() {
        // An analytics point is logged before the confirmation dialog appears, so it counts
        // attempts, not completed deletes.
        UMPointUtil.addPoint(this, UMPointConstant.time_Delete_timing );
        mDeleteDialog.show();
    }

    @Click(R.id.ly_choose_system)
//选择内机还是系统
    void showChooseSysInPop() {
        // Child-permission accounts cannot change the target type at all.
        if (isChildPre) return;
        tvRight.setEnabled(true);
        systemInnerPop.showPop(this, root_view, type -> {
            // Re-selecting the current target changes nothing; switching stores the new type and
            // its ordinal, resets the state for that side, and then swaps the visible rows.
            if (targetType == type) return;
            targetType = type;
            tv_target.setText(targetType == ModeUtils.TimingType.TIMING_INNER ? "内机" : "系统");
            mTimingInfo.setDeviceType(targetType.ordinal());
            if (type == ModeUtils.TimingType.TIMING_INNER) {
                resetInner(ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC);
            } else {
                HashMap<String, String> map = new HashMap<>();
                // Analytics records whether the system target was picked while creating or while
                // editing.
                map.put("source", isCreate ? "创建定时" : "编辑定时");
                UMPointUtil.addOtherValuePoint(this, UMPointConstant.timing_select_system, map);
                resetSystem();
            }
            showTargetView(type);
        });
    }

    @Click(R.id.ly_time_control_lock)
//选择远程锁的状态
    void showChooseRemoteLock() {
        tvRight.setEnabled(true);
        // The stored controlMode is mapped to a ControlMode so the popup opens on the current
        // lock.
        ControlMode mode = ControlMode.getModeType(mTimingInfo.getCommandList().getControlMode());
        innerLockPop.initType(mode);
        innerLockPop.showPop(this, root_view, conS -> {
            mTimingInfo.getCommandList().setControlMode(conS.getMode());
            tv_remote_lock.setText(conS.getName());
            showOrHideLockClear();
        });
    }

    @Click(R.id.ly_system)
//跳转到选择系统的界面
    void gotoSystemFilter() {
        // The current systemIds, or "" before any task exists, let the chooser preselect; the
        // result is handled in chooseSystem.
        TimeChooseSystemActivity_.intent(this)
                .systemIds(mTimingInfo != null ? mTimingInfo.getSystemIds() : "")
                .startForResult(NUM_SYSTEM_CHOOSE);
    }

    @Click(R.id.ly_system_status)
//设置系统的状态
    void showSystemStatePop() {
        tvRight.setEnabled(true);
        // The popup is seeded with the three stored system values; confirming writes them back and
        // fills tv_system_status, which checkInput requires for a system target.
        int model = mTimingInfo.getCommandList().getBootModePreference();
        int standby = mTimingInfo.getCommandList().getLowStandby();
        int mute = mTimingInfo.getCommandList().getMuteOperationSelect();
        systemPop.initState(model, standby, mute);
        systemPop.showPop(this, root_view, state -> {
            mTimingInfo.getCommandList().setBootModePreference(state.getBootModel());
            mTimingInfo.getCommandList().setLowStandby(state.getLowStandby());
            mTimingInfo.getCommandList().setMuteOperationSelect(state.getMute());
            tv_system_status.setText(CloudServerHelper.getSystemStatus(state));
        });
    }

    //显示内机或者系统的view
    private void showTargetView(ModeUtils.TimingType type) {
        // The two rows are exclusive: only the row matching the given type is visible.
        view_inner_status.setVisibility(type == ModeUtils.TimingType.TIMING_INNER ? View.VISIBLE : View.GONE);
        view_system_status.setVisibility(type == ModeUtils.TimingType.TIMING_SYSTEM ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing both labels makes checkInput ask for a new system choice and status; the command
     * values go back to first-boot mode lock, standby 0 and mute mode closed.
     */
    private void resetSystem() {
        tv_system_choose.setText("");
        tv_system_status.setText("");
        mTimingInfo.getCommandList().setBootModePreference(ModeUtils.ModelLock.FIRST_OPEN.getCode());//首次开机模式锁定
        mTimingInfo.getCommandList().setLowStandby(0);
        mTimingInfo.getCommandList().setMuteOperationSelect(ModeUtils.MuteOperator.MODEL_CLOSE.getCode());//设置为模式关闭
        systemPop.resetState();
    }

    private void resetInner(ModeUtils.VRF_DEVICE_TYPE type) {
        resetInner(type, true);
    }

    /**
     * Unit fields are cleared to "" or 0, which the show*State methods treat as unset and fill
     * with defaults. Healthy returns to 1; controlMode is zeroed only with the lock's row (isRemove).
     */
    private void resetInner(ModeUtils.VRF_DEVICE_TYPE type, boolean isRemove) {
        // selectType is updated first, because the lock-row visibility and the label switch below
        // both read it.
        selectType = type;
        tvStatus.setText("");
        showOrHideStateClear();
        //重置定时的各种状态
        mTimingInfo.getCommandList().setSwitchStatus("");
        mTimingInfo.getCommandList().setRunMode("");
        mTimingInfo.getCommandList().setWindSpeed("");
        mTimingInfo.getCommandList().setTemperature(0);
        //默认是开启
        mTimingInfo.getCommandList().setHealthyFlag(1);
        //远程锁全部取消
        if (isRemove) {
            mTimingInfo.getCommandList().setControlMode(0);
            tv_remote_lock.setText("");
            showOrHideLockClear();
            // Full heat exchangers have no remote-lock row; every other type shows it again.
            view_remote_lock.setVisibility(selectType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT ? View.GONE : View.VISIBLE);
        }
        // Besides resetting popups, the switch sets the type label; any unrecognised type is
        // labelled as an air conditioner.
        switch (selectType) {
            case NEW_FAN:
                tv_type.setText("新风机");
                heatPop.resetState();
                break;
            case FULL_HEAT:
                tv_type.setText("全热交换器");
                fanPop.resetState();
                break;
            case NORMAL_AC:
            default:
                tv_type.setText("空调机");
                fanPop.resetState();
                heatPop.resetState();
                break;
        }
    }


    /**
     * Joins the ids of checked units with commas and drops the last comma; for example checked ids
     * 3 and 7 give "3,7," and then "3,7". With no task or no list it returns early and leaves
     * innerIds as it was.
     */
    private void getChooseInner() {
        //拼装好内机id参数
        if (mTimingInfo == null || mTimingInfo.getInnerMachineWithAreaIdList() == null) return;
        StringBuilder sb = new StringBuilder();
        for (InnerMachineResult result : mTimingInfo.getInnerMachineWithAreaIdList()) {
            if (result.isCheck()) {
                sb.append(result.getId()).append(",");
            }
        }
        String str = sb.substring(0, sb.length() - 1);
        mTimingInfo.setInnerIds(str);
    }

    private CreateTimingInfo createRequestParams(CreateTimingInfo data) {
        // Builds a new request that holds only the fields listed here, so anything else stored in
        // mTimingInfo, such as the unit list, is not sent.
        CreateTimingInfo createTimingInfo = new CreateTimingInfo();
        createTimingInfo.setId(data.getId());
        createTimingInfo.setInnerIds(data.getInnerIds());
        createTimingInfo.setUserId(data.getUserId());
        createTimingInfo.setStatus(data.getStatus());
        createTimingInfo.setProjectId(data.getProjectId());
        createTimingInfo.setRemark(data.getRemark());
        createTimingInfo.setModel(data.getModel());
        createTimingInfo.setDeviceType(data.getDeviceType());
        createTimingInfo.setSystemIds(data.getSystemIds());
        //CommandList
        CommandListInfo list = data.getCommandList();
        CommandListInfo commandListInfo = new CommandListInfo();
        commandListInfo.setBeginTime(list.getBeginTime());
        commandListInfo.setEnabled(list.getEnabled());
        commandListInfo.setEndTime(list.getEndTime());
        commandListInfo.setHealthyFlag(list.getHealthyFlag());
        commandListInfo.setRepetMode(list.getRepetMode());
        commandListInfo.setRunMode(list.getRunMode());
        commandListInfo.setRunTime(list.getRunTime());
        commandListInfo.setSwitchStatus(list.getSwitchStatus());
        commandListInfo.setTemperature(list.getTemperature());
        commandListInfo.setWindSpeed(list.getWindSpeed());
        commandListInfo.setWeeks(list.getWeeks());
        commandListInfo.setBootModePreference(list.getBootModePreference());
        commandListInfo.setLowStandby(list.getLowStandby());
        commandListInfo.setMuteOperationSelect(list.getMuteOperationSelect());
        commandListInfo.setControlMode(list.getControlMode());
        createTimingInfo.setCommandList(commandListInfo);
        return createTimingInfo;
    }

    private boolean checkInput() {
        // Checks run in a fixed order, time, then repeat, then target-specific fields, and only
        // the first one that fails is reported.
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            ToastUtils.showShort(R.string.timing_time_hint);
            return false;
        }
        if (TextUtils.isEmpty(tvRepeat.getText().toString())) {
            ToastUtils.showShort(R.string.timing_repeat_hint);
            return false;
        }
        // Indoor targets need a device selection; system targets need both a system choice and a
        // system status.
        if (targetType == ModeUtils.TimingType.TIMING_INNER) {
            if (TextUtils.isEmpty(tvDevice.getText().toString())) {
                ToastUtils.showShort(R.string.timing_device_hint);
                return false;
            }
        } else if (targetType == ModeUtils.TimingType.TIMING_SYSTEM) {
            if (TextUtils.isEmpty(tv_system_choose.getText().toString())) {
                ToastUtils.showShort(R.string.timing_system_hint);
                return false;
            }
            if (TextUtils.isEmpty(tv_system_status.getText().toString())) {
                ToastUtils.showShort("请设定系统的状态");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取定时任务信息后的结果回调
     */
    @Override
    public void onGetInfoSuccess(TimingInfoResultBean resultBean) {
        showData(resultBean);
    }

    private void showData(TimingInfoResultBean resultBean) {
        // The server data replaces mTimingInfo. If the data is null, the empty view replaces the form.
        mTimingInfo = resultBean.getData();
        if (mTimingInfo == null) {
            onFail(null, null);
            return;
        }
        CommandListInfo info = mTimingInfo.getCommandList();

        // Repeat text follows the same rules as repeatClose: CUSTOM shows "begin~end", WEEKDAY
        // shows the week summary, and any other code shows the mode's name.
        int repeatCode = info.getRepetMode();
        tvNote.setText(mTimingInfo.getRemark());
        //设置重复模式
        String repeatStr = RepeatMode.getNamByCode(repeatCode).getRepeatName();
        if (repeatCode == RepeatMode.CUSTOM.getRepeatCode()) {
            repeatStr = mTimingInfo.getCommandList().getBeginTime() + "~" + mTimingInfo.getCommandList().getEndTime();
        } else if (repeatCode == RepeatMode.WEEKDAY.getRepeatCode()) {
            repeatStr = CloudServerHelper.getWeeksInfo(info.getWeeks());
        }
        tvRepeat.setText(repeatStr);
        //时间
        tvTime.setText(info.getRunTime());
        //设置定时的类型
        targetType = ModeUtils.TimingType.getTypeByCode(mTimingInfo.getDeviceType());
        tv_target.setText(targetType == ModeUtils.TimingType.TIMING_INNER ? "内机" : "系统");
        systemInnerPop.initType(targetType);
        //如果是内机的情况
        if (targetType == ModeUtils.TimingType.TIMING_INNER) {
            // Device label from the checked flags: with 5 units and 2 checked it reads "已经选择2台内机",
            // with all 5 checked "全部", and with none it is empty, which checkInput rejects. A
            // missing or empty list leaves the label untouched.
            if (mTimingInfo.getInnerMachineWithAreaIdList() != null && mTimingInfo.getInnerMachineWithAreaIdList().size() > 0) {
                int count = 0;
                for (InnerMachineResult result : mTimingInfo.getInnerMachineWithAreaIdList()) {
                    if (result.isCheck()) {
                        count++;
                    }
                }
                if (count == 0) {
                    tvDevice.setText("");
                } else if (count == mTimingInfo.getInnerMachineWithAreaIdList().size()) {
                    tvDevice.setText("全部");
                } else {
                    tvDevice.setText("已经选择" + count + "台内机");
                }
            }
            //获取内机的类型，并设置界面控制
            selectType = ModeUtils.VRF_DEVICE_TYPE.getTypeByCode(mTimingInfo.getModel());
            typePop.initType(selectType);
            switch (selectType) {
                case NEW_FAN:
                    tv_type.setText("新风机");
                    break;
                case FULL_HEAT:
                    tv_type.setText("全热交换器");
                    break;
                case NORMAL_AC:
                default:
                    tv_type.setText("空调机");
                    break;
            }
            // A status summary appears only when a switch status is stored, and the formatter is
            // chosen by the model code; otherwise the row keeps its hint.
            if (!TextUtils.isEmpty(info.getSwitchStatus())) {
                if (mTimingInfo.getModel() == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()) {//新风机
                    tvStatus.setText(CloudServerHelper.getNewFanStatus(info, this));
                } else if (mTimingInfo.getModel() == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {//全热交换
                    tvStatus.setText(CloudServerHelper.getFullHeatStatus(info, this));
                } else {
                    tvStatus.setText(CloudServerHelper.getInnerDeviceStatus(info, this));
                }
                showOrHideStateClear();
            }
            // Lock text comes from controlMode; modes other than the three named ones show
            // nothing, which also hides the clear button.
            tv_remote_lock.setText(remoteLockStr(mTimingInfo.getCommandList().getControlMode()));
            showOrHideLockClear();
            view_remote_lock.setVisibility(selectType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT ? View.GONE : View.VISIBLE);
        } else {//系统的时候如何设定
            if (!TextUtils.isEmpty(mTimingInfo.getSystemIds())) {
                // The system count is the number of comma-separated ids; "4,9,12" gives 3.
                String[] ids = mTimingInfo.getSystemIds().split(",");
                int length = 0;
                if (ids != null) {
                    length = ids.length;
                }
                tv_system_choose.setText("已经选择" + length + "个系统");
            }
            // For a system target the status summary is always filled from the stored values.
            tv_system_status.setText(CloudServerHelper.getSystemStatus(info));
        }
        showTargetView(targetType);
    }

    /**
     * 获取定时任务信息后的异常处理
     */
    @Override
    public void onFail(String code, String message) {
        // Used both for a failed fetch and for a response with no data: the form and the save
        // button are hidden and the empty view shows emptyTips.
        dataView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps controlMode to one of three mode names; any other value gives "", meaning no lock is
     * shown.
     */
    private String remoteLockStr(int mode) {
        if (mode == ControlMode.BACKWARD.getMode()) {
            return ControlMode.BACKWARD.getName();
        } else if (mode == ControlMode.CENTER.getMode()) {
            return ControlMode.CENTER.getName();
        } else if (mode == ControlMode.FORCE.getMode()) {
            return ControlMode.FORCE.getName();
        }
        return "";
    }


    /**
     * 添加或编辑定时任务的结果回调
     */
    @Override
    public void addTimingSuccess(ResultStringBean resultBean) {
        // Enabled again before finishing; RESULT_OK goes back to the launching screen.
        tvRight.setEnabled(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 添加或编辑定时任务的异常处理
     */
    @Override
    public void addTimingFail(String code, String message) {
        // Re-enabling lets the user retry after the server's message is shown.
        tvRight.setEnabled(true);
        ToastUtils.showShort(message);
    }

    /**
     * 删除定时任务结果回调
     */
    @Override
    public void deleteTimingSuccess(ResultStringBean resultBean) {
        // A successful delete returns RESULT_OK and closes the screen, as a save does.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 删除定时任务异常处理
     */
    @Override
    public void deleteTimingFail(String code, String message) {
        ToastUtils.showShort(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择日期的回调
     */
    private TimePicker.OnTimeSelectListener onTimeSelectListener = (picker, date) -> {
        // Keeps only hour and minute in 24-hour form, for example 7:05 in the evening becomes
        // "19:05", and writes it to both the label and runTime.
        String str = new SimpleDateFormat("HH:mm").format(date);
        tvTime.setText(str);
        mTimingInfo.getCommandList().setRunTime(str);
    };

    @OnActivityResult(NUM_OPEN_REPEAT)
    //重复周期的设定和回调
    void repeatClose(int result, Intent data) {
        // Cancelled results leave the repeat settings unchanged.
        if (result != RESULT_OK) return;
        // A missing REPEAT_MODE reads as 0.
        int repeatmode = data.getIntExtra("REPEAT_MODE", 0);
        mTimingInfo.getCommandList().setRepetMode(repeatmode);
        // For CUSTOM, start and end are stored separately and shown as "start~end", the same
        // format showData builds.
        if (repeatmode == RepeatMode.CUSTOM.getRepeatCode()) {//自定义的情况
            String startT = data.getStringExtra("REPEAT_START");
            String endT = data.getStringExtra("REPEAT_END");
            String input = startT + "~" + endT;
            mTimingInfo.getCommandList().setBeginTime(startT);
            mTimingInfo.getCommandList().setEndTime(endT);
            tvRepeat.setText(input);
        } else if (repeatmode == RepeatMode.WEEKDAY.getRepeatCode()) {
            // For WEEKDAY the chosen day list is stored as is and shown through the same summary
            // helper showData uses.
            ArrayList<Integer> weeks = data.getIntegerArrayListExtra("WEEK_DAY");
            mTimingInfo.getCommandList().setWeeks(weeks);
            String weekRepeat = CloudServerHelper.getWeeksInfo(weeks);
            tvRepeat.setText(weekRepeat);
        } else {
            tvRepeat.setText(RepeatMode.getNamByCode(repeatmode).getRepeatName());
        }
    }


    @OnActivityResult(NUM_ADD_DEVICE)
    void chooseInner(int result, Intent data) {
        if (result != RESULT_OK) return;
        // The child returns the whole unit list as an InnerState; a missing state, or no task yet,
        // ignores the result.
        InnerState state = (InnerState) data.getSerializableExtra("innerState");
        if (state == null || mTimingInfo == null) return;
        int count = 0;
        StringBuffer sb = new StringBuffer();
        // The list is created if absent and otherwise cleared in place, so mTimingInfo keeps one
        // list that now holds every returned unit, checked or not.
        if (mTimingInfo.getInnerMachineWithAreaIdList() == null) {
            ArrayList<InnerMachineResult> results = new ArrayList<>();
            mTimingInfo.setInnerMachineWithAreaIdList(results);
        } else {
            mTimingInfo.getInnerMachineWithAreaIdList().clear();
        }
        for (InnerMachineResult result1 : state.getData()) {
            if (result1.isCheck()) {
                sb.append(result1.getId()).append(",");
                count++;
            }
            mTimingInfo.getInnerMachineWithAreaIdList().add(result1);
        }

        // With nothing checked only the label is cleared and innerIds keeps its earlier value; the
        // empty label then makes checkInput block saving.
        if (count == 0) {
            tvDevice.setText("");
            return;
        }
        // The same join as getChooseInner: for example checked ids 2 and 8 out of 4 units give
        // innerIds "2,8" and the label "已选择2台内机".
        String str = sb.substring(0, sb.length() - 1);
        mTimingInfo.setInnerIds(str);
        boolean isAll = count == mTimingInfo.getInnerMachineWithAreaIdList().size();
        if (isAll) {
            tvDevice.setText("全部");
        } else {
            tvDevice.setText("已选择" + count + "台内机");
        }
    }

    @OnActivityResult(NUM_SYSTEM_CHOOSE)
    void chooseSystem(int result, Intent data) {
        // Cancelled results keep the current system selection.
        if (result != RESULT_OK) return;
        String id = data.getStringExtra("systemId");
        boolean isAll = data.getBooleanExtra("isAll", false);
        // An empty id clears only the label; systemIds keeps its previous value, but checkInput
        // will ask for a choice.
        if (TextUtils.isEmpty(id)) {
            tv_system_choose.setText("");
            return;
        }
        mTimingInfo.setSystemIds(id);
        // The count is the number of comma-separated ids, and the isAll flag from the chooser
        // shows "全部" instead.
        int count = mTimingInfo.getSystemIds().split(",").length;
        String show = isAll ? "全部" : "已经选择" + count + "个系统";
        tv_system_choose.setText(show);
    }

    private void initPick() {
        //分割线
        DefaultCenterDecoration decoration = new DefaultCenterDecoration(this)
                .setLineColor(ContextCompat.getColor(getBaseContext(), R.color.divide_bg))
                .setLineWidth(1)
                .setMargin(0, 0, 0, 0);
        // 24：时和分两列
        mTimePicker = new TimePicker.Builder(this, 24, onTimeSelectListener)
                .setRangDate(Contants.NUM_TIME_START, Contants.NUM_TIME_END)//2019 1 1---2019 1 2-取什么时间无所谓
                .dialog(new PickerDialog())
                .setSelectedDate(System.currentTimeMillis())
                .setInterceptor((view, params) -> {
                    // The interceptor styles each wheel the same way: five visible items, size 16,
                    // a shared divider, blue for the selected item and gray for the rest.
                    view.setVisibleItemCount(5);// 设置总共显示5个item
                    view.setTextSize(16, 16);//正常状态和选中状态都为16
                    view.setCenterDecoration(decoration);
                    view.setColor(ContextCompat.getColor(getBaseContext(), R.color.text_blue_58), ContextCompat.getColor(getBaseContext(), R.color.text_gray_c));// 设置选中/不选中的颜色
                })
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int unit, int index, long v) {
                        // Values below 10 are zero-padded, so 7 becomes "07", and then get the
                        // hour or minute suffix; any other unit uses the default format.
                        String num = String.valueOf(v);
                        if (v < 10) {
                            num = "0" + v;
                        }
                        // 8：时，16：分
                        if (unit == TimePicker.TYPE_HOUR) {
                            return num + "时";
                        } else if (unit == TimePicker.TYPE_MINUTE) {
                            return num + "分";
                        }
                        return super.format(picker, unit, index, v);
                    }
                })
                .create();
        ((PickerDialog) mTimePicker.dialog()).getTitleView().setText(getString(R.string.timing_pick_time_hint));
    }

}
