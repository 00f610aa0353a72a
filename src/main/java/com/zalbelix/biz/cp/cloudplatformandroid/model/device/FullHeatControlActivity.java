/*
 * Shows and controls one indoor unit of a ventilation device: the power state, six run modes, an
 * auto or seven-level fan speed, a mute/strong fan setting and the indoor sensor readings. The
 * unit's state lives in one shared InnerInfo, mDevice. It is loaded from the presenter after
 * initUI and replaced when a fetch succeeds. Each control handler edits mDevice, redraws its own
 * part at once and sends the whole state as one command. A failed command triggers a refetch, and
 * push messages for the same unit patch mDevice in place before refreshUI redraws. On back,
 * mDevice is returned to the caller.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.WindConvertHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchImageView;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.InnerInfoView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_full_heat_control)
public class FullHeatControlActivity extends BaseActivity implements InnerInfoView{

    //模式选择按钮

    @ViewById(R.id.btn_ctrl_power)
    Button bt_switch;

    @ViewById(R.id.iv_model_wind_fresh)
    ImageView bt_model_wind_fresh;

    @ViewById(R.id.iv_model_exhaust_air)
    ImageView bt_model_exhaust_air;

    @ViewById(R.id.iv_model_heat_all)
    ImageView bt_model_heat_all;

    @ViewById(R.id.iv_model_auto)
    ImageView bt_model_auto;

    @ViewById(R.id.iv_model_circle_inner)
    ImageView bt_model_circle_inner;

    @ViewById(R.id.iv_model_ventilate_side)
    ImageView bt_model_ventilate_side;

    @ViewById(R.id.tiv_wind_view)
    TouchImageView bt_wind;

    @ViewById(R.id.switch_wind_auto)
    Switch bt_wind_auto;

    @ViewById(R.id.iv_mute)
    ImageView bt_mute;

    @ViewById(R.id.iv_strong)
    ImageView bt_strong;

    @ViewById(R.id.tv_tmp)
    TextView tv_indoor_tmp;
    @ViewById(R.id.tv_humidity)
    TextView tv_indoor_humidity;
    @ViewById(R.id.tv_formal)
    TextView tv_formaldehyde;
    @ViewById(R.id.tv_pm)
    TextView tv_pm25;

    /**
     * Created in initData. Every network call goes through it, and its results come back through
     * the InnerInfoView callbacks below.
     */
    private ControlPresenter mPresenter;

    @Extra
    InnerInfo mDevice;
    /**
     * These extras, not the fields of mDevice, are what initUI and changeInnerFail use to fetch
     * the unit.
     */
    @Extra
    String imei;
    @Extra
    String subCode;
    @Extra
    long projectId;
    @Extra
    String innerName;

    /**
     * Shown only by offlineUI. shade_body is shown when offline or powered off and covers the
     * controls.
     */
    @ViewById(R.id.gp_offline)
    Group shade_head;

    @ViewById(R.id.view_not_control)
    View shade_body;

    @ViewById(R.id.view_top_bg)
    View bg_head;

    /**
     * Built by initPop; showMorePop dereferences it, so initPop must run first.
     */
    private PopupWindow mMoreSettingPop; //右上角菜单
    private DialogUtils.InputDialog mInputNameDialog;
    /**
     * Name before a rename, kept so changeNameFail can put it back after the optimistic local
     * change.
     */
    private String mPrevName;
    /**
     * Besides the title, sets up the header: shows the menu icon and starts with the gray
     * background until state is known. The text comes from the innerName extra, not from mDevice.
     */
    @Override
    public String title() {
        ivRight.setImageResource(R.drawable.more);
        ivRight.setVisibility(View.VISIBLE);
        layoutHeader.setBackgroundResource(R.drawable.ic_control_bg_gray);
        return innerName;
    }

    @AfterInject
    void initData(){
        mPresenter = new ControlPresenter(this);
        // The model is set before any presenter request is made.
        mPresenter.setModel(ControlModel.getInstance());
        // The fallback is marked offline (status 0), so refreshUI shows the offline look until a
        // fetch succeeds.
        if(mDevice==null){
            mDevice = new InnerInfo();
            mDevice.setOnLineStatus(0);
            mDevice.setSubCode(subCode);
            mDevice.setProjectId(projectId);
            mDevice.setImei(imei);
            mDevice.setMachineRemarks(innerName);
        }

    }

    @Override
    public void initUI() {
        // Listeners, popup and dialog are all built before the fetch, so they exist by the time
        // the user can press anything or a result arrives.
        clickWindSpeed();
        initPop();
        initNameDialog();
        //拉取室内机实时信息
        mPresenter.getInner(imei,subCode,String.valueOf(projectId));
    }

    @Override
    public void getInfoSuccess(InnerInfoResultBean resultBean) {
        // A response with no data keeps the previous mDevice, but the screen is still redrawn.
        if(resultBean.getData()!=null){
            mDevice = resultBean.getData();
        }
        refreshUI();
    }

    @Override
    public void getInfoFail(String errorCode, String errorMsg) {
        // On failure the current mDevice is drawn, which for the fallback device means the offline
        // look.
        refreshUI();
    }

    @UiThread
    void refreshUI(){
        if(mDevice==null){
            offlineUI();
        }else if(mDevice.isOnline()&&mDevice.isInnerOnLine()){
            onLineUI();
        }else{
            offlineUI();
        }
    }

    /**
     * Resets every mode, wind and fan control to its unselected look and disables power. The
     * sensor texts keep whatever they last showed.
     */
    private void offlineUI(){
        layoutHeader.setBackgroundResource(R.drawable.ic_control_bg_gray);
        shade_head.setVisibility(View.VISIBLE);
        shade_body.setVisibility(View.VISIBLE);
        bt_model_wind_fresh.setImageResource(R.drawable.setting_xinfeng_uncheck);
        bt_model_exhaust_air.setImageResource(R.drawable.setting_paifeng_uncheck);
        bt_model_heat_all.setImageResource(R.drawable.setting_quanre_uncheck);
        bt_model_auto.setImageResource(R.drawable.setting_auto_uncheck);
        bt_model_circle_inner.setImageResource(R.drawable.setting_xunhuan_uncheck);
        bt_model_ventilate_side.setImageResource(R.drawable.setting_pangtong_uncheck);
        bt_wind_auto.setChecked(false);
        bt_mute.setImageResource(R.drawable.weak_wind_normal);
        bt_strong.setImageResource(R.drawable.strong_breeze_normal);
        bt_wind.setCurrentLevel(0);
        bt_switch.setEnabled(false);
    }
    /**
     * shade_head is hidden here, but shade_body is left to switchState, which depends on power.
     */
    private void onLineUI(){
        shade_head.setVisibility(View.GONE);
        bt_switch.setEnabled(true);
        switchState();
        digPanel();
        modelState();
        windSpeedState();
        strongMuteState();
    }


    /**
     * Readings are cut, not rounded, by the int cast: 23.8 shows "23". Formaldehyde keeps two
     * decimals, so 0.0456 shows "0.05", and a zero or negative reading shows "--". String.format
     * without a Locale uses the device locale's decimal separator.
     */
    private void digPanel(){
        tv_indoor_tmp.setText(String.valueOf((int)mDevice.getIndoorTemp()));
        tv_indoor_humidity.setText(String.valueOf((int)mDevice.getIndoorHumidity()));
        tv_formaldehyde.setText(mDevice.getFormaldehyde()>0?String.format("%.2f",mDevice.getFormaldehyde()):"--");
        tv_pm25.setText(mDevice.getPm25()>0? String.valueOf((int)mDevice.getPm25()):"--");
    }

    /**
     * When powered on, the colored backgrounds appear and the body shade is removed. The button
     * shows the action it will take, so "OFF" means the unit is on.
     */
    private void switchState(){
        boolean isOn = mDevice.isPowerOn();
        layoutHeader.setBackgroundResource(isOn?R.drawable.ic_control_bg:R.drawable.ic_control_bg_gray);
        bg_head.setBackgroundResource(isOn?R.drawable.ic_control_bg:R.drawable.ic_control_bg_gray);
        shade_body.setVisibility(isOn?View.GONE:View.VISIBLE);
        bt_switch.setText(isOn?R.string.setting_OFF:R.string.setting_ON);
    }
    /**
     * Each image is checked only if its WORKMODE value equals the run mode. A mode matching none
     * leaves all six unchecked.
     */
    private void modelState(){
        int mode = mDevice.getRunMode();
        bt_model_wind_fresh.setImageResource(ModeUtils.WORKMODE.WIND_FRESH.getValue()==mode?R.drawable.setting_xinfeng:R.drawable.setting_xinfeng_uncheck);
        bt_model_exhaust_air.setImageResource(ModeUtils.WORKMODE.EXHAUST_AIR.getValue()==mode?R.drawable.setting_paifeng:R.drawable.setting_paifeng_uncheck);
        bt_model_heat_all.setImageResource(ModeUtils.WORKMODE.HEAT_ALL.getValue()==mode?R.drawable.setting_quanre:R.drawable.setting_quanre_uncheck);
        bt_model_auto.setImageResource(ModeUtils.WORKMODE.AUTO.getValue()==mode?R.drawable.setting_auto:R.drawable.setting_auto_uncheck);
        bt_model_circle_inner.setImageResource(ModeUtils.WORKMODE.CIRCLE_INNER.getValue()==mode?R.drawable.setting_xunhuan:R.drawable.setting_xunhuan_uncheck);
        bt_model_ventilate_side.setImageResource(ModeUtils.WORKMODE.VENTILATE_SIDE.getValue()==mode?R.drawable.setting_pangtong:R.drawable.setting_pangtong_uncheck);
    }

    /**
     * In auto the slider is INVISIBLE, keeping its layout space. Otherwise the stored seven-stage
     * speed is mapped to a slider level.
     */
    private void  windSpeedState(){
        int wind = mDevice.getWindSpeed();
        boolean isAuto = (WindSpeed.SevenStag.AUTO.getValue()==wind);
        bt_wind_auto.setChecked(isAuto);
        bt_wind.setVisibility(isAuto?View.INVISIBLE:View.VISIBLE);
        if(!isAuto){
            bt_wind.setCurrentLevel(WindConvertHelper.getSevenWindLevel(WindSpeed.SevenStag.getByValue(mDevice.getWindSpeed())));
        }
    }

    private void strongMuteState(){
        /*
                风机面板状态
                0 普通风
                1 静音
                2 强劲
         */
        bt_mute.setImageResource(TextUtils.equals("1",mDevice.getMuteControl())?R.drawable.weak_wind_select:R.drawable.weak_wind_normal);
        // Both settings share one field, so at most one is selected. Any other value, including
        // null, shows both unselected, since TextUtils.equals treats null safely.
        bt_strong.setImageResource(TextUtils.equals("2",mDevice.getMuteControl())?R.drawable.strong_breeze_select:R.drawable.strong_breeze_normal);
    }

    @Click(R.id.btn_ctrl_power)
    void clickSwitch(){
        // The check comes before any change, so an unauthorized tap leaves the state and the UI
        // untouched.
        if(!hasAuth()) return;
        mDevice.setSwitchStatus(mDevice.isPowerOn()?0:1);
        // The change is optimistic: the UI is redrawn before the server replies, and
        // changeInnerFail refetches to undo it.
        switchState();
        sendCommand();
    }

    /**
     * 空调模式点击
     * 新风，排风，全热交换，自动，循环内吹，旁通换气
     */
    @Click({R.id.iv_model_wind_fresh,R.id.iv_model_exhaust_air,R.id.iv_model_heat_all,R.id.iv_model_auto,R.id.iv_model_circle_inner,R.id.iv_model_ventilate_side})
    void clickModel(View view){
        if(!hasAuth()) return;
        // Starts from the current mode, so an unmatched view id resends the unchanged mode.
        int mode = mDevice.getRunMode();
        switch (view.getId()){
            case R.id.iv_model_wind_fresh:
                mode = ModeUtils.WORKMODE.WIND_FRESH.getValue();
                break;
            case R.id.iv_model_exhaust_air:
                mode = ModeUtils.WORKMODE.EXHAUST_AIR.getValue();
                break;
            case R.id.iv_model_heat_all:
                mode = ModeUtils.WORKMODE.HEAT_ALL.getValue();
                break;
            case R.id.iv_model_auto:
                mode = ModeUtils.WORKMODE.AUTO.getValue();
                break;
            case R.id.iv_model_circle_inner:
                mode = ModeUtils.WORKMODE.CIRCLE_INNER.getValue();
                break;
            case R.id.iv_model_ventilate_side:
                mode = ModeUtils.WORKMODE.VENTILATE_SIDE.getValue();
                break;
        }
        mDevice.setRunMode(mode);
        modelState();
        sendCommand();
    }


    /**
     * 风量控制
     */
    private void clickWindSpeed(){
        bt_wind_auto.setOnCheckedChangeListener((view, isChecked) -> {
            // isPressed filters out the programmatic setChecked done by windSpeedState, so redraws
            // do not send commands.
            if(!view.isPressed()) return;
            if(!hasAuth()) {
                // The switch has already flipped visually, so it is redrawn from mDevice to undo
                // that.
                windSpeedState();
                return;
            }
            // The new value is chosen from the stored speed, not from isChecked, so the command
            // always toggles the device's actual state.
            if(mDevice.getWindSpeed()==WindSpeed.SevenStag.AUTO.getValue()){
                //关闭自动风时，给一个默认风速（7档最低）
                mDevice.setWindSpeed(WindSpeed.SevenStag.first.getValue());
            }else{
                mDevice.setWindSpeed( WindSpeed.SevenStag.AUTO.getValue());
            }
            windSpeedState();
            sendCommand();
        });
        // The level from the slider is converted to a seven-stage speed. windSpeedState is not
        // called on success, since the slider already shows that level.
        bt_wind.setOnTouchOverListener((level, point)->{
            if(!hasAuth()) {
                windSpeedState();
                return;
            }
            mDevice.setWindSpeed( WindConvertHelper.getSevenWindSpeed(level).getValue());
            sendCommand();
        });
    }

    /**
     * 静音/强劲点击
     */
    @Click(R.id.iv_mute)
    void clickMute(){
        if(!hasAuth()) return;
        // Tapping mute while mute is active returns to "0" (normal). Otherwise it sets "1", which
        // also clears strong because both share the field.
        if(TextUtils.equals(mDevice.getMuteControl(),"1")) mDevice.setMuteControl("0");
        else mDevice.setMuteControl("1");
        strongMuteState();
        sendCommand();
    }

    @Click(R.id.iv_strong)
    void clickStrong(){
        if(!hasAuth()) return;
        // Same toggle as clickMute with "2": tapping strong twice returns to normal.
        if(TextUtils.equals(mDevice.getMuteControl(),"2")) mDevice.setMuteControl("0");
        else mDevice.setMuteControl("2");
        strongMuteState();
        sendCommand();
    }

    private boolean hasAuth(){
        // Only an authority of 0 blocks control, with a toast; any other value is allowed.
        if(mDevice.getIsAuthority()==0) {
            ToastUtils.showShort(getString(R.string.setting_hint));
            return false;
        }
        return true;
    }

    @Click(R.id.iv_more)
    void showMorePop(){
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
        } else {
            mMoreSettingPop.showAsDropDown(ivRight);
        }
    }

    private void sendCommand(){
        // Every command carries the whole mDevice state tagged as the full-heat type, not just the
        // field that changed.
        String cmd = CloudServerHelper.copyDeviceToCmd(mDevice, ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT);
        Log.d("lz_test","下发指令："+cmd);
        mPresenter.deviceSetup(cmd);
    }

    @Override
    public int getPageNum() {
        return 0;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public void changeNameSuccess(ResultStringBean resultStringBean) {
        // The new name was already written into mDevice by the dialog callback, so the title is
        // taken from there.
        setTitle(mDevice.getMachineRemarks());
    }

    @Override
    public void changeNameFail(String errorCode, String errorMsg) {
        mDevice.setMachineRemarks(mPrevName);
    }

    @Override
    public boolean needReportState() {
        return true;
    }



    @Override
    public void getInnerListSuccess(InnerListResultBean innerListResultBean) {
    }

    @Override
    public void getInnerListFail(String errorCode, String errorMsg) {

    }

    /**
     * The failed change is already shown locally, so the message is shown and the unit refetched,
     * letting getInfoSuccess replace the optimistic state.
     */
    @Override
    public void changeInnerFail(String errorCode, String errorMsg) {
        Log.d("lz_test","下发指令失败："+errorCode+"，"+errorMsg);
        ToastUtils.showShort(errorMsg);
        mPresenter.getInner(imei,subCode,String.valueOf(projectId));
    }

    @Override
    public void changeInnerSuccess(ResultStringBean resultStringBean) {
        // Only logs: mDevice and the UI already reflect the change.
        Log.d("lz_test","下发指令成功"+mDevice.toString());
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo esdkUpdateInfo) {
        super.onMessageIn(esdkUpdateInfo);
        // Pushes are broadcast for all devices; a message whose mac differs from this unit's imei
        // is ignored.
        if (!TextUtils.equals(mDevice.getImei(),esdkUpdateInfo.getMac())) {
            return;
        }
        // The helper edits mDevice in place, and the UI is redrawn only when it returns true.
        if(CloudServerHelper.updateInnerStatus(mDevice,esdkUpdateInfo)){
            //刷新UI
            refreshUI();
        }
    }


    /**
     * 右上角三个点菜单
     */
    private void initPop() {
        // Inflated with no parent because the view becomes the content of a PopupWindow.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_more_setting_pop,null);
        view.findViewById(R.id.tv_edit_name).setOnClickListener(v->{
            mMoreSettingPop.dismiss();
            mInputNameDialog.setEditTxt(mDevice.getMachineRemarks());
            mInputNameDialog.show();
        });
        view.findViewById(R.id.tv_history).setOnClickListener(v->{
            mMoreSettingPop.dismiss();
            // The history screen is opened for this unit's imei and subCode extras.
            HistoryActivity_.intent(FullHeatControlActivity.this)
                    .imei(imei)
                    .subCode(subCode)
                    .deviceType(3)
                    .start();

        });
        // Fixed 140 by 114 dp, converted to pixels for the PopupWindow constructor.
        mMoreSettingPop = new PopupWindow(view, ConvertUtils.dp2px(140),ConvertUtils.dp2px(114));
        // Returning false lets touches reach the menu items' click listeners.
        view.setOnTouchListener((v, event) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
        mMoreSettingPop.setOutsideTouchable(true);//点击外部关闭。
    }

    private void initNameDialog(){
        // Names are limited to 10 characters. On confirm, the callback stores the old name, writes
        // the new one locally and asks the server, and changeNameSuccess or changeNameFail settles
        // it.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(10)
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), v->{
                })
                .setPositiveButton(getString(R.string.confirm), v->{
                })
                .createInputDialog(res->{
                    mPrevName = mDevice.getMachineRemarks();
                    mDevice.setMachineRemarks(res);
                    mPresenter.updateDeviceName(mDevice.getImei(),mDevice.getSubCode(),res);
                    return true;
                });
    }

    @Override
    public boolean beforeBack(View view) {
        // Handing back mDevice with a "not_null" flag lets the caller pick up the latest state,
        // including local edits. The activity then finishes itself and returns false.
        Intent intent_back = new Intent();
        intent_back.putExtra("not_null",mDevice!=null);
        intent_back.putExtra("inner",mDevice);
        FullHeatControlActivity.this.setResult(RESULT_OK,intent_back);
        finish();
        return false;
    }

    @Override
    public void onAddSuccess(BaseResultBean baseResultBean) {

    }

    @Override
    public void onChangePeakValley(boolean isSuccess, BaseResultBean baseResultBean, String errorCode, String errorMsg) {

    }

    @Override
    public void onChangeAiSuccess(BaseResultBean baseResultBean) {

    }

    @Override
    public void onFail(String errorCode, String errorMsg) {

    }
}
