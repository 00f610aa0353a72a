/*
 * Renders timing tasks as rows with a title, a run time, a status summary built from the task's
 * command list, a device-scope label and an enable switch. A sub-account restriction disables the
 * switch on tasks created by other users. Only switch changes made by the user's touch are passed
 * on, with the row's adapter position, to the optional listener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import android.text.TextUtils;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.ControlMode;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class SmartTimingAdapter extends BaseQuickAdapter<CreateTimingInfo, BaseViewHolder> {

  /**
   * When true, the switch can be used only on tasks whose user id matches myUserId.
   */
  private boolean childPermission;
  private String myUserId;

  public SmartTimingAdapter(int layoutResId, boolean childPermission, String myUserId) {
    super(layoutResId);
    this.childPermission = childPermission;
    this.myUserId = myUserId;
  }


  private OnSwitchChangedListener onSwitchChangedListener;

  public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
    this.onSwitchChangedListener = onSwitchChangedListener;
  }

  @Override
  protected void convert(BaseViewHolder helper, CreateTimingInfo item) {
    // The scope label is the area name when ifAll is empty, and otherwise ifAll followed by a
    // string resource; device type 0 always uses the area name.
    String allName= TextUtils.isEmpty(item.getIfAll())? item.getAreaName()
         :item.getIfAll()+ mContext.getString(R.string.string_ban_4);
    if (item.getDeviceType()==0){
      allName=item.getAreaName();
    }
    // Commas become the enumeration comma, e.g. "A,B" becomes "A、B".
    if (allName.contains(",")) {
      allName = allName.replace(",", "、");
    }

    // The run time stays empty when the task has no command list.
    String exeTime="";

    if (item.getCommandList()!=null) {
       exeTime = item.getCommandList().getRunTime();
    }

    StringBuilder status = new StringBuilder("");

    // Device type 0 shows three labelled settings, each followed by a full-width comma. Other
    // types show the switch text and the remote-lock text. Without a command list nothing is shown.
    if (item.getCommandList() != null && item.getDeviceType() == 0) {
      status.append("【" + "模式锁定" + "】").append("-");
      status.append(ModeUtils.ModelLock.getDescByCode(item.getCommandList().getBootModePreference())).append("，");

      status.append("【" + "静音运转" + "】").append("-");
      status.append(ModeUtils.MuteOperator.getDescByCode(item.getCommandList().getMuteOperationSelect())).append("，");

      status.append("【" + "深度低待机" + "】").append("-");
      status.append(item.getCommandList().getLowStandby() == 0 ? "关" : "开").append("，");

    } else if (item.getCommandList() != null) {
      // The switch text comes first, followed by a space only when it is non-empty; the
      // remote-lock text is appended next and may itself be empty.
      String stauts = getSwitchDesc(item.getCommandList().getSwitchStatus());
      if (!TextUtils.isEmpty(stauts)) {
        status.append(stauts).append(" ");
      }
      status.append(getRemoteLockDesc(item.getCommandList().getControlMode(), item.getModel()));
    }
    // The switch is shown as checked when the task's status equals 0.
    helper.setText(R.id.tv_name, CloudServerHelper.getTaskItemTitle(item, mContext))
        .setText(R.id.tv_exe_time, exeTime)
        .setText(R.id.tv_status, status.toString())
        .setText(R.id.tv_device_all, allName)
        .setChecked(R.id.switch_status, item.getStatus() == 0);


    Switch aSwitch = helper.getView(R.id.switch_status);

    /** 子账号权限 */
    boolean permission = !(childPermission && !TextUtils.equals(myUserId, item.getUserId() + ""));
    aSwitch.setEnabled(permission);
    aSwitch.setAlpha(permission ? 1.0f : 0.5f);

    aSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      // isPressed filters out changes made by setChecked while a recycled row is rebound with its
      // old listener still attached, so only user toggles reach the listener.
      if (!compoundButton.isPressed()) return;
      if (null != onSwitchChangedListener) {
        onSwitchChangedListener.onChanged(helper.getAdapterPosition(), isChecked);
      }

    });


  }

  //开关
  private String getSwitchDesc(String status) {
    // Compares the code with the STATUS on and off codes and returns the matching localized text;
    // any other value, including null, yields an empty string.
    if (TextUtils.equals(ModeUtils.STATUS.ON.getCode(), status)) {
      return mContext.getResources().getString(R.string.setting_ON);
    } else if (TextUtils.equals(ModeUtils.STATUS.OFF.getCode(), status)) {
      return mContext.getResources().getString(R.string.setting_OFF);
    }
    return "";
  }

  //远程控制
  private String getRemoteLockDesc(int lock, int vrfDeviceType) {
    // Devices of the full-heat VRF type show no remote-lock text.
    if (vrfDeviceType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {
      return "";
    } else {
      StringBuilder statusBuilder = new StringBuilder();

      statusBuilder.append("【" + "远程锁定" + "】").append("-");
      // Only the three known control modes produce text; any other mode returns empty, which also
      // drops the label prefix already built.
      if (lock == ControlMode.BACKWARD.getMode()) {//后台控制
        statusBuilder.append(ControlMode.BACKWARD.getName());
      } else if (lock == ControlMode.CENTER.getMode()) {//中心控制
        statusBuilder.append(ControlMode.CENTER.getName());
      } else if (lock == ControlMode.FORCE.getMode()) {//强制控制
        statusBuilder.append(ControlMode.FORCE.getName());
      } else {
        return "";
      }
      return statusBuilder.toString();
    }
  }

  /**
   * Receives the row's adapter position and the new checked state.
   */
  public interface OnSwitchChangedListener {
    void onChanged(int postion, boolean isChecked);
  }
}
