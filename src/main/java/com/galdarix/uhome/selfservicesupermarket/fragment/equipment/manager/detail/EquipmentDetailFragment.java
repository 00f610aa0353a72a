/*
 * Shows one device's live state and sends control commands for it. onResume opens a WebSocket
 * keyed by registerId. The socket callbacks only post codes to the main-thread handler: 1 when the
 * socket opens, 0 with a parsed ControlBean, 2 for an empty payload. On an open, the handler
 * registers the device and asks the presenter for details, which return through getEquipment. Each
 * state message repaints the screen through setStartingUp or setOffOrShutDown. Button clicks edit
 * the shared mControlBean in place and send it through mPresent, with setClickIsOk acting as the
 * gate. onStop stops reconnects, closes the socket and unregisters. setDeviceId and setPresenter
 * must be called before the fragment resumes.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.changeName.EquipmentInfoActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.swingwind.SwingWindActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring.FaultActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring.WaringActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.list.ManagerActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail.SceneDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.galdarix.uhome.selfservicesupermarket.util.widget.MyRadioButton;
import com.galdarix.uhome.selfservicesupermarket.util.widget.TemperatureView;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 设备详情fragment
 */
public class EquipmentDetailFragment extends Fragment implements View.OnClickListener,
        EquipmentDetailContract.View, CompoundButton.OnCheckedChangeListener {
    /**
     * Latest device state from the socket. It is written on the socket thread in onMessage and
     * read and edited on the main thread, where clicks change it and send the whole object. It
     * stays null until the first non-empty message, and setClickIsOk treats null as offline.
     */
    private ControlBean mControlBean = null;
    /**
     * Replaced by a new client on every onResume. closeConnect clears it only if no newer client
     * has been assigned in the meantime.
     */
    private WebSocketClient mWebSocketClient;
    /**
     * Gate for reConnect, volatile because socket threads and the main thread both write it.
     * onOpen sets it. Starting a reconnect and onStop clear it, so each successful open allows at
     * most one reconnect attempt, and none after the fragment stops.
     */
    private volatile boolean mReconnectAllowed = false;
    /**
     * Created in initView and used in onResume to read the stored "eqName" and "userId" values.
     */
    private Common common = null;

    /**
     * These four values come from setDeviceId. deviceId goes into every presenter call, registerId
     * into the socket URL, and type decides where exit() navigates.
     */
    private String deviceId;
    private String type;
    private String title;
    private String registerId;

    private TextView mItemEquipmentShopName;
    private TextView mItemEquipmentOutdoorTemperature;
    private TextView mItemEquipmentIndoorTemperature;
    private TextView mItemEquipmentHumidity;

    private FrameLayout mLayoutShop;
    private ImageView mTemperatureMinus;
    private TemperatureView mTemperature;
    private ImageView mTemperatureAdd;
    private ImageView mOnlineStatus;
    private ImageView mWarningStatus;
    private ImageView mFaultStatus;
    private ImageView mModelConfirm;
    private TextView mModelConfirmText;
    private ImageView mWindImage;
    private TextView mWindImageText;
    private FrameLayout mLayoutModel;
    private FrameLayout mLayoutWind;

    private CheckBox mRdModel;
    private CheckBox mRdWind;
    private ImageView mRdSwingWind;

    private ImageView mImageClose;

    private MyRadioButton mRgModelCool;
    private MyRadioButton mRgModelHot;
    private MyRadioButton mRgModelHumi;
    private MyRadioButton mRgModelWind;
    private MyRadioButton mRgModelAuto;

    private MyRadioButton mRgWindLow;
    private MyRadioButton mRgWindMiddle;
    private MyRadioButton mRgWindHigh;
    private MyRadioButton mRgWindSupHigh;
    private MyRadioButton mRgWindAuto;

    private ImageView mMainBack;
    private AppCompatTextView mMainTitle;
    private ImageView mImageAbout;
    private ImageView mSettingEnergy;
    private TextView mRdModelText;
    private TextView mRdWindText;
    private TextView mRdSwingWindText;

    private CheckBox mCheckboxElectrical;

    /**
     * Set only by getEquipment. Until the presenter answers, the shop, about and swing-wind clicks
     * do nothing.
     */
    private DetailEntity summaryBean;
    /**
     * Used without a null check by the handler, the click paths and onStop, so setPresenter must
     * run before the socket opens.
     */
    private EquipmentDetailContract.Present mPresent;

    /**
     * Takes no arguments. The caller still has to call setDeviceId and setPresenter before the
     * fragment resumes.
     */
    public static EquipmentDetailFragment newInstance() {
        return new EquipmentDetailFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView also creates common, which onResume needs, so the view must be inflated before
        // the fragment resumes.
        View view = inflater.inflate(R.layout.fragment_equipment_detail, container, false);
        initView(view);
        return view;
    }

    /**
     * Must run before onResume, because registerId is built into the socket URL there and type is
     * read by exit().
     */
    public void setDeviceId(String deviceId, String title, String type, String registerId) {
        this.deviceId = deviceId;
        this.title = title;
        this.type = type;
        this.registerId = registerId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title passed to setDeviceId is replaced here by the stored "eqName" each time the
        // fragment resumes.
        title = common.readData("eqName");
        mMainTitle.setText(title);
        // Without a network connection no socket is created and no loading dialog is shown; the
        // user only sees a toast.
        if (Util.isNetWorkAvailable(getActivity())) {
            LoadDialog.show(getActivity());
            // registerId and userId are appended as query parameters without encoding.
            URI uri = URI.create("ws://stp.example/selfsupermarket/websocket/socketServer.do?registerId=" + registerId + "&userId=" + common.readData("userId"));
            // These callbacks run on the WebSocket library's threads, so they only set fields and
            // post to handler; every view change happens on the main thread.
            mWebSocketClient = new WebSocketClient(uri, new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.e("onOpen---->", handshakedata.getHttpStatusMessage());
                    // Reconnects are allowed only after at least one successful handshake, so a
                    // first connect that fails is not retried.
                    mReconnectAllowed = true;
                    // Code 1 makes the handler register the device and request its details.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }

                @Override
                public void onMessage(String message) {
                    Log.e("onMessage---->", message);
                    // Both "{}" and an empty string count as "no state" and become code 2, which
                    // greys the controls instead of parsing.
                    if (message.equals("{}") || message.isEmpty()) {
                        Log.e("onMessage---->", "空的数据!");
                        handler.sendEmptyMessage(2);
                    } else {
                        // The shared field is replaced here, on the socket thread, before the main
                        // thread receives the same object through the message.
                        mControlBean = GsonUtil.gsonToBean(message, ControlBean.class);
                        Message msg = handler.obtainMessage();
                        msg.obj = mControlBean;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e("onClose---->", "code==>" + code + "--reason-->" + reason + "<---remote--->" + remote);
                    // Only close code 1006, the standard abnormal-closure code, triggers a
                    // reconnect. A normal close such as the one closeConnect starts does not.
                    if (code == 1006) {
                        reConnect();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.e("onError---->", ex.getMessage() + "..." + ex.toString());
                    // Every error also attempts a reconnect, but the mReconnectAllowed gate limits
                    // this to once per successful open.
                    reConnect();
                }
            };
            // 这里可以设置 WebSocket ping，目前是 0，即无限等待。
            mWebSocketClient.setConnectionLostTimeout(0);
            // connect() runs connectBlocking on its own thread, because that call blocks until the
            // handshake finishes and must not block the main thread.
            connect();
        } else {
            ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
        }
    }

    /**
     * Starts a thread that waits for the first handshake. A failed handshake shows up through
     * onError or onClose, not through an exception here.
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    mWebSocketClient.connectBlocking();
                    Log.e("connectBlocking", "连接成功");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("connect", "连接异常" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * The flag is cleared before the thread starts. If both onError and onClose fire for one
     * failure, only the first starts a reconnect thread; the next onOpen sets the flag again.
     */
    private void reConnect() {
        if (!mReconnectAllowed) {
            return;
        }
        mReconnectAllowed = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Reuses the same client object, so the anonymous callbacks and the URL stay
                    // the same.
                    mWebSocketClient.reconnectBlocking();
                    Log.e("connectBlocking", "重新连接成功");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("reConnect", "重新连接异常" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Closes off the main thread. The client is captured first, so that if onResume creates a new
     * client before this thread runs, the new client is neither closed nor nulled.
     */
    private void closeConnect() {
        final WebSocketClient client = mWebSocketClient;
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.close();
                        Log.e("closeConnect", "断开连接成功！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("closeConnect", "断开连接异常" + e.getMessage());
                } finally {
                    // Clears the field only when it still holds the client closed here.
                    if (mWebSocketClient == client) {
                        mWebSocketClient = null;
                    }
                }
            }
        }.start();
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the looper of the thread that
     * creates the fragment, so handleMessage runs there. Codes: 1 socket opened, 0 new state, 2
     * empty state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The register call comes before the detail request. The detail answer arrives
                // later through getEquipment.
                mPresent.setRegister("selfsupermarket/websocket/registerDevice", deviceId);
                mPresent.setEquipmentDetail(deviceId);
            } else if (msg.what == 0) {
                ControlBean select = (ControlBean) msg.obj;
                if (select != null) {
                    // The loading dialog shown in onResume closes only when a real state or an
                    // empty state arrives. An open with no messages leaves it up.
                    LoadDialog.dismiss();
                    // Only online "1" can take the powered-on path, and only when onOffStatus is
                    // also "true". Powered-off devices get the off image, and any other online
                    // value gets the other image. Both of those cases grey the controls through
                    // setOffOrShutDown.
                    if (select.getOnline().equals("1")) {
                        mOnlineStatus.setBackgroundResource(R.mipmap.ico_wlan_off);
                        if (select.getOnOffStatus().equals("true")) {
                            setStartingUp(select);
                        } else {
                            mImageClose.setBackgroundResource(R.mipmap.big_close);
                            setOffOrShutDown(select);
                        }
                    } else {
                        mImageClose.setBackgroundResource(R.mipmap.big_leave);
                        mOnlineStatus.setBackgroundResource(R.mipmap.ico_wlan_on);
                        setOffOrShutDown(select);
                    }
                } else {
                    Log.e("....", "----->数据是空的！");
                }
            } else if (msg.what == 2) {
                // An empty state greys only the three toggle buttons and their labels.
                // Temperature, readouts and badges keep their last values.
                LoadDialog.dismiss();
                mRdModel.setBackgroundResource(R.mipmap.ico_mode_no);
                mRdWind.setBackgroundResource(R.mipmap.ico_wind_no);
                mRdSwingWind.setBackgroundResource(R.mipmap.ico_baifeng_no);

                mRdModelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                mRdWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                mRdSwingWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));

            }
        }
    };

    /**
     * Repaints a powered-on device in this order: enabled toggles, panel visibility, temperature,
     * badges, wind readout, smart power, mode readout. The radio buttons have click listeners, not
     * check listeners, so the setChecked calls here update the screen without sending commands.
     */
    private void setStartingUp(ControlBean select) {
        mImageClose.setBackgroundResource(R.mipmap.big_open);

        mRdModel.setBackgroundResource(R.drawable.rd_index_model);
        mRdWind.setBackgroundResource(R.drawable.rd_index_wind);
        mRdSwingWind.setBackgroundResource(R.drawable.rd_swing_wind);

        mRdModelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));
        mRdWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));
        mRdSwingWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        // The electric-heating checkbox appears only in mode "4", the mode shown below as heating.
        if (select.getOperationMode().equals("4")) {
            mCheckboxElectrical.setVisibility(View.VISIBLE);
            mCheckboxElectrical.setBackgroundResource(R.drawable.rd_more_hot);
        } else {
            mCheckboxElectrical.setVisibility(View.GONE);
        }


        // Repeats the panel rules from onCheckedChanged so that a state push keeps an open panel
        // consistent. Fan-only mode hides wind auto, and super-high is offered only in cool or
        // heat mode.
        if (mRdModel.isChecked()) {
            mLayoutModel.setVisibility(View.VISIBLE);
            mLayoutWind.setVisibility(View.GONE);
            if (mRgModelWind.isChecked()) {
                mRgWindAuto.setVisibility(View.GONE);
            } else {
                mRgWindAuto.setVisibility(View.VISIBLE);
            }
            if (mRgModelCool.isChecked() || mRgModelHot.isChecked()) {
                mRgWindSupHigh.setVisibility(View.VISIBLE);
            } else {
                mRgWindSupHigh.setVisibility(View.GONE);
            }
        } else if (mRdWind.isChecked()) {
            mLayoutModel.setVisibility(View.GONE);
            mLayoutWind.setVisibility(View.VISIBLE);
        } else {
            mLayoutModel.setVisibility(View.INVISIBLE);
            mLayoutWind.setVisibility(View.GONE);
        }

        // The dial works in half-degree steps, so progress is twice the target temperature. For
        // example, 25.5 becomes 51.0 and 26 becomes 52.0.
        mTemperature.setProgress(Float.parseFloat(String.valueOf(select.getTargetTemperature() * 2)));

        // The fault badge hides only when the faults list contains "alarmCancel". An empty list
        // shows it.
        if (select.getFaults().contains("alarmCancel")) {
            mFaultStatus.setVisibility(View.GONE);
        } else {
            mFaultStatus.setVisibility(View.VISIBLE);
        }

        // The warning badge shows when either remaining percentage is exactly zero.
        if (select.getSelfCleanTimeRemainPercent() == 0 || select.getFilterChangeTimeRemainPercent() == 0) {
            mWarningStatus.setVisibility(View.VISIBLE);
        } else {
            mWarningStatus.setVisibility(View.GONE);
        }
        // Rapid mode takes priority over windSpeed and always shows as super-high, whatever the
        // speed code is.
        if (Boolean.parseBoolean(select.getRapidMode())) {
            mWindImage.setBackgroundResource(R.mipmap.ico_chao_small);
            mWindImageText.setText("强速");
            mRgWindSupHigh.setChecked(true);
        } else {
            // Speed codes are "5" auto, "3" or "4" low, "2" middle, "1" high and "0" super-high.
            // Any other code leaves the previous readout and checked button unchanged.
            switch (select.getWindSpeed()) {
                case "5":
                    mWindImage.setBackgroundResource(R.mipmap.ico_windauto_small);
                    mWindImageText.setText("自动");
                    mRgWindAuto.setChecked(true);
                    break;
                case "3":
                case "4":
                    mWindImage.setBackgroundResource(R.mipmap.ico_wind_small);
                    mWindImageText.setText("低速");
                    mRgWindLow.setChecked(true);
                    break;
                case "2":
                    mWindImage.setBackgroundResource(R.mipmap.ico_wind_zhong);
                    mWindImageText.setText("中速");
                    mRgWindMiddle.setChecked(true);
                    break;
                case "1":
                    mWindImage.setBackgroundResource(R.mipmap.ico_qiang_small);
                    mWindImageText.setText("高速");
                    mRgWindHigh.setChecked(true);
                    break;
                case "0":
                    mWindImage.setBackgroundResource(R.mipmap.ico_chao_small);
                    mWindImageText.setText("强速");
                    mRgWindSupHigh.setChecked(true);
                    break;
                default:
                    break;
            }
        }
        if (select.getSmartPower().equals("true")) {
            mSettingEnergy.setBackgroundResource(R.mipmap.ico_wisd_on);
        } else {
            mSettingEnergy.setBackgroundResource(R.mipmap.ico_wisd_off);
        }

        // Mode codes are "0" or "5" auto, "1" cool, "2" or "3" dehumidify, "4" heat and "6" fan.
        // Only heat also syncs the electric checkbox, from the "true"/"false" heating status.
        switch (select.getOperationMode()) {
            case "0":
            case "5":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_auto_small);
                mModelConfirmText.setText("自动");
                mRgModelAuto.setChecked(true);
                break;
            case "1":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_cool_small);
                mModelConfirmText.setText("制冷");
                mRgModelCool.setChecked(true);
                break;
            case "2":
            case "3":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_humi_small);
                mModelConfirmText.setText("除湿");
                mRgModelHumi.setChecked(true);
                break;
            case "4":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_hot_small);
                mModelConfirmText.setText("制热");
                mRgModelHot.setChecked(true);
                if (Boolean.parseBoolean(select.getElectricHeatingStatus())) {
                    mCheckboxElectrical.setChecked(true);
                } else {
                    mCheckboxElectrical.setChecked(false);
                }
                break;
            case "6":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_gale_small);
                mModelConfirmText.setText("送风");
                mRgModelWind.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Used both for an offline device and for a device that is online but powered off. It zeroes
     * the dial, greys toggles and readouts with the "_no" images, and closes the panels. Unlike
     * setStartingUp, it does not re-check any radio button.
     */
    private void setOffOrShutDown(ControlBean select) {
        mTemperature.setProgress(0);

        mRdModel.setBackgroundResource(R.mipmap.ico_mode_no);
        mRdWind.setBackgroundResource(R.mipmap.ico_wind_no);
        mRdSwingWind.setBackgroundResource(R.mipmap.ico_baifeng_no);
        mRdModelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
        mRdWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
        mRdSwingWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));

        if (select.getOperationMode().equals("4")) {
            mCheckboxElectrical.setVisibility(View.VISIBLE);
            mCheckboxElectrical.setBackgroundResource(R.mipmap.mode_heat_no);
        } else {
            mCheckboxElectrical.setVisibility(View.GONE);
        }
        // The panels are hidden, but mRdModel and mRdWind keep their checked state. setStartingUp
        // reopens the matching panel when the device comes back on.
        mLayoutModel.setVisibility(View.INVISIBLE);
        mLayoutWind.setVisibility(View.GONE);

        if (select.getFaults().contains("alarmCancel")) {
            mFaultStatus.setVisibility(View.GONE);
        } else {
            mFaultStatus.setVisibility(View.VISIBLE);
        }

        if (select.getSelfCleanTimeRemainPercent() == 0 || select.getFilterChangeTimeRemainPercent() == 0) {
            mWarningStatus.setVisibility(View.VISIBLE);
        } else {
            mWarningStatus.setVisibility(View.GONE);
        }

        switch (select.getWindSpeed()) {
            case "5":
                mWindImage.setBackgroundResource(R.mipmap.ico_windauto_small_no);
                mWindImageText.setText("自动");
                break;
            case "3":
            case "4":
                mWindImage.setBackgroundResource(R.mipmap.ico_wind_small_no);
                mWindImageText.setText("低速");
                break;
            case "2":
                mWindImage.setBackgroundResource(R.mipmap.ico_wind_zhong_no);
                mWindImageText.setText("中速");
                break;
            case "1":
                mWindImage.setBackgroundResource(R.mipmap.ico_qiang_small_no);
                mWindImageText.setText("高速");
                break;
            case "0":
                mWindImage.setBackgroundResource(R.mipmap.ico_chao_small_no);
                mWindImageText.setText("强速");
                break;
            default:
                break;
        }

        // Both branches set the same greyed image, so a powered-off screen does not show the
        // smart-power state.
        if (select.getSmartPower().equals("true")) {
            mSettingEnergy.setBackgroundResource(R.mipmap.ico_wisd_no);
        } else {
            mSettingEnergy.setBackgroundResource(R.mipmap.ico_wisd_no);
        }

        switch (select.getOperationMode()) {
            case "0":
            case "5":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_auto_small_no);
                mModelConfirmText.setText("自动");
                break;
            case "1":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_cool_small_no);
                mModelConfirmText.setText("制冷");
                break;
            case "2":
            case "3":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_humi_small_no);
                mModelConfirmText.setText("除湿");
                break;
            case "4":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_hot_small_no);
                mModelConfirmText.setText("制热");
                mCheckboxElectrical.setBackgroundResource(R.mipmap.mode_heat_no);
                break;
            case "6":
                mModelConfirm.setBackgroundResource(R.mipmap.ico_gale_small_no);
                mModelConfirmText.setText("送风");
                break;
            default:
                break;
        }
    }

    /**
     * Binds every view and makes this fragment the listener for all of them. rd_model and rd_wind
     * use a check-change listener because they act as panel toggles. Swing wind and the radio
     * buttons use click listeners, so only user taps send commands.
     */
    private void initView(View view) {
        common = new Common(getActivity());
        mItemEquipmentShopName = view.findViewById(R.id.item_equipment_shop_name);
        mItemEquipmentOutdoorTemperature = view.findViewById(R.id.item_equipment_outdoor_temperature);
        mItemEquipmentIndoorTemperature = view.findViewById(R.id.item_equipment_indoor_temperature);
        mItemEquipmentHumidity = view.findViewById(R.id.item_equipment_humidity);

        mLayoutShop = view.findViewById(R.id.layout_shop);
        mLayoutShop.setOnClickListener(this);
        mTemperatureMinus = view.findViewById(R.id.temperature_minus);
        mTemperatureMinus.setOnClickListener(this);
        mTemperature = view.findViewById(R.id.temperature);

        mTemperatureAdd = view.findViewById(R.id.temperature_add);
        mTemperatureAdd.setOnClickListener(this);
        mOnlineStatus = view.findViewById(R.id.online_status);

        mWarningStatus = view.findViewById(R.id.warning_status);
        mWarningStatus.setOnClickListener(this);
        mFaultStatus = view.findViewById(R.id.fault_status);
        mFaultStatus.setOnClickListener(this);

        mModelConfirm = view.findViewById(R.id.model_confirm);
        mModelConfirmText = view.findViewById(R.id.model_confirm_text);

        mWindImage = view.findViewById(R.id.wind_image);
        mWindImageText = view.findViewById(R.id.wind_image_text);
        mLayoutModel = view.findViewById(R.id.layout_model);
        mLayoutWind = view.findViewById(R.id.layout_wind);
        mRdModel = view.findViewById(R.id.rd_model);
        mRdWind = view.findViewById(R.id.rd_wind);
        mRdSwingWind = view.findViewById(R.id.rd_swing_wind);
        mRdModel.setOnCheckedChangeListener(this);
        mRdWind.setOnCheckedChangeListener(this);
        mRdSwingWind.setOnClickListener(this);
        mImageClose = view.findViewById(R.id.image_close);
        mImageClose.setOnClickListener(this);
        mRgModelCool = view.findViewById(R.id.rg_model_cool);
        mRgModelHot = view.findViewById(R.id.rg_model_hot);
        mRgModelHumi = view.findViewById(R.id.rg_model_humi);
        mRgModelWind = view.findViewById(R.id.rg_model_wind);
        mRgModelAuto = view.findViewById(R.id.rg_model_auto);
        mRgModelCool.setOnClickListener(this);
        mRgModelHot.setOnClickListener(this);
        mRgModelHumi.setOnClickListener(this);
        mRgModelWind.setOnClickListener(this);
        mRgModelAuto.setOnClickListener(this);
        mRgWindLow = view.findViewById(R.id.rg_wind_low);
        mRgWindMiddle = view.findViewById(R.id.rg_wind_middle);
        mRgWindHigh = view.findViewById(R.id.rg_wind_high);
        mRgWindSupHigh = view.findViewById(R.id.rg_wind_sup_high);
        mRgWindAuto = view.findViewById(R.id.rg_wind_auto);
        mRgWindLow.setOnClickListener(this);
        mRgWindMiddle.setOnClickListener(this);
        mRgWindHigh.setOnClickListener(this);
        mRgWindSupHigh.setOnClickListener(this);
        mRgWindAuto.setOnClickListener(this);

        mMainBack = view.findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mMainTitle = view.findViewById(R.id.main_title);
        mImageAbout = view.findViewById(R.id.image_about);
        mImageAbout.setOnClickListener(this);

        mSettingEnergy = view.findViewById(R.id.setting_energy);
        mSettingEnergy.setOnClickListener(this);
        mRdModelText = view.findViewById(R.id.rd_model_text);
        mRdWindText = view.findViewById(R.id.rd_wind_text);
        mRdSwingWindText = view.findViewById(R.id.rd_swing_wind_text);
        mCheckboxElectrical = view.findViewById(R.id.checkbox_electrical);
        mCheckboxElectrical.setOnClickListener(this);
    }

    /**
     * Any manual change turns smart power off first. If it is on, the local copy is flipped to
     * "false" and a disable request goes out, and the caller's setDevOperate then sends the state
     * with "false". It dereferences mControlBean, so callers reach it only after setClickIsOk has
     * passed.
     */
    private void offSmartPower() {
        boolean isTrue = Boolean.parseBoolean(mControlBean.getSmartPower());
        if (isTrue) {
            mControlBean.setSmartPower("false");
            mPresent.setRegister("selfsupermarket/device/disableSmartPower", deviceId);
        }
    }

    @Override
    public void onClick(View v) {
        // Wind auto is made visible at the start of every click. The fan-mode and low, middle and
        // high branches hide it again when fan mode is checked.
        mRgWindAuto.setVisibility(View.VISIBLE);
        int id = v.getId();
        if (id == R.id.layout_shop) {
            //商铺详情
            if (summaryBean != null) {
                Intent intent = new Intent(getActivity(), SceneDetailActivity.class);
                intent.putExtra("skipType", "2");
                intent.putExtra("id", summaryBean.getMarketShortInfo().getMarketId());
                intent.putExtra("name", summaryBean.getMarketShortInfo().getMarketName());
                startActivity(intent);
            }
        } else if (id == R.id.temperature_minus) {
            //减
            if (setClickIsOk()) {
                // One tap lowers the dial by one progress unit, which is half a degree. The floor
                // is 32 (16 degrees). For example, progress 33 becomes 32 and sends target 16.0,
                // while progress 32 would become 31 and is refused with a toast.
                float temperatureProgress = mTemperature.getProgress() - 1;
                if (temperatureProgress >= 32) {
                    offSmartPower();
                    mTemperature.setProgress(temperatureProgress);
                    mControlBean.setTargetTemperature(temperatureProgress / 2);
                    mPresent.setDevOperate(deviceId, mControlBean);
                } else {
                    ActivityUtils.toast(getActivity(), "不能再减!");
                }
            }
        } else if (id == R.id.temperature_add) {
            //加
            if (setClickIsOk()) {
                // The ceiling is 60 (30 degrees). Progress 59 becomes 60 and sends target 30.0,
                // while 60 would become 61 and is refused.
                float temperatureProgress1 = mTemperature.getProgress() + 1;
                if (temperatureProgress1 <= 60) {
                    offSmartPower();
                    mTemperature.setProgress(temperatureProgress1);
                    mControlBean.setTargetTemperature(temperatureProgress1 / 2);
                    mPresent.setDevOperate(deviceId, mControlBean);
                } else {
                    ActivityUtils.toast(getActivity(), "不能再加!");
                }
            }
        } else if (id == R.id.warning_status) {
            //滤芯提示页
            ActivityUtils.startActivityData2(getActivity(), WaringActivity.class, "json", GsonUtil.gsonString(mControlBean), "id", deviceId, false);
        } else if (id == R.id.fault_status) {
            //故障显示页
            ActivityUtils.startActivityData2(getActivity(), FaultActivity.class, "title", title, "data", Util.listToString(mControlBean.getFaults()), false);
        } else if (id == R.id.image_close) {
            //开关闭
            if (mControlBean != null) {
                // The power toggle deliberately skips setClickIsOk, because turning on a
                // powered-off device must be allowed. It sends the opposite of onOffStatus and
                // changes nothing locally; the screen updates when the next state arrives over the
                // socket.
                if (mControlBean.getOnline().equals("1")) {
                    if (Util.isNetWorkAvailable(getActivity())) {
                        boolean isTrue = Boolean.parseBoolean(mControlBean.getOnOffStatus());
                        if (isTrue) {
                            mPresent.setOffIsOnLine("selfsupermarket/device/powerOn", deviceId, "false");
                        } else {
                            mPresent.setOffIsOnLine("selfsupermarket/device/powerOn", deviceId, "true");
                        }
                    } else {
                        ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
                    }
                } else {
                    ActivityUtils.toast(getActivity(), "设备不在线不能操作");
                }
            } else {
                ActivityUtils.toast(getActivity(), "设备不在线不能操作");
            }
        } else if (id == R.id.setting_energy) {
            if (mControlBean != null) {
                //智能节能开关
                if (setClickIsOk()) {
                    // Unlike the other controls, the smart-power toggle does not edit
                    // mControlBean. The new value shows only after the device pushes its next
                    // state.
                    boolean isTrue = Boolean.parseBoolean(mControlBean.getSmartPower());
                    if (isTrue) {
                        mPresent.setRegister("selfsupermarket/device/disableSmartPower", deviceId);
                    } else {
                        mPresent.setRegister("selfsupermarket/device/enableSmartPower", deviceId);
                    }
                }
            }
        } else if (id == R.id.main_back) {
            //返回
            exit();
        } else if (id == R.id.image_about) {
            //关于
            if (summaryBean != null) {
                Intent intent = new Intent(getActivity(), EquipmentInfoActivity.class);
                intent.putExtra("name", summaryBean.getDeviceInfo().getDeviceName());
                intent.putExtra("type", summaryBean.getDeviceInfo().getDeviceType());
                intent.putExtra("mac", summaryBean.getDeviceInfo().getDeviceId());
                intent.putExtra("ver", summaryBean.getDeviceInfo().getVersion());
                startActivity(intent);
            }
        } else if (id == R.id.rg_model_cool) {
            //制冷
            if (setClickIsOk()) {
                // Cool and heat both bring back the super-high option. Heat also turns electric
                // heating on, while every other mode turns it off.
                offSmartPower();
                mRgWindSupHigh.setVisibility(View.VISIBLE);
                mControlBean.setOperationMode("1");
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_model_hot) {
            //制热
            if (setClickIsOk()) {
                offSmartPower();
                mRgWindSupHigh.setVisibility(View.VISIBLE);
                mControlBean.setOperationMode("4");
                mControlBean.setElectricHeatingStatus("true");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_model_humi) {
            //除湿
            if (setClickIsOk()) {
                offSmartPower();
                // Dehumidify, fan and auto mode all clear rapid mode and hide super-high. If
                // super-high was checked, the speed falls back to "5" so that a hidden choice is
                // not left selected.
                mControlBean.setRapidMode("false");
                if (mRgWindSupHigh.isChecked()) {
                    mControlBean.setWindSpeed("5");
                }
                mRgWindSupHigh.setVisibility(View.GONE);
                mControlBean.setOperationMode("2");
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_model_wind) {
            //送风
            if (setClickIsOk()) {
                offSmartPower();
                // In fan mode, a checked auto speed becomes "3", and wind auto is then hidden
                // along with super-high.
                if (mRgWindAuto.isChecked()) {
                    mControlBean.setWindSpeed("3");
                }
                mControlBean.setRapidMode("false");
                if (mRgWindSupHigh.isChecked()) {
                    mControlBean.setWindSpeed("5");
                }
                mRgWindSupHigh.setVisibility(View.GONE);
                mRgWindAuto.setVisibility(View.GONE);
                mControlBean.setOperationMode("6");
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_model_auto) {
            //自动
            if (setClickIsOk()) {
                offSmartPower();
                mRgWindSupHigh.setVisibility(View.GONE);
                mControlBean.setOperationMode("0");
                mControlBean.setRapidMode("false");
                if (mRgWindSupHigh.isChecked()) {
                    mControlBean.setWindSpeed("5");
                }
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_wind_low) {
            //低速
            if (setClickIsOk()) {
                // The low, middle and high buttons only set the speed code and clear rapid mode.
                // In fan mode they hide wind auto again, because the first line of onClick
                // re-showed it.
                if (mRgModelWind.isChecked()) {
                    mRgWindAuto.setVisibility(View.GONE);
                }
                offSmartPower();
                mControlBean.setWindSpeed("3");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_wind_middle) {
            //中速
            if (setClickIsOk()) {
                if (mRgModelWind.isChecked()) {
                    mRgWindAuto.setVisibility(View.GONE);
                }
                offSmartPower();
                mControlBean.setWindSpeed("2");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_wind_high) {
            //高速
            if (setClickIsOk()) {
                if (mRgModelWind.isChecked()) {
                    mRgWindAuto.setVisibility(View.GONE);
                }
                offSmartPower();
                mControlBean.setWindSpeed("1");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_wind_sup_high) {
            //超高速
            if (setClickIsOk()) {
                offSmartPower();
                // Super-high sets only the rapid flag and keeps windSpeed. The repaint reads rapid
                // mode first, so the stored speed shows again once rapid is cleared.
                mControlBean.setRapidMode("true");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rg_wind_auto) {
            //自动
            if (setClickIsOk()) {
                offSmartPower();
                mControlBean.setWindSpeed("5");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.checkbox_electrical) {
            //电辅热
            if (setClickIsOk()) {
                // Flips the stored heating flag. A heating status that is not "true" counts as off
                // and becomes "true".
                boolean isTrue = Boolean.parseBoolean(mControlBean.getElectricHeatingStatus());
                if (isTrue) {
                    mControlBean.setElectricHeatingStatus("false");
                } else {
                    mControlBean.setElectricHeatingStatus("true");
                }
                offSmartPower();
                mPresent.setDevOperate(deviceId, mControlBean);
            }
        } else if (id == R.id.rd_swing_wind) {
            //摆风
            if (setClickIsOk()) {
                // Swing wind works only after details have loaded, and only when deviceType equals
                // the literal "嵌入机". It closes both panels, disables smart power and opens the
                // swing page with the state as JSON. If the device is offline or powered off, the
                // swing icon is only greyed.
                if (summaryBean != null) {
                    if ("嵌入机".equals(summaryBean.getDeviceInfo().getDeviceType())) {
                        modeMutual();
                        mLayoutModel.setVisibility(View.INVISIBLE);
                        mLayoutWind.setVisibility(View.GONE);
                        offSmartPower();
                        ActivityUtils.startActivityData2(getActivity(), SwingWindActivity.class, "json", GsonUtil.gsonString(mControlBean), "id", deviceId, false);
                    } else {
                        ActivityUtils.toast(getActivity(), "此设备为风管机，不能操作摆风!");
                    }
                }
            } else {
                mRdSwingWind.setBackgroundResource(R.mipmap.ico_baifeng_no);
            }
        }
    }

    /**
     * A null state or online "0" gives the offline toast, and onOffStatus "false" gives the
     * powered-off toast. Any other values pass, so an online value other than "0" or "1" passes
     * here even though the handler paints it as offline.
     */
    private boolean setClickIsOk() {
        if (mControlBean != null) {
            if (mControlBean.getOnline().equals("0")) {
                ActivityUtils.toast(getActivity(), "设备不在线不能操作");
                return false;
            } else {
                if (mControlBean.getOnOffStatus().equals("false")) {
                    ActivityUtils.toast(getActivity(), "设备已关机不能操作");
                    return false;
                }
            }
            return true;
        } else {
            ActivityUtils.toast(getActivity(), "设备不在线不能操作");
            return false;
        }
    }

    @Override
    public void setPresenter(EquipmentDetailContract.Present present) {
        // Must be called before onResume, because the handler calls mPresent as soon as the socket
        // opens.
        mPresent = present;
    }

    @Override
    public void onStop() {
        // Reconnects are disabled before closing, so the close this triggers, or any error during
        // it, does not reopen the socket. Unregistering is skipped when the network is down.
        mReconnectAllowed = false;
        closeConnect();
        if (Util.isNetWorkAvailable(getActivity())) {
            mPresent.setRegister("selfsupermarket/websocket/unRegisterDevice", deviceId);
        }
        super.onStop();
    }

    //获取数据更新
    @Override
    public void getEquipment(DetailEntity summaryBean) {
        // Presenter callback. It keeps the detail object for the shop, about and swing-wind
        // clicks, then fills in the shop name, outdoor and indoor temperature and humidity from
        // the market info.
        this.summaryBean = summaryBean;
        mItemEquipmentShopName.setText(summaryBean.getMarketShortInfo().getMarketName());
        mItemEquipmentOutdoorTemperature.setText(summaryBean.getMarketShortInfo().getTemperature() + "℃");
        mItemEquipmentIndoorTemperature.setText(summaryBean.getMarketShortInfo().getRoomTemperature() + "℃");
        mItemEquipmentHumidity.setText(summaryBean.getMarketShortInfo().getHumidity() + "%");
    }

    /**
     * Unchecks both panel toggles. Each toggle whose state really changes fires onCheckedChanged
     * with false.
     */
    private void modeMutual() {
        mRdModel.setChecked(false);
        mRdWind.setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // rd_model and rd_wind work as mutually exclusive panel toggles. If the device cannot be
        // operated, the toggle is forced back to unchecked, so no panel opens.
        int id = buttonView.getId();
        if (id == R.id.rd_model) {
            if (setClickIsOk()) {
                // modeMutual clears both toggles, and the line after it re-checks the one just
                // tapped, so at most one stays checked. Unchecking the other toggle runs its own
                // callback, which hides panels before this branch shows its own.
                modeMutual();
                if (isChecked) {
                    mRdModel.setChecked(true);
                    mLayoutModel.setVisibility(View.VISIBLE);
                    mLayoutWind.setVisibility(View.GONE);
                    if (mRgModelWind.isChecked()) {
                        mRgWindAuto.setVisibility(View.GONE);
                    } else {
                        mRgWindAuto.setVisibility(View.VISIBLE);
                    }
                    if (mRgModelCool.isChecked() || mRgModelHot.isChecked()) {
                        mRgWindSupHigh.setVisibility(View.VISIBLE);
                    } else {
                        mRgWindSupHigh.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutModel.setVisibility(View.INVISIBLE);
                    mLayoutWind.setVisibility(View.GONE);
                }
            } else {
                mRdModel.setChecked(false);
            }
        } else if (id == R.id.rd_wind) {
            if (setClickIsOk()) {
                modeMutual();
                if (isChecked) {
                    mRdWind.setChecked(true);
                    mLayoutModel.setVisibility(View.GONE);
                    mLayoutWind.setVisibility(View.VISIBLE);
                    if (mRgModelWind.isChecked()) {
                        mRgWindAuto.setVisibility(View.GONE);
                    } else {
                        mRgWindAuto.setVisibility(View.VISIBLE);
                    }
                    if (mRgModelCool.isChecked() || mRgModelHot.isChecked()) {
                        mRgWindSupHigh.setVisibility(View.VISIBLE);
                    } else {
                        mRgWindSupHigh.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutModel.setVisibility(View.GONE);
                    mLayoutWind.setVisibility(View.INVISIBLE);
                }
            } else {
                mRdWind.setChecked(false);
            }
        }
    }

    /**
     * Relies on type, which setDeviceId sets. Type "-10000" simply closes the activity. Otherwise
     * ManagerActivity opens with the stored type, but it is replaced by "04" when a state has
     * arrived and smart power is on.
     */
    public void exit() {
        if (mControlBean != null) {
            if (type.equals("-10000")) {
                getActivity().finish();
            } else {
                boolean isTrue = Boolean.parseBoolean(mControlBean.getSmartPower());
                if (isTrue) {
                    ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "04", true);
                } else {
                    ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", type, true);
                }
            }
        } else {
            if (type.equals("-10000")) {
                getActivity().finish();
            } else {
                ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", type, true);
            }
        }
    }
}
