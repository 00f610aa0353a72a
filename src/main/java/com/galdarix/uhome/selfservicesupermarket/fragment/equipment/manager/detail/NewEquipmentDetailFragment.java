/*
 * Shows and controls one device: live state arrives as JSON over a WebSocket, taps edit the shared
 * ControlBean and pass it to the presenter, and two slide panels below show energy statistics in a
 * WebView and a schedule calendar. onResume opens the socket on a worker thread, starts a
 * one-minute timer that re-requests the device detail, and loads the month's schedule rules.
 * onStop closes the socket, unregisters the device and cancels the timer. Socket callbacks post to
 * handler, which repaints the controls on the main thread. Control taps first pass setClickIsOk,
 * which needs a known state that is online and powered on.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.TodayScheduleAdapter;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.base.CommonServer;
import com.galdarix.uhome.selfservicesupermarket.base.bean.EnergyBean;
import com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean.HtmlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.changeName.EquipmentInfoActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.swingwind.SwingWindActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring.FaultActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring.WaringActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.list.ManagerActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail.SceneDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.SeekArc;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.detail.DateEntity;
import com.galdarix.uhome.selfservicesupermarket.util.detail.DateSelectBean;
import com.galdarix.uhome.selfservicesupermarket.util.detail.Lunar;
import com.galdarix.uhome.selfservicesupermarket.util.detail.MonthAdapter;
import com.galdarix.uhome.selfservicesupermarket.util.detail.MonthEntity;
import com.galdarix.uhome.selfservicesupermarket.util.detailmore.SlideDetailsLayout;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.galdarix.uhome.selfservicesupermarket.util.widget.MyRadioButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Acts as the click listener for every tappable view, the checked-change listener for the mode and
 * wind tab checkboxes, and the View side of the detail contract, so the presenter reaches it
 * through setPresenter and getEquipment. Views are found once in initView, called from
 * onCreateView. The state fields are then filled by three sources: the socket, the presenter and
 * the schedule requests.
 */
public class NewEquipmentDetailFragment extends Fragment implements View.OnClickListener,
        EquipmentDetailContract.View, CompoundButton.OnCheckedChangeListener {
    private TextView mItemEquipmentShopName;
    private TextView mItemEquipmentOutdoorTemperature;
    private TextView mItemEquipmentIndoorTemperature;
    private TextView mItemEquipmentHumidity;
    /**
     * Presenter given through setPresenter. It must be set before onResume, because the
     * socket-open message, the timer tick, onStop and every control tap call into it directly.
     */
    private EquipmentDetailContract.Present mPresent;
    /**
     * Set by setDeviceId and sent as the device id of every request here: socket registration,
     * detail refresh, energy statistics, schedule lookups and control commands.
     */
    private String id_2;
    private ImageView mTemperatureMinus;
    private ImageView mTemperatureAdd;
    /**
     * Latest device state. Each non-empty socket message replaces it on the socket thread; taps
     * then read and mutate it on the main thread and send it whole through setDevOperate. It stays
     * null until the first state message, and setClickIsOk treats null as offline.
     */
    private ControlBean mControlBean = null;
    private ImageView mOnlineStatus;
    private ImageView mWarningStatus;
    private ImageView mFaultStatus;
    private ImageView mModelConfirm;
    private ImageView mWindImage;
    private FrameLayout mLayoutModel;
    private FrameLayout mLayoutWind;
    private CheckBox mRdModel;
    private CheckBox mRdWind;
    private ImageView mRdSwingWind;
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
    private TextView mRdModelText;
    private TextView mRdWindText;
    private TextView mRdSwingWindText;
    private CheckBox mCheckboxElectrical;
    private ImageView mSettingEnergy;
    private String title;
    /**
     * Store of saved values read by key, such as userId, accessToken and eqName. It is created in
     * initView, so it can be used only after onCreateView has run.
     */
    private Common common = null;
    /**
     * Sent together with userId as query parameters of the socket address built in onResume.
     */
    private String registerId;
    private SlideDetailsLayout mDetailSlideDetail, mDetailSlideDetail2;
    private TextView mDetailMore, mDetailMore2;
    private WebView mDetailWebView;
    /**
     * Changed only through setMarketOnline. When it is false, getEquipment shows the placeholder
     * string instead of the outdoor temperature, indoor temperature and humidity.
     */
    private boolean isMarketOnline = true;  //默认正在线
    /**
     * Month models for the calendar list. initMonthData clears and refills it, and the day-tap
     * listener reads day cells from its first entry.
     */
    private List<MonthEntity> monthList = new ArrayList<>();

    /**
     * Device and market summary from the presenter; it is null until getEquipment runs. The shop,
     * about and swing-wind taps do nothing while it is null.
     */
    private DetailEntity summaryBean;

    private SeekArc mArcSeekBar;
    /**
     * Created in each onResume, then cancelled and dropped in onStop, so every visible period gets
     * its own Timer.
     */
    private Timer timer = null;
    private TextView mStatusWendu;
    private ImageView mStatusGuanji, mStatusKaiji;
    private ImageView mSettingShushi, mSeekbarBackground;
    private TextView mModelConfirmText, mWindImageText;
    /**
     * Collects the energy, energy track, temperature and run-trend sections that getEnergy
     * serialises as JSON for the statistics page. Each onResume replaces it with a new empty one.
     */
    private HtmlBean htmlBean = null;

    /**
     * Receives the timer's tick from the Timer thread and re-requests the device detail on the
     * main thread, where the presenter's callback can update views. The message contents are
     * ignored.
     */
    Handler eqHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.e("handleMessage--->", "发送一次");
            mPresent.setEquipmentDetail(id_2);
        }
    };

    /**
     * Main-thread target of the socket callbacks, keyed by what: 1 after the socket opens, 0 with
     * a parsed ControlBean in obj, and 2 when a message was empty. Views are changed only here,
     * never on the socket thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // On open, the device is registered with the socket service and its detail is fetched
            // once. Later refreshes come from the one-minute timer.
            if (msg.what == 1) {
                //注册设备接口
                mPresent.setRegister("selfsupermarket/websocket/registerDevice", id_2);
                mPresent.setEquipmentDetail(id_2);
            }
            if (msg.what == 0) {
                // The first state message, null or not, ends the loading dialog that onResume
                // showed.
                LoadDialog.dismiss();
                ControlBean obj = (ControlBean) msg.obj;
                if (obj != null) {
                    // Online is the string "1" and power-on is the string "true"; any other value,
                    // including null, counts as offline or off. A powered-on device enables the
                    // arc and is repainted from the bean. Off or offline disables the arc and
                    // greys the controls.
                    if ("1".equals(obj.getOnline())) {      //在线
                        mOnlineStatus.setBackgroundResource(R.mipmap.ico_wlan_off);
                        if ("true".equals(obj.getOnOffStatus())) {  //开机状态
                            mSeekbarBackground.setBackgroundResource(R.mipmap.cai_on);
                            mArcSeekBar.setEnabled(true);
                            setStartingUp(obj);
                        } else {    //关机状态下的在线状态
                            mStatusGuanji.setVisibility(View.VISIBLE);
                            mSeekbarBackground.setBackgroundResource(R.mipmap.cai_off);
                            mStatusWendu.setVisibility(View.GONE);
                            mStatusKaiji.setVisibility(View.GONE);
                            setOffOrShutDown(obj);
                        }
                    } else {    //不在线状态
                        // Offline takes the same greyed path as powered-off, but also swaps the
                        // power image and the network icon. setOffOrShutDown still reads the mode
                        // and wind speed from the bean.
                        mStatusGuanji.setVisibility(View.VISIBLE);
                        mSeekbarBackground.setBackgroundResource(R.mipmap.cai_off);
                        mStatusGuanji.setBackgroundResource(R.mipmap.but_lixian);
                        mStatusWendu.setVisibility(View.GONE);
                        mOnlineStatus.setBackgroundResource(R.mipmap.ico_wlan_on);
                        setOffOrShutDown(obj);
                    }
                } else {
                    Log.e("....", "----->数据是空的！");
                }
                // Runs after every state message, whether or not it carried a bean, with the power
                // and status icons.
                Util.showWords(mStatusKaiji, mStatusGuanji, mWarningStatus, mFaultStatus);
            } else if (msg.what == 2) {
                LoadDialog.dismiss();
                mRdModel.setBackgroundResource(R.mipmap.ico_mode_no);
                mRdWind.setBackgroundResource(R.mipmap.ico_wind_no);
                mRdSwingWind.setBackgroundResource(R.mipmap.ico_baifeng_no);
                mRdModelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                mRdWindText.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.gray));
                mRdSwingWindText.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.gray));
            }
        }
    };
    /**
     * Given by setDeviceId and read by exit: "-10000" finishes the activity, and any other value
     * is passed on to ManagerActivity.
     */
    private String type;
    /**
     * Current socket client. It is read on the main thread and on the connect, close and reconnect
     * threads. Those threads compare a captured client with this field, so a client that has been
     * replaced or dropped is neither reconnected nor cleared.
     */
    private WebSocketClient mWebSocketClient;
    /**
     * Toggle for the month header tap: when it is true, the next tap shows the month grid; when
     * false, the week strip.
     */
    private boolean isExpend = true;
    private TextView mToday;
    private RecyclerView mTodayRecyclerView;
    private Button mAddSchedule;

    private RecyclerView mRvCalendar;
    private LinearLayout mLayoutTimer, mLayoutWeek;
    private TextView mDayMonth;

    /**
     * Today's date, captured in initView; the month is zero-based, as Calendar gives it.
     * maxDayOfMonth is filled by initMonthData and limits which week-strip cells get text.
     */
    private int year, month, day, maxDayOfMonth;

    Calendar calendar;

    /**
     * Day numbers of the week strip, one per column. setControlDate replaces the list, and the
     * cell click listeners read it with the same index as verList.
     */
    List<Integer> dayList = new ArrayList<>();
    /**
     * Inner vertical layout of each week-strip cell, in column order, so a single click can
     * restyle every cell.
     */
    List<LinearLayout> verList = new ArrayList<>();

    /**
     * Schedule marks for the shown month, one entry per marked day, typed start, middle, end or
     * one. getMonthList fills it; initMonthData and setControlDate read it.
     */
    private List<DateSelectBean> mDateList = new ArrayList<>();

    /**
     * Returns an empty fragment. Callers must then call setDeviceId and setPresenter before the
     * fragment resumes.
     */
    public static NewEquipmentDetailFragment newInstance() {
        return new NewEquipmentDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_equipment_detail, container, false);

        initView(view);
        return view;
    }

    /**
     * Stores the values used by every request and by exit. It must run before onResume, which
     * reads id_2 and registerId. The title passed here is overwritten in onResume by the saved
     * eqName value.
     */
    public void setDeviceId(String id_2, String title, String type, String registerId) {
        this.id_2 = id_2;
        this.title = title;
        this.type = type;
        this.registerId = registerId;
    }

    /**
     * Only stores the flag; it takes effect at the next getEquipment call.
     */
    public void setMarketOnline(boolean online) {
        this.isMarketOnline = online;
    }


    /**
     * Loads the statistics page. One merged request carries four headers, and each onSuccess call
     * of the subscription fills parts of htmlBean. A local counter tracks how many onSuccess calls
     * have arrived, and only on the fourth is htmlBean serialised and loaded into the web view.
     * This runs each time the first panel opens and each time the second panel closes.
     */
    private void getEnergy() {
        // Counts onSuccess calls for this single request, one entry per call. Sections missing at
        // call one, two, three or four get empty defaults, so the page still receives them as
        // empty values.
        List<String> pos = new ArrayList<>();
        RegisterEntity entity = new RegisterEntity();
        // userId comes from saved data and the market id is sent as null. The same entity body is
        // used for all four headers and is also sent with the request.
        entity.setUserId(common.readData("userId"));
        entity.setMarketId(null);
        entity.setDeviceId(id_2);
        //头部请求数据
        CommonHttp commonHttp = new CommonHttp();
        // Four headers built from the same token and body, each for a different statistics
        // endpoint: energy, energy track, temperature and status track. All four go to
        // allMergeData together with the entity.
        Map<String, String> _header = commonHttp.buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(entity), getActivity(), "https://service.example/selfsupermarket/statistics/energy");
        Map<String, String> _header2 = commonHttp.buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(entity), getActivity(), "https://service.example/selfsupermarket/statistics/energyTrack");
        Map<String, String> _header3 = commonHttp.buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(entity), getActivity(), "https://service.example/selfsupermarket/statistics/temprature");
        Map<String, String> _header4 = commonHttp.buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(entity), getActivity(), "https://service.example/selfsupermarket/statistics/statusTrack");

        RetrofitUtil.allMergeData(_header, _header2, _header3, _header4, entity).subscribe(new BaseObserver<EnergyBean>() {
            @Override
            protected void onSuccess(EnergyBean o, String msg2) throws Exception {
                // When present, the statistics are copied field by field into a new Energy
                // section, which replaces any section set by an earlier call.
                EnergyBean.StatisticsInfoBean statisticsInfo = o.getStatisticsInfo();
                if (statisticsInfo != null) {
                    HtmlBean.Energy energy = new HtmlBean.Energy();
                    energy.setMonthEnergy(statisticsInfo.getMonthEnergy());
                    energy.setMonthEnergyPerHour(statisticsInfo.getMonthEnergyPerHour());
                    energy.setMonthDuration(statisticsInfo.getMonthDuration());
                    energy.setRunTime(statisticsInfo.getSelfDuration());
                    energy.setDayDuration(statisticsInfo.getDayDuration());
                    energy.setDayEnergy(statisticsInfo.getDayEnergy());
                    energy.setDayDurationPerHour(statisticsInfo.getDayEnergyPerHour());
                    htmlBean.setEnergy(energy);
                }
                pos.add("1");
                // Only on the first call does a missing statistics block become an empty Energy
                // section. Later calls without it leave the earlier section in place.
                if (pos.size() == 1) {
                    if (statisticsInfo == null) {
                        HtmlBean.Energy energy = new HtmlBean.Energy();
                        htmlBean.setEnergy(energy);
                    }
                }
                // A new list is made for each call and filled in week, month, year order for
                // whichever periods that call carries. It is set as the whole energy track every
                // time, so a call with no period leaves the earlier list in place.
                List<HtmlBean.energyTrack> energyTrackList = new ArrayList<>();

                if (o.getEnergyInfoWeek() != null) {
                    // Each period's key and value strings are split by Util.stringToList into the
                    // x axis and the series of one track.
                    List<String> keyWeekStrList = Util.stringToList(o.getEnergyInfoWeek().getKeyStr());

                    List<String> valueWeekStrList = Util.stringToList(o.getEnergyInfoWeek().getValueStr());
                    HtmlBean.energyTrack energyTrack = new HtmlBean.energyTrack();
                    energyTrack.setxAxis(keyWeekStrList);
                    energyTrack.setSeries(valueWeekStrList);
                    energyTrackList.add(energyTrack);
                    htmlBean.setEnergyTrack(energyTrackList);
                }
                if (o.getEnergyInfoMonth() != null) {
                    List<String> keyMonthStrList = Util.stringToList(o.getEnergyInfoMonth().getKeyStr());

                    List<String> valueMonthStrList = Util.stringToList(o.getEnergyInfoMonth().getValueStr());
                    HtmlBean.energyTrack energyTrack = new HtmlBean.energyTrack();
                    energyTrack.setxAxis(keyMonthStrList);
                    energyTrack.setSeries(valueMonthStrList);
                    energyTrackList.add(energyTrack);
                    htmlBean.setEnergyTrack(energyTrackList);
                }
                if (o.getEnergyInfoYear() != null) {
                    List<String> keyYearStrList = Util.stringToList(o.getEnergyInfoYear().getKeyStr());

                    List<String> valueYearStrList = Util.stringToList(o.getEnergyInfoYear().getValueStr());
                    HtmlBean.energyTrack energyTrack = new HtmlBean.energyTrack();
                    energyTrack.setxAxis(keyYearStrList);
                    energyTrack.setSeries(valueYearStrList);
                    energyTrackList.add(energyTrack);
                    htmlBean.setEnergyTrack(energyTrackList);
                }
                // On the second call, each missing period gets an empty track appended after the
                // present ones. For example, a call carrying only a month track yields month, then
                // an empty week, then an empty year.
                if (pos.size() == 2) {
                    if (o.getEnergyInfoWeek() == null) {
                        List<String> keyWeekStrList = new ArrayList<>();

                        List<String> valueWeekStrList = new ArrayList<>();
                        HtmlBean.energyTrack energyTrack = new HtmlBean.energyTrack();
                        energyTrack.setxAxis(keyWeekStrList);
                        energyTrack.setSeries(valueWeekStrList);
                        energyTrackList.add(energyTrack);
                        htmlBean.setEnergyTrack(energyTrackList);
                    }
                    if (o.getEnergyInfoMonth() == null) {
                        List<String> keyMonthStrList = new ArrayList<>();

                        List<String> valueMonthStrList = new ArrayList<>();
                        HtmlBean.energyTrack energyTrack = new HtmlBean.energyTrack();
                        energyTrack.setxAxis(keyMonthStrList);
                        energyTrack.setSeries(valueMonthStrList);
                        energyTrackList.add(energyTrack);
                        htmlBean.setEnergyTrack(energyTrackList);
                    }
                    if (o.getEnergyInfoYear() == null) {
                        List<String> keyYearStrList = new ArrayList<>();

                        List<String> valueYearStrList = new ArrayList<>();
                        HtmlBean.energyTrack energyTrack = new HtmlBean.energyTrack();
                        energyTrack.setxAxis(keyYearStrList);
                        energyTrack.setSeries(valueYearStrList);
                        energyTrackList.add(energyTrack);
                        htmlBean.setEnergyTrack(energyTrackList);
                    }
                }
                // Room and outdoor series are parsed from their strings. The target series is
                // parsed only when its string is not exactly empty; otherwise it stays an empty
                // list.
                if (o.getTempratureInfo() != null) {
                    List<String> roomTemperList = Util.stringToList(o.getTempratureInfo().getRoomTemperatureStr());
                    List<String> outRoomTemperList = Util.stringToList(o.getTempratureInfo().getOutTemperatureStr());
                    List<String> targetTemperList = new ArrayList<>();
                    if (!"".equals(o.getTempratureInfo().getTargetTemperatureStr())) {
                        targetTemperList = Util.stringToList(o.getTempratureInfo().getTargetTemperatureStr());
                    }
                    HtmlBean.temprature temprature = new HtmlBean.temprature();
                    temprature.setRoomTempratureList(roomTemperList);
                    temprature.setOutTempratureList(outRoomTemperList);
                    temprature.setTargetTempratureList(targetTemperList);
                    htmlBean.setTemprature(temprature);
                }
                // Only the third call supplies an empty temperature section when that call has
                // none.
                if (pos.size() == 3) {
                    if (o.getTempratureInfo() == null) {
                        List<String> roomTemperList = new ArrayList<>();
                        List<String> outRoomTemperList = new ArrayList<>();
                        List<String> targetTemperList = new ArrayList<>();
                        HtmlBean.temprature temprature = new HtmlBean.temprature();
                        temprature.setRoomTempratureList(roomTemperList);
                        temprature.setOutTempratureList(outRoomTemperList);
                        temprature.setTargetTempratureList(targetTemperList);
                        htmlBean.setTemprature(temprature);
                    }
                }

                // The run trend is built when the adaptive list is present; custom is copied as it
                // is, even when null.
                if (o.getAdaptive() != null) {
                    HtmlBean.runTrend runTrend = new HtmlBean.runTrend();
                    runTrend.setAdaptive(o.getAdaptive());
                    runTrend.setCustom(o.getCustom());
                    htmlBean.setRunTrend(runTrend);
                }

                // The fourth call adds an empty run trend only when both lists are missing. It
                // then serialises the whole htmlBean and loads the statistics page with it.
                // Sections set by earlier calls are still there because htmlBean is a field, not a
                // local.
                if (pos.size() == 4) {
                    if (o.getAdaptive() == null && o.getCustom() == null) {
                        HtmlBean.runTrend runTrend = new HtmlBean.runTrend();
                        runTrend.setAdaptive(new ArrayList<>());
                        runTrend.setCustom(new ArrayList<>());
                        htmlBean.setRunTrend(runTrend);
                    }

                    String strHtml2 = GsonUtil.gsonString(htmlBean);
                    Log.e("信息--->", strHtml2);
                    Util.initWebView(getActivity(), mDetailWebView,
                            "https://service.example/selfsupermarket/statistics/deviceEnergy.html", strHtml2, 2);
                }

            }

            @Override
            protected void onCodeError(String code, String msg2) throws Exception {
                ActivityUtils.toast(getActivity(), code + "===>" + msg2);
            }

            @Override
            protected void onFailure(Throwable e, String msg1) throws Exception {
                if (msg1.equals("1")){
                    ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
                } else if (msg1.equals("2")) {
                    ActivityUtils.toast(getActivity(), "网络请求超时，请稍后重试");
                } else if (msg1.equals("3")) {
                    ActivityUtils.toast(getActivity(), "服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Starts the live session each time the fragment becomes visible: a new Timer, the title, a
     * new htmlBean and today's schedule marks. Only with a network does it also show the loading
     * dialog, schedule the timer and open the socket. Without a network only a toast is shown, but
     * the Timer object still exists, so onStop can cancel it.
     */
    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts to eqHandler; the detail
                // request is made from the main thread.
                eqHandler.sendEmptyMessage(0);
            }
        };
        // The title shown is the saved eqName value, read again on every resume.
        title = common.readData("eqName");
        mMainTitle.setText(title);
        htmlBean = new HtmlBean();
        //对日月年进行格式化
        String finalDay = day < 10 ? "0" + day : String.valueOf(day);
        String finalMonth = (month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1));
        mDayMonth.setText(finalMonth + "月");
        getMonthList(year + "-" + finalMonth + "-" + finalDay);

        // Everything network-bound below is skipped when offline, including the loading dialog, so
        // no dialog is left waiting for a socket message.
        if (Util.isNetWorkAvailable(getActivity())) {
            LoadDialog.show(getActivity());
            // First tick after one minute, then one every minute until onStop cancels the timer.
            timer.schedule(timerTask, 60000, 60000);
            // registerId and userId are passed as query parameters and identify this client to the
            // socket server.
            // With the setting standin.address the device-state socket is the stand-in's, two
            // ports above the HTTP one.
            String standIn = System.getProperty("standin.address");
            // Without the system property, the secure socket host is used. With it, a plain socket
            // on the loopback address is used, with the port taken from the text after the
            // property's first colon plus two, so a value ending in :8080 gives port 8082. If that
            // text is not a number, Integer.parseInt throws here.
            URI uri = URI.create((standIn == null ? "wss://socket.example" : "ws://127.0.0.1:"
                    + (Integer.parseInt(standIn.substring(standIn.indexOf(':') + 1)) + 2))
                    + "/selfsupermarket/websocket/socketServer.do?registerId="
                    + registerId + "&userId=" + common.readData("userId"));
            // Each resume builds a new client object. Its onClose and onError act only while this
            // instance is still the field's value.
            mWebSocketClient = new WebSocketClient(uri, new Draft_6455()) {
                // Runs on the socket thread, so it posts message 1 instead of calling the
                // presenter directly.
                @Override
                public void onOpen(ServerHandshake handshake) {
                    Log.e("onOpen---->", handshake.getHttpStatusMessage());
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }

                // Runs on the socket thread. A non-empty payload other than "{}" is parsed into a
                // new ControlBean, which replaces mControlBean before the main thread sees it, and
                // is posted as message 0. A null, empty or "{}" payload posts message 2.
                @Override
                public void onMessage(String message) {
                    Log.e("onMessage---->", message);

                    if (!TextUtils.isEmpty(message) && !message.equals("{}") && !message.isEmpty()) {
                        mControlBean = GsonUtil.gsonToBean(message, ControlBean.class);
                        Message message1 = handler.obtainMessage();
                        message1.obj = mControlBean;
                        message1.what = 0;
                        handler.sendMessage(message1);
                    } else {
                        Log.e("onMessage---->", "空的数据!");
                        handler.sendEmptyMessage(2);
                    }
                }

                // Only close codes 1006 (abnormal closure) and 1002 (protocol error) lead to a
                // retry, and only for the current client. A normal close from closeConnect carries
                // neither code.
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e("onClose---->", "code==>" + code + "--reason-->" + reason + "<---remote--->" + remote);
                    if ((code == 1006 || code == 1002) && this == mWebSocketClient) {
                        reConnect();
                    }
                }

                // Any error on the current client schedules a reconnect attempt three seconds
                // later.
                @Override
                public void onError(Exception ex) {
                    Log.e("onError---->", ex.getMessage() + "..." + ex.toString());
                    if (this == mWebSocketClient) reConnect();
                }
            };
            // Sets, in seconds, the interval at which Java-WebSocket checks the connection for
            // loss.
            mWebSocketClient.setConnectionLostTimeout(2);
            // Starts connecting off the main thread; onOpen then drives device registration.
            connect();

        } else {
            ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
        }
    }

    /**
     * connectBlocking waits until the handshake ends, so it runs on a new thread to keep the main
     * thread free. An interrupt is only logged.
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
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
     * 断开连接
     */
    private void closeConnect() {
        // Closing also runs off the main thread and closes the client of this stop. The field is
        // nulled in finally whether or not close threw, unless onResume has put a new client there
        // meanwhile, so the next onResume must build a new client.
        final WebSocketClient client = mWebSocketClient;
        new Thread() {
            @Override
            public void run() {
                try {
                    if (null != client) {
                        // close is called on the captured client, not on the field, so a client
                        // built by a later onResume is not closed by this thread.
                        client.close();
                        Log.e("closeConnect", "断开连接成功！");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("closeConnect", "断开连接异常" + e.getMessage());
                } finally {
                    // The field is cleared only if it still holds the closed client; reConnect
                    // compares against the same field after its pause.
                    if (mWebSocketClient == client) {
                        mWebSocketClient = null;
                    }
                }
            }
        }.start();
    }

    /**
     * Captures the client at call time; with no client there is nothing to retry.
     * reconnectBlocking reuses the same client object, so the identity checks in onClose and
     * onError still match and a failed retry can schedule another.
     */
    private void reConnect() {
        final WebSocketClient client = mWebSocketClient;
        if (client == null) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    // A pause between tries, so an unreachable server is not retried in a tight
                    // loop; a client replaced or closed meanwhile is not reconnected.
                    Thread.sleep(3000);
                    if (client != mWebSocketClient) return;
                    client.reconnectBlocking();
                    Log.e("connectBlocking", "重新连接成功");

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("reConnect", "重新连接异常" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Repaints the controls for a powered-on device from the bean: active tab colours, the
     * electric-heat box only in heating, the open tab's panel, the target on the arc, fault and
     * maintenance icons, wind speed, energy and comfort icons, and the checked mode button. The
     * setChecked calls here only mark buttons; commands are sent only from onClick and from
     * setProNum with sendPost true.
     */
    private void setStartingUp(ControlBean bean) {
        mStatusGuanji.setVisibility(View.GONE);
        mStatusWendu.setVisibility(View.VISIBLE);
        mStatusKaiji.setVisibility(View.VISIBLE);
        mRdModel.setBackgroundResource(R.drawable.rd_index_model);
        mRdWind.setBackgroundResource(R.drawable.rd_index_wind);
        mRdSwingWind.setBackgroundResource(R.drawable.rd_swing_wind);
        mRdModelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));
        mRdWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));
        mRdSwingWindText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        // Mode "4" is shown as heating in the switch below, and only then does the extra heating
        // checkbox appear. equals is called on the mode here, so the mode must be non-null.
        if (bean.getOperationMode().equals("4")) {
            mCheckboxElectrical.setVisibility(View.VISIBLE);
            mCheckboxElectrical.setBackgroundResource(R.drawable.rd_more_hot);
        } else {
            mCheckboxElectrical.setVisibility(View.GONE);
        }

        // The panel follows whichever tab checkbox is checked. With the mode tab open, the
        // wind-auto button is hidden in fan-only mode and the super-high button shows only in
        // cooling or heating, the same rules as in onCheckedChanged.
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

        // The raw target first goes to the label; setProNum then moves the arc and overwrites the
        // label with the formatted step. A target of 22.5 gives step 13 and "22.5℃". sendPost is
        // false, so repainting never sends a command.
        mStatusWendu.setText(bean.getTargetTemperature() + "");
        setProNum(setToProNum(bean.getTargetTemperature() + ""), false);
        // The fault icon is hidden when the fault list is missing or contains "alarmCancel".
        if (bean.getFaults() == null || bean.getFaults().contains("alarmCancel")) {
            mFaultStatus.setVisibility(View.GONE);
        } else {
            mFaultStatus.setVisibility(View.VISIBLE);
        }

        // The maintenance icon shows when either the self-clean or the filter-change remaining
        // percentage is exactly 0.
        if (bean.getSelfCleanTimeRemainPercent() == 0 || bean.getFilterChangeTimeRemainPercent() == 0) {
            mWarningStatus.setVisibility(View.VISIBLE);
        } else {
            mWarningStatus.setVisibility(View.GONE);
        }

        // A true rapid flag shows super-high whatever the speed. Otherwise speed "0" also shows
        // super-high, "3" and "4" both show low, and an unknown value changes nothing. The speed
        // must be non-null, because a switch on a null string throws.
        if (Boolean.parseBoolean(bean.getRapidMode())) {
            mWindImage.setBackgroundResource(R.mipmap.ico_chao_small);
            mWindImageText.setText("强速");
            mRgWindSupHigh.setChecked(true);
        } else {    //不是强速
            switch (bean.getWindSpeed()) {
                case "0":
                    mWindImage.setBackgroundResource(R.mipmap.ico_chao_small);
                    mWindImageText.setText("强速");
                    mRgWindSupHigh.setChecked(true);
                    break;
                case "1":
                    mWindImage.setBackgroundResource(R.mipmap.ico_qiang_small);
                    mWindImageText.setText("高速");
                    mRgWindHigh.setChecked(true);
                    break;
                case "2":
                    mWindImage.setBackgroundResource(R.mipmap.ico_wind_zhong);
                    mWindImageText.setText("中速");
                    mRgWindMiddle.setChecked(true);
                    break;
                case "3":
                case "4":
                    mWindImage.setBackgroundResource(R.mipmap.ico_wind_small);
                    mWindImageText.setText("低速");
                    mRgWindLow.setChecked(true);
                    break;
                case "5":
                    mWindImage.setBackgroundResource(R.mipmap.ico_windauto_small);
                    mWindImageText.setText("自动");
                    mRgWindAuto.setChecked(true);
                    break;
            }
        }

        // Only the exact string "true" lights the energy-saving icon; the comfort icon below
        // follows the same rule.
        if ("true".equals(bean.getSmartPower())) {
            mSettingEnergy.setBackgroundResource(R.mipmap.ico_jieneng_on);
        } else {
            mSettingEnergy.setBackgroundResource(R.mipmap.ico_jieneng_off);
        }

        //舒适模式状态
        if ("true".equals(bean.getComfort())) {
            mSettingShushi.setBackgroundResource(R.mipmap.ico_shushi_on);
        } else {
            mSettingShushi.setBackgroundResource(R.mipmap.ico_shushi_off);
        }

        // Mode codes map to five displays: "0" and "5" auto, "1" cooling, "2" and "3" dehumidify,
        // "4" heating, "6" fan only. Any other code leaves the previous display and checked
        // button.
        switch (bean.getOperationMode()) {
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
                // Only in heating does the electric-heat box mirror the device's flag; in other
                // modes it keeps its last checked state while hidden.
                if (Boolean.parseBoolean(bean.getElectricHeatingStatus())) {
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
     * Greys every control for a device that is off or offline, while still naming the current mode
     * and wind speed with the greyed icon variants. The arc is disabled and set to step 0. Both
     * panels close whatever the tabs say.
     */
    private void setOffOrShutDown(ControlBean bean) {
        mArcSeekBar.setEnabled(false);
        mArcSeekBar.setProgress(0);
        mRdModel.setBackgroundResource(R.mipmap.ico_mode_no);
        mRdWind.setBackgroundResource(R.mipmap.ico_wind_no);
        mRdSwingWind.setBackgroundResource(R.mipmap.ico_baifeng_no);
        mRdModelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
        mRdWindText.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.gray));
        mRdSwingWindText.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.gray));
        // A null mode passes this test as not heating, but the switches below need a non-null mode
        // and wind speed.
        if ("4".equals(bean.getOperationMode())) {
            mCheckboxElectrical.setVisibility(View.VISIBLE);
            mCheckboxElectrical.setBackgroundResource(R.mipmap.mode_heat_no);
        } else {
            mCheckboxElectrical.setVisibility(View.GONE);
        }

        // The tab checkboxes keep their checked state, so setStartingUp reopens the same panel
        // when power returns.
        mLayoutModel.setVisibility(View.INVISIBLE);
        mLayoutWind.setVisibility(View.GONE);
        // Fault and maintenance icons keep updating while the device is off, using the same tests
        // as in setStartingUp.
        if (bean.getFaults() != null) {
            if (bean.getFaults().contains("alarmCancel")) {
                mFaultStatus.setVisibility(View.GONE);
            } else {
                mFaultStatus.setVisibility(View.VISIBLE);
            }
        } else {
            mFaultStatus.setVisibility(View.GONE);
        }

        if (bean.getSelfCleanTimeRemainPercent() == 0 || bean.getFilterChangeTimeRemainPercent() == 0) {
            mWarningStatus.setVisibility(View.VISIBLE);
        } else {
            mWarningStatus.setVisibility(View.GONE);
        }

        switch (bean.getWindSpeed()) {
            case "0":
                mWindImage.setBackgroundResource(R.mipmap.ico_chao_small_no);
                mWindImageText.setText("强速");
                break;
            case "1":
                mWindImage.setBackgroundResource(R.mipmap.ico_qiang_small_no);
                mWindImageText.setText("高速");
                break;
            case "2":
                mWindImage.setBackgroundResource(R.mipmap.ico_wind_zhong_no);
                mWindImageText.setText("中速");
                break;
            case "3":
            case "4":
                mWindImage.setBackgroundResource(R.mipmap.ico_wind_small_no);
                mWindImageText.setText("低速");
                break;
            case "5":
                mWindImage.setBackgroundResource(R.mipmap.ico_windauto_small_no);
                mWindImageText.setText("自动");
                break;
        }
        // Energy and comfort icons get their disabled images regardless of the bean's flags.
        mSettingEnergy.setBackgroundResource(R.mipmap.ico_jieneng_no);
        mSettingShushi.setBackgroundResource(R.mipmap.ico_shushi_no);

        switch (bean.getOperationMode()) {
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
     * Captures today's date, finds every view, registers this fragment as listener, and sets up
     * the arc and the two slide panels. common and calendar are created here first because
     * onResume and the schedule code use both.
     */
    private void initView(View view) {
        common = new Common(getActivity());
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        mItemEquipmentShopName = (TextView) view.findViewById(R.id.item_equipment_shop_name);
        mItemEquipmentOutdoorTemperature = (TextView) view.findViewById(R.id.item_equipment_outdoor_temperature);
        mItemEquipmentIndoorTemperature = (TextView) view.findViewById(R.id.item_equipment_indoor_temperature);
        mItemEquipmentHumidity = (TextView) view.findViewById(R.id.item_equipment_humidity);
        mTemperatureMinus = (ImageView) view.findViewById(R.id.temperature_minus);
        // The shop area has no field; only its clicks are needed.
        view.findViewById(R.id.frameLayout_shop).setOnClickListener(this);
        mTemperatureMinus.setOnClickListener(this);
        mTemperatureAdd = (ImageView) view.findViewById(R.id.temperature_add);
        mTemperatureAdd.setOnClickListener(this);
        mOnlineStatus = (ImageView) view.findViewById(R.id.online_status);
        mWarningStatus = (ImageView) view.findViewById(R.id.warning_status);
        mWarningStatus.setOnClickListener(this);
        mFaultStatus = (ImageView) view.findViewById(R.id.fault_status);
        mFaultStatus.setOnClickListener(this);
        mModelConfirm = (ImageView) view.findViewById(R.id.model_confirm);
        mModelConfirmText = (TextView) view.findViewById(R.id.model_confirm_text);
        mWindImage = (ImageView) view.findViewById(R.id.wind_image);
        mWindImageText = (TextView) view.findViewById(R.id.wind_image_text);
        mLayoutModel = (FrameLayout) view.findViewById(R.id.layout_model);
        mLayoutWind = (FrameLayout) view.findViewById(R.id.layout_wind);
        mRdModel = (CheckBox) view.findViewById(R.id.rd_model);
        mRdWind = (CheckBox) view.findViewById(R.id.rd_wind);
        mRdSwingWind = (ImageView) view.findViewById(R.id.rd_swing_wind);
        mRdModel.setOnCheckedChangeListener(this);
        mRdWind.setOnCheckedChangeListener(this);
        mRdSwingWind.setOnClickListener(this);
        mRgModelCool = (MyRadioButton) view.findViewById(R.id.rg_model_cool);
        mRgModelHot = (MyRadioButton) view.findViewById(R.id.rg_model_hot);
        mRgModelHumi = (MyRadioButton) view.findViewById(R.id.rg_model_humi);
        mRgModelWind = (MyRadioButton) view.findViewById(R.id.rg_model_wind);
        mRgModelAuto = (MyRadioButton) view.findViewById(R.id.rg_model_auto);
        mRgModelCool.setOnClickListener(this);
        mRgModelHot.setOnClickListener(this);
        mRgModelHumi.setOnClickListener(this);
        mRgModelWind.setOnClickListener(this);
        mRgModelAuto.setOnClickListener(this);
        mRgWindLow = (MyRadioButton) view.findViewById(R.id.rg_wind_low);
        mRgWindMiddle = (MyRadioButton) view.findViewById(R.id.rg_wind_middle);
        mRgWindHigh = (MyRadioButton) view.findViewById(R.id.rg_wind_high);
        mRgWindSupHigh = (MyRadioButton) view.findViewById(R.id.rg_wind_sup_high);
        mRgWindAuto = (MyRadioButton) view.findViewById(R.id.rg_wind_auto);
        mRgWindLow.setOnClickListener(this);
        mRgWindMiddle.setOnClickListener(this);
        mRgWindHigh.setOnClickListener(this);
        mRgWindSupHigh.setOnClickListener(this);
        mRgWindAuto.setOnClickListener(this);
        mMainBack = (ImageView) view.findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mMainTitle = (AppCompatTextView) view.findViewById(R.id.main_title);
        mImageAbout = (ImageView) view.findViewById(R.id.image_about);
        mImageAbout.setOnClickListener(this);
        mSettingEnergy = (ImageView) view.findViewById(R.id.setting_energy);
        mSettingEnergy.setOnClickListener(this);
        mRdModelText = (TextView) view.findViewById(R.id.rd_model_text);
        mRdWindText = (TextView) view.findViewById(R.id.rd_wind_text);
        mRdSwingWindText = (TextView) view.findViewById(R.id.rd_swing_wind_text);
        mCheckboxElectrical = (CheckBox) view.findViewById(R.id.checkbox_electrical);
        mCheckboxElectrical.setOnClickListener(this);

        mDetailMore = (TextView) view.findViewById(R.id.detail_more);
        mDetailMore2 = (TextView) view.findViewById(R.id.detail_more2);
        mDetailWebView = (WebView) view.findViewById(R.id.detail_webView);
        mDetailSlideDetail = (SlideDetailsLayout) view.findViewById(R.id.detail_slideDetail);
        mDetailSlideDetail2 = (SlideDetailsLayout) view.findViewById(R.id.detail_slideDetail2);

        mArcSeekBar = (SeekArc) view.findViewById(R.id.arc_seek_bar);
        mStatusWendu = (TextView) view.findViewById(R.id.status_wendu);
        mStatusGuanji = (ImageView) view.findViewById(R.id.status_guanji);
        mStatusGuanji.setOnClickListener(this);
        mStatusKaiji = (ImageView) view.findViewById(R.id.status_kaiji);
        mStatusKaiji.setOnClickListener(this);
        mSettingShushi = (ImageView) view.findViewById(R.id.setting_shushi);
        mSettingShushi.setOnClickListener(this);
        mSeekbarBackground = (ImageView) view.findViewById(R.id.seekbar_background);

        mDayMonth = (TextView) view.findViewById(R.id.day_month);
        mDayMonth.setOnClickListener(this);

        mToday = (TextView) view.findViewById(R.id.today);
        mTodayRecyclerView = (RecyclerView) view.findViewById(R.id.today_recyclerView);
        mAddSchedule = (Button) view.findViewById(R.id.add_schedule);
        mAddSchedule.setOnClickListener(this);

        mTodayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRvCalendar = (RecyclerView) view.findViewById(R.id.rv_calendar);
        mLayoutTimer = (LinearLayout) view.findViewById(R.id.layout_time);
        mLayoutWeek = (LinearLayout) view.findViewById(R.id.layout_week);

        // The arc has 29 steps, 0 to 28, one per half degree from 16.0 to 30.0 in setProNum.
        // setMax(28) must match the limits in onClick's plus and minus branches and the table in
        // setToProNum.
        mArcSeekBar.setArcRotation(30);
        mArcSeekBar.setStartAngle(70);
        mArcSeekBar.setSweepAngle(160);
        mArcSeekBar.setMax(28);
        mArcSeekBar.setClockwise(false);
        mArcSeekBar.setTouchInSide(false);
        mArcSeekBar.invalidate();

        mArcSeekBar.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Progress at touch start, so a drag that ends where it began sends nothing.
            private int startNum = 0;

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                Log.e("onProgressChanged刻度--->", seekArc.getProgress() + "..." + progress + "..." + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                startNum = seekArc.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                Log.e("onStop---->", seekArc.getProgress() + "");
                int progress = seekArc.getProgress();
                // The command goes out only on release and only after the online and power checks,
                // so each drag sends at most one request.
                if (setClickIsOk()) {
                    if (startNum != progress) {     //防止多次发送
                        setProNum(progress, true);
                    }
                }
            }
        });
        // Opening the first panel loads the energy statistics; closing it restores the pull-up
        // hint.
        mDetailSlideDetail.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status.equals(SlideDetailsLayout.Status.OPEN)) {
                    mDetailMore.setText("下拉返回设备主页");
                    getEnergy();
                } else {
                    mDetailMore.setText("上拉查看耗能统计");
                }
            }
        });
        // For the second panel, opening shows the schedule, and closing it, which returns to the
        // statistics, reloads them.
        mDetailSlideDetail2.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status.equals(SlideDetailsLayout.Status.OPEN)) {
                    mDetailMore2.setText("下拉返回耗能统计");
                } else {
                    getEnergy();
                    mDetailMore2.setText("上拉查看日程");
                }
            }
        });
    }

    /**
     * Builds a one-month grid model for mRvCalendar from the year and month fields, with leading
     * placeholders so day 1 falls in its weekday column, marks each day from mDateList, adds a
     * lunar label, and then loads today's schedule. The outer loop runs once, so monthList holds
     * one month and every parentPos is 0.
     */
    private void initMonthData() {
        monthList.clear();
        // Moves the shared calendar to day 1 of the shown month, which the weekday calculation
        // below relies on.
        calendar.set(year, month, 1);
        for (int i = 0; i < 1; i++) {
            List<DateEntity> dateList = new ArrayList<>();
            MonthEntity monthEntity = new MonthEntity();
            maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//获取本月最大天数
            // DAY_OF_WEEK counts from Sunday = 1. After subtracting 2, Monday is 0 and Saturday 5,
            // and Sunday (−1) is moved to 6. (week + 1) % 7 placeholder cells come before day 1,
            // none for a Sunday; a Wednesday first gives week 2 and three placeholders.
            int week = calendar.get(Calendar.DAY_OF_WEEK) - 2;//获取1号在星期几
            if (week == -1) week = 6;
            for (int j = 0; j < (week + 1) % 7; j++) {
                DateEntity entity = new DateEntity();
                entity.setType(5);//无数据类型设置为5，不是真实值，只用于占位
                dateList.add(entity);
            }
            for (int m = 1; m <= maxDayOfMonth; m++) {
                DateEntity entity = new DateEntity();
                // Each day is compared with every mark without stopping at the first match, so a
                // day with several marks takes the type of the last one: start 0, middle 1, end 2,
                // one 3.
                if (mDateList != null && mDateList.size() != 0) {
                    for (int j = 0; j < mDateList.size(); j++) {
                        DateSelectBean dateSelectBean = mDateList.get(j);
                        if (dateSelectBean.getType().equals("start")) {
                            if (m == dateSelectBean.getDate()) {
                                entity.setType(0);
                            }
                        } else if (dateSelectBean.getType().equals("middle")) {
                            if (m == dateSelectBean.getDate()) {
                                entity.setType(1);
                            }
                        } else if (dateSelectBean.getType().equals("one")) {
                            if (m == dateSelectBean.getDate()) {
                                entity.setType(3);
                            }
                        } else if (dateSelectBean.getType().equals("end")) {
                            if (m == dateSelectBean.getDate()) {
                                entity.setType(2);
                            }
                        }
                    }
                }
                entity.setDate(m);
                entity.setParentPos(i);
                // The lunar label takes the one-based month, so month index 4 passes 5.
                entity.setDesc(Lunar.getLunarDate(year, month + 1, m));
                dateList.add(entity);
            }
            monthEntity.setTitle(year + "年" + (month + 1) + "月");
            monthEntity.setList(dateList);
            monthList.add(monthEntity);
            //添加一个月
            calendar.add(Calendar.MONTH, 1);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvCalendar.setLayoutManager(linearLayoutManager);

        // A new adapter is made on each call; setToday marks today's cell.
        final MonthAdapter adapter = new MonthAdapter(getActivity(), monthList);
        mRvCalendar.setAdapter(adapter);
        adapter.setToday(day);
        adapter.notifyDataSetChanged();
        //默认选中当前

        String todayMonth = "";
        String todayDay = "";
        if ((month + 1) < 10) {
            todayMonth = "0" + (month + 1);
        } else {
            todayMonth = String.valueOf((month + 1));
        }
        if (day < 10) {
            todayDay = "0" + day;
        } else {
            todayDay = String.valueOf(day);
        }
        mToday.setText(todayMonth + "月" + todayDay + "日");
        // Today's schedule loads without a dialog; the week strip built right after may request it
        // again.
        getDayRuleList(year + "-" + todayMonth + "-" + todayDay, false);
        //点击月具体的某一天事件
        adapter.setChildClickListener(new MonthAdapter.OnMonthChildClickListener() {
            @Override
            public void onMonthClick(int parentPos, int childPos) {
                // The day of the month of the tapped cell. The month part comes from the outer
                // field.
                int selectDay = monthList.get(0).getList().get(childPos).getDate();
                // The tapped cell becomes selected and today is replaced with -88, a number no day
                // cell carries, before the list is redrawn.
                adapter.setSelectPosition(childPos);
                adapter.setToday(-88);
                adapter.notifyDataSetChanged();
                String finalMonth = "";
                String finalDay = "";
                if ((NewEquipmentDetailFragment.this.month + 1) < 10) {
                    finalMonth = "0" + (NewEquipmentDetailFragment.this.month + 1);
                } else {
                    finalMonth = String.valueOf((NewEquipmentDetailFragment.this.month + 1));
                }
                if (selectDay < 10) {
                    finalDay = "0" + selectDay;
                } else {
                    finalDay = String.valueOf(selectDay);
                }
                mToday.setText(finalMonth + "月" + finalDay + "日");
                // The date sent combines the year and month fields with the tapped day,
                // zero-padded, so day 4 becomes "04"; the dialog is shown for this load.
                String selectDate = year + "-" + finalMonth + "-" + finalDay;
                getDayRuleList(selectDate, true);
            }
        });
    }

    //智能节能开启时先关闭
    private void offSmartPower() {
        // Sends the disable request and clears the flag in mControlBean only when smart power is
        // on, so the command that follows carries it as off. Every caller here runs it after
        // setClickIsOk returned true, which means mControlBean is non-null.
        if (Boolean.parseBoolean(mControlBean.getSmartPower())) {
            mControlBean.setSmartPower("false");
            mPresent.setRegister("selfsupermarket/device/disableSmartPower", id_2);
        }
    }

    /**
     * Dispatches on view id. Control branches change mControlBean in place and send it whole
     * through setDevOperate, so fields changed by an earlier tap are still present in later
     * commands.
     */
    @Override
    public void onClick(View v) {
        // Every click first makes the wind-auto button visible; the mode and wind branches hide it
        // again when fan-only mode is chosen or is checked.
        mRgWindAuto.setVisibility(View.VISIBLE);
        if (v.getId() == R.id.frameLayout_shop) {
            if (summaryBean != null) {
                Intent intent = new Intent(getActivity(), SceneDetailActivity.class);
                intent.putExtra("skipType", "2");
                // Opens the scene screen for the device's market with skipType "2"; nothing
                // happens before the detail has arrived.
                intent.putExtra("id", summaryBean.getMarketShortInfo().getMarketId());
                intent.putExtra("name", summaryBean.getMarketShortInfo().getMarketName());
                startActivity(intent);
            }
        }   //减温度
        else if (v.getId() == R.id.temperature_minus) {
            // Minus and plus move the arc one step, half a degree, within 0..28 and send at once;
            // at a limit only a toast appears. Step 13 (22.5) becomes 12 (22.0).
            if (setClickIsOk()) {
                int progress = mArcSeekBar.getProgress();
                if (progress > 0) {
                    progress -= 1;
                    setProNum(progress, true);
                    Log.e("add---->", progress + "减");
                } else {
                    ActivityUtils.toast(getActivity(), "温度已达到最低，不能继续调节");
                }
            }
        }   //加温度
        else if (v.getId() == R.id.temperature_add) {
            if (setClickIsOk()) {
                int progress = mArcSeekBar.getProgress();
                if (progress < 28) {
                    progress += 1;
                    setProNum(progress, true);
                } else {
                    ActivityUtils.toast(getActivity(), "温度已达到最高，不能继续调节");
                }
            }
        } else if (v.getId() == R.id.warning_status) {
            // The warning screen gets the full state as JSON and the device id.
            ActivityUtils.startActivityData2(getActivity(), WaringActivity.class, "json",
                    GsonUtil.gsonString(mControlBean), "id", id_2, false);
        } else if (v.getId() == R.id.fault_status) {
            // The fault screen gets the title, the fault list joined into one string and the fault
            // time.
            Intent intent = new Intent(getActivity(), FaultActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("data", Util.listToString(mControlBean.getFaults()));
            intent.putExtra("time", mControlBean.getFaultTime());
            startActivity(intent);
        } else if (v.getId() == R.id.setting_energy) {
            // Toggles energy saving through the matching endpoint. The icon changes only when a
            // later state message repaints it.
            if (mControlBean != null) {
                if (setClickIsOk()) {
                    if (Boolean.parseBoolean(mControlBean.getSmartPower())) {
                        mPresent.setRegister("selfsupermarket/device/disableSmartPower", id_2);
                    } else {
                        mPresent.setRegister("selfsupermarket/device/enableSmartPower", id_2);
                    }
                }
            }
        } else if (v.getId() == R.id.main_back) {
            exit();
        } else if (v.getId() == R.id.image_about) {

            if (summaryBean != null) {
                Intent intent = new Intent(getActivity(), EquipmentInfoActivity.class);
                // The about screen gets the name, type, device id and version from the detail.
                intent.putExtra("name", summaryBean.getDeviceInfo().getDeviceName());
                intent.putExtra("type", summaryBean.getDeviceInfo().getDeviceType());
                intent.putExtra("mac", summaryBean.getDeviceInfo().getDeviceId());
                intent.putExtra("ver", summaryBean.getDeviceInfo().getVersion());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rg_model_cool) {
            // Cooling, mode "1": the super-high and auto buttons stay available, electric heat is
            // cleared, and smart power is turned off first.
            if (setClickIsOk()) {
                offSmartPower();
                mRgWindSupHigh.setVisibility(View.VISIBLE);
                mRgWindAuto.setVisibility(View.VISIBLE);
                mControlBean.setOperationMode("1");
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_model_hot) {
            // Heating, mode "4", leaves the electric-heat flag as it was.
            if (setClickIsOk()) {
                offSmartPower();
                mRgWindSupHigh.setVisibility(View.VISIBLE);
                mRgWindAuto.setVisibility(View.VISIBLE);
                mControlBean.setOperationMode("4");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_model_humi) {
            // Dehumidify, mode "2", allows no rapid wind: rapid is cleared, a checked super-high
            // becomes auto speed "5", and the super-high button is hidden.
            if (setClickIsOk()) {
                offSmartPower();
                //转速变成非强速
                mControlBean.setRapidMode("false");
                if (mRgWindSupHigh.isChecked()) {    //转速变成自动模式
                    mControlBean.setWindSpeed("5");
                }
                mRgWindSupHigh.setVisibility(View.GONE);
                mRgWindAuto.setVisibility(View.VISIBLE);
                mControlBean.setOperationMode("2");
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_model_wind) {
            // Fan only, mode "6", has neither auto nor rapid speed: a checked auto or super-high
            // becomes low speed "3", and both buttons are hidden.
            if (setClickIsOk()) {
                offSmartPower();
                //自动转速改为低速
                if (mRgWindAuto.isChecked()) {
                    mControlBean.setWindSpeed("3");
                }
                mControlBean.setRapidMode("false");
                if (mRgWindSupHigh.isChecked()) {
                    mControlBean.setWindSpeed("3");
                }
                mRgWindSupHigh.setVisibility(View.GONE);
                //送风模式没有自动转速
                mRgWindAuto.setVisibility(View.GONE);
                mControlBean.setOperationMode("6");
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_model_auto) {
            // Auto, mode "0", hides super-high and turns a checked super-high into auto speed "5".
            if (setClickIsOk()) {
                offSmartPower();
                mRgWindSupHigh.setVisibility(View.GONE);
                mRgWindAuto.setVisibility(View.VISIBLE);
                mControlBean.setOperationMode("0");
                //自动模式不能强速，强速改为自动转速
                mControlBean.setRapidMode("false");
                if (mRgWindSupHigh.isChecked()) {
                    mControlBean.setWindSpeed("5");
                }
                mControlBean.setElectricHeatingStatus("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_wind_low) {
            // The speed buttons send low "3", middle "2" and high "1" with rapid cleared. In
            // fan-only mode the auto button is hidden again after the first line of onClick showed
            // it.
            if (setClickIsOk()) {
                if (mRgModelWind.isChecked()) {
                    mRgWindAuto.setVisibility(View.GONE);
                }
                offSmartPower();
                mControlBean.setWindSpeed("3");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_wind_middle) {
            if (setClickIsOk()) {
                if (mRgModelWind.isChecked()) {
                    mRgWindAuto.setVisibility(View.GONE);
                }
                offSmartPower();
                mControlBean.setWindSpeed("2");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_wind_high) {
            if (setClickIsOk()) {
                if (mRgModelWind.isChecked()) {
                    mRgWindAuto.setVisibility(View.GONE);
                }
                offSmartPower();
                mControlBean.setWindSpeed("1");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_wind_sup_high) {
            // Super-high only sets the rapid flag and keeps the stored speed; setStartingUp shows
            // super-high whenever rapid is true.
            if (setClickIsOk()) {
                offSmartPower();
                mControlBean.setRapidMode("true");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rg_wind_auto) {
            // Auto speed sends "5" and clears rapid.
            if (setClickIsOk()) {
                offSmartPower();
                mControlBean.setWindSpeed("5");
                mControlBean.setRapidMode("false");
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.checkbox_electrical) {
            // Flips the heating flag based on its parsed value, so null or any text other than
            // "true" becomes "true".
            if (setClickIsOk()) {
                if (Boolean.parseBoolean(mControlBean.getElectricHeatingStatus())) {
                    mControlBean.setElectricHeatingStatus("false");
                } else {
                    mControlBean.setElectricHeatingStatus("true");
                }
                offSmartPower();
                mPresent.setDevOperate(id_2, mControlBean);
            }
        } else if (v.getId() == R.id.rd_swing_wind) {
            // Swing control is offered only when the device type equals the type string compared
            // here. It then unchecks both tabs, closes the panels, turns smart power off, and
            // opens SwingWindActivity with the state as JSON. Any other type gets a toast; a null
            // summaryBean does nothing.
            if (setClickIsOk()) {
                if (summaryBean != null) {
                    if ("嵌入机".equals(summaryBean.getDeviceInfo().getDeviceType())) {
                        modeMutual();
                        mLayoutModel.setVisibility(View.INVISIBLE);
                        mLayoutWind.setVisibility(View.GONE);
                        offSmartPower();
                        ActivityUtils.startActivityData2(getActivity(),
                                SwingWindActivity.class, "json",
                                GsonUtil.gsonString(mControlBean), "id",
                                id_2, false);
                    } else {
                        ActivityUtils.toast(getActivity(), "此设备为风管机，不能操作摆风!");
                    }
                }
            } else {
                // When the gate fails, the swing icon is set to its inactive image.
                mRdSwingWind.setBackgroundResource(R.mipmap.ico_baifeng_no);
            }
        } else if (v.getId() == R.id.status_guanji || v.getId() == R.id.status_kaiji) { //开关机
            // Power needs a known state that is online and an available network, but not power-on.
            // The request sends the inverse of the current flag, "false" when on and "true"
            // otherwise, to the same endpoint.
            if (mControlBean != null) {
                if ("1".equals(mControlBean.getOnline())) {
                    if (Util.isNetWorkAvailable(getActivity())) {
                        if (Boolean.parseBoolean(mControlBean.getOnOffStatus())) {  //如果是开机状态
                            mPresent.setOffIsOnLine("selfsupermarket/device/powerOn", id_2, "false");
                        } else {
                            mPresent.setOffIsOnLine("selfsupermarket/device/powerOn", id_2, "true");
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
            //舒适
        } else if (v.getId() == R.id.setting_shushi) {
            // Comfort toggles like energy saving, choosing the enable or disable endpoint from the
            // current flag.
            if (mControlBean != null) {
                if (setClickIsOk()) {
                    if (Boolean.parseBoolean(mControlBean.getComfort())) {
                        mPresent.setRegister("selfsupermarket/device/disableComfort", id_2);
                    } else {
                        mPresent.setRegister("selfsupermarket/device/enableComfort", id_2);
                    }
                }
            }
        } else if (v.getId() == R.id.day_month) {
            // Each tap switches between the month grid and the week strip.
            if (isExpend) {
                mLayoutTimer.setVisibility(View.VISIBLE);
                mLayoutWeek.setVisibility(View.GONE);
            } else {
                mLayoutTimer.setVisibility(View.GONE);
                mLayoutWeek.setVisibility(View.VISIBLE);
            }
            isExpend = !isExpend;
        } else if (v.getId() == R.id.add_schedule) {
            // Opens the schedule editor for this device id.
            ActivityUtils.startActivityData(getActivity(), ScheduleActivity.class, "deviceId", id_2, false);
        }
    }

    /**
     * Gate for every command. A null state, or an online value that is empty or "0", gives the
     * offline toast; a power value that is empty or "false" gives the powered-off toast; only then
     * does it return true. Any other non-empty online or power value passes.
     */
    private boolean setClickIsOk() {
        if (mControlBean != null) {
            if (TextUtils.isEmpty(mControlBean.getOnline()) || "0".equals(mControlBean.getOnline())) {
                ActivityUtils.toast(getActivity(), "设备不在线不能操作");
                return false;
            } else {    //关机状态不能操作
                if (TextUtils.isEmpty(mControlBean.getOnOffStatus()) || "false".equals(mControlBean.getOnOffStatus())) {
                    ActivityUtils.toast(getActivity(), "设备已关机不能操作");
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            ActivityUtils.toast(getActivity(), "设备不在线不能操作");
            return false;
        }
    }

    /**
     * Must be called before onResume; see mPresent.
     */
    @Override
    public void setPresenter(EquipmentDetailContract.Present present) {
        mPresent = present;
    }

    /**
     * The socket is always closed; the device is unregistered only when the network is available. The
     * timer is always cancelled. onResume always assigns it, so it is non-null here.
     */
    @Override
    public void onStop() {
        // closeConnect returns at once and closes on its own thread, so the unregister request may
        // go out while the socket is still closing.
        closeConnect();
        if (Util.isNetWorkAvailable(getActivity())) {
            mPresent.setRegister("selfsupermarket/websocket/unRegisterDevice", id_2);
        }
        super.onStop();
        timer.cancel();
        timer.purge();
        timer = null;
    }

    //超市离线时显示无数据
    @Override
    public void getEquipment(DetailEntity summaryBean) {
        // Presenter callback with the detail; it is kept for the shop, about and swing-wind taps.
        // getMarketShortInfo must be non-null, since its name is read at once.
        this.summaryBean = summaryBean;
        mItemEquipmentShopName.setText(summaryBean.getMarketShortInfo().getMarketName());

        if (isMarketOnline) {
            mItemEquipmentOutdoorTemperature.setText(summaryBean.getMarketShortInfo().getTemperature() + "℃");
            mItemEquipmentIndoorTemperature.setText(summaryBean.getMarketShortInfo().getRoomTemperature() + "℃");
            mItemEquipmentHumidity.setText(summaryBean.getMarketShortInfo().getHumidity() + "%");
        } else {
            mItemEquipmentOutdoorTemperature.setText(R.string.string_val_nul);
            mItemEquipmentIndoorTemperature.setText(R.string.string_val_nul);
            mItemEquipmentHumidity.setText(R.string.string_val_nul);
        }
    }

    /**
     * Unchecks both tabs so the caller can check just its own again.
     */
    private void modeMutual() {
        mRdModel.setChecked(false);
        mRdWind.setChecked(false);
    }

    /**
     * Keeps at most one tab checked: on a check, both tabs are cleared, the tapped one is checked
     * again and its panel shows, using the same button rules as setStartingUp. On an uncheck, both
     * panels close. When the gate fails, the box is forced back to unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.rd_model) {
            if (setClickIsOk()) {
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
        } else if (buttonView.getId() == R.id.rd_wind) {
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
     * Leaves the screen: type "-10000" finishes the host activity. Otherwise ManagerActivity opens
     * with the stored type, or with "04" when the known state has smart power on.
     */
    public void exit() {
        if (mControlBean != null) {
            if ("-10000".equals(type)) {
                getActivity().finish();
            } else {
                if (Boolean.parseBoolean(mControlBean.getSmartPower())) {
                    ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "04", true);
                } else {
                    ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", type, true);
                }
            }
        } else {
            if ("-10000".equals(type)) {
                getActivity().finish();
            } else {
                ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", type, true);
            }
        }
    }

    /**
     * Maps a temperature string to an arc step: (value − 16) × 2 for "16.0" to "30.0" in half
     * steps, so "22.5" gives 13. Strings outside the table, such as one without ".0" or one off
     * the half-degree grid, give 0, the 16.0 step.
     */
    private int setToProNum(String proNum) {
        int num = 0;
        switch (proNum) {
            case "16.0":
                num = 0;
                break;
            case "16.5":
                num = 1;
                break;
            case "17.0":
                num = 2;
                break;
            case "17.5":
                num = 3;
                break;
            case "18.0":
                num = 4;
                break;
            case "18.5":
                num = 5;
                break;
            case "19.0":
                num = 6;
                break;
            case "19.5":
                num = 7;
                break;
            case "20.0":
                num = 8;
                break;
            case "20.5":
                num = 9;
                break;
            case "21.0":
                num = 10;
                break;
            case "21.5":
                num = 11;
                break;
            case "22.0":
                num = 12;
                break;
            case "22.5":
                num = 13;
                break;
            case "23.0":
                num = 14;
                break;
            case "23.5":
                num = 15;
                break;
            case "24.0":
                num = 16;
                break;
            case "24.5":
                num = 17;
                break;
            case "25.0":
                num = 18;
                break;
            case "25.5":
                num = 19;
                break;
            case "26.0":
                num = 20;
                break;
            case "26.5":
                num = 21;
                break;
            case "27.0":
                num = 22;
                break;
            case "27.5":
                num = 23;
                break;
            case "28.0":
                num = 24;
                break;
            case "28.5":
                num = 25;
                break;
            case "29.0":
                num = 26;
                break;
            case "29.5":
                num = 27;
                break;
            case "30.0":
                num = 28;
                break;
        }
        return num;
    }

    /**
     * Moves the arc to step proNum, shows 16.0 + proNum × 0.5 degrees, and writes that target into
     * mControlBean; step 13 gives "22.5℃" and 22.5. A step outside 0..28 moves the arc but changes
     * neither the label nor the target. mControlBean must be non-null even when sendPost is false.
     */
    private void setProNum(int proNum, boolean sendPost) {
        mArcSeekBar.setProgress(proNum);
        switch (proNum) {
            case 0:
                mStatusWendu.setText("16.0℃");
                mControlBean.setTargetTemperature(16);
                break;
            case 1:
                mStatusWendu.setText("16.5℃");
                mControlBean.setTargetTemperature((float) 16.5);
                break;
            case 2:
                mStatusWendu.setText("17.0℃");
                mControlBean.setTargetTemperature(17);
                break;
            case 3:
                mStatusWendu.setText("17.5℃");
                mControlBean.setTargetTemperature((float) 17.5);
                break;
            case 4:
                mStatusWendu.setText("18.0℃");
                mControlBean.setTargetTemperature(18);
                break;
            case 5:
                mStatusWendu.setText("18.5℃");
                mControlBean.setTargetTemperature((float) 18.5);
                break;
            case 6:
                mStatusWendu.setText("19.0℃");
                mControlBean.setTargetTemperature(19);
                break;
            case 7:
                mStatusWendu.setText("19.5℃");
                mControlBean.setTargetTemperature((float) 19.5);
                break;
            case 8:
                mStatusWendu.setText("20.0℃");
                mControlBean.setTargetTemperature(20);
                break;
            case 9:
                mStatusWendu.setText("20.5℃");
                mControlBean.setTargetTemperature((float) 20.5);
                break;
            case 10:
                mStatusWendu.setText("21.0℃");
                mControlBean.setTargetTemperature(21);
                break;
            case 11:
                mStatusWendu.setText("21.5℃");
                mControlBean.setTargetTemperature((float) 21.5);
                break;

            case 12:
                mStatusWendu.setText("22.0℃");
                mControlBean.setTargetTemperature(22);
                break;
            case 13:
                mStatusWendu.setText("22.5℃");
                mControlBean.setTargetTemperature((float) 22.5);
                break;
            case 14:
                mStatusWendu.setText("23.0℃");
                mControlBean.setTargetTemperature(23);
                break;
            case 15:
                mStatusWendu.setText("23.5℃");
                mControlBean.setTargetTemperature((float) 23.5);
                break;
            case 16:
                mStatusWendu.setText("24.0℃");
                mControlBean.setTargetTemperature(24);
                break;
            case 17:
                mStatusWendu.setText("24.5℃");
                mControlBean.setTargetTemperature((float) 24.5);
                break;
            case 18:
                mStatusWendu.setText("25.0℃");
                mControlBean.setTargetTemperature(25);
                break;
            case 19:
                mStatusWendu.setText("25.5℃");
                mControlBean.setTargetTemperature((float) 25.5);
                break;
            case 20:
                mStatusWendu.setText("26.0℃");
                mControlBean.setTargetTemperature(26);
                break;
            case 21:
                mStatusWendu.setText("26.5℃");
                mControlBean.setTargetTemperature((float) 26.5);
                break;
            case 22:
                mStatusWendu.setText("27.0℃");
                mControlBean.setTargetTemperature(27);
                break;
            case 23:
                mStatusWendu.setText("27.5℃");
                mControlBean.setTargetTemperature((float) 27.5);
                break;
            case 24:
                mStatusWendu.setText("28.0℃");
                mControlBean.setTargetTemperature(28);
                break;
            case 25:
                mStatusWendu.setText("28.5℃");
                mControlBean.setTargetTemperature((float) 28.5);
                break;
            case 26:
                mStatusWendu.setText("29.0℃");
                mControlBean.setTargetTemperature(29);
                break;
            case 27:
                mStatusWendu.setText("29.5℃");
                mControlBean.setTargetTemperature((float) 29.5);
                break;
            case 28:
                mStatusWendu.setText("30.0℃");
                mControlBean.setTargetTemperature(30);
                break;
        }
        // Only user changes send: smart power is turned off first, then the whole state with the
        // new target goes out.
        if (sendPost) {
            offSmartPower();
            mPresent.setDevOperate(id_2, mControlBean);
        }
    }

    /**
     * Fetches the timers for one day and shows them in the today list. isShowLoad pairs the
     * loading dialog's show with its dismiss in every outcome, so background loads show no dialog.
     */
    private void getDayRuleList(String currentDate, final boolean isShowLoad) {
        RegisterEntity entity = new RegisterEntity();
        entity.setDeviceId(id_2);
        entity.setSelectedDate(currentDate);
        if (isShowLoad) {
            LoadDialog.show(getActivity());
        }
        Map<String, String> _header = new CommonHttp().buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(entity), getActivity(),
                "https://service.example/selfsupermarket/schedule/getDayOfTimer");

        // The request runs on an IO thread and its result is observed on the main thread, so the
        // adapter can be set directly in onSuccess.
        RetrofitUtil.getInstance().create(CommonServer.class).getRuleDetailList(
                "selfsupermarket/schedule/getDayOfTimer", _header, entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.
                mainThread()).subscribe(new BaseObserver<List<ScheduleBean>>() {
            @Override
            protected void onSuccess(List<ScheduleBean> o, String msg1) throws Exception {
                if (isShowLoad) {
                    LoadDialog.dismiss();
                }
                TodayScheduleAdapter todayScheduleAdapter = new TodayScheduleAdapter(o);
                mTodayRecyclerView.setAdapter(todayScheduleAdapter);
            }

            @Override
            protected void onCodeError(String code, String msg1) throws Exception {
                if (isShowLoad) {
                    LoadDialog.dismiss();
                }
                ActivityUtils.toast(getActivity(), msg1);
                // These four server codes also open the login-timeout dialog after the message
                // toast.
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(getActivity());
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg1) throws Exception {
                if (isShowLoad) {
                    LoadDialog.dismiss();
                }
                if (msg1.equals("1")){
                    ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
                } else if (msg1.equals("2")) {
                    ActivityUtils.toast(getActivity(), "网络请求超时，请稍后重试");
                } else if (msg1.equals("3")) {
                    ActivityUtils.toast(getActivity(), "服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Rebuilds the week strip. For each day number from Lunar.getWeekList it makes a cell with the
     * day and its lunar label, a range background from the marks, weekend colours in columns 0 and
     * 6, and a selected style for today, which also loads today's schedule. It reads
     * maxDayOfMonth, so it must run after initMonthData.
     */
    private void setControlDate(List<DateSelectBean> mDateList) {
        dayList.clear();
        verList.clear();
        mLayoutWeek.removeAllViews();
        // Entries below 0 or above maxDayOfMonth get no text in their cells below.
        dayList = Lunar.getWeekList(Lunar.getWeek(), day);
        for (int i = 0; i < dayList.size(); i++) {

            LinearLayout fin_layout = new LinearLayout(getActivity());
            fin_layout.setOrientation(LinearLayout.HORIZONTAL);
            fin_layout.setGravity(Gravity.CENTER);
            // A weight of 1 with full size gives each day cell an equal share of the strip's
            // width.
            LinearLayout.LayoutParams layoutParamse = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            fin_layout.setLayoutParams(layoutParamse);

            LinearLayout verticalLayout = new LinearLayout(getActivity());
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            verticalLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamset = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            verticalLayout.setLayoutParams(layoutParamset);
            verList.add(verticalLayout);
            final TextView text_day = new TextView(getActivity());
            final TextView text_lunar_day = new TextView(getActivity());
            text_day.setGravity(Gravity.CENTER_HORIZONTAL);
            text_lunar_day.setGravity(Gravity.CENTER_HORIZONTAL);

            // Unlike initMonthData, the first matching mark decides the background and the loop
            // stops there.
            if (mDateList != null && mDateList.size() != 0) {
                for (int j = 0; j < mDateList.size(); j++) {
                    DateSelectBean dateSelectBean = mDateList.get(j);
                    if (dateSelectBean.getType().equals("start")) {
                        if (dateSelectBean.getDate() == (dayList.get(i))) {
                            fin_layout.setBackgroundResource(R.drawable.start_range);
                            break;
                        }
                    } else if (dateSelectBean.getType().equals("middle")) {
                        if (dateSelectBean.getDate() == (dayList.get(i))) {
                            fin_layout.setBackgroundResource(R.drawable.middle_range);
                            break;
                        }
                    } else if (dateSelectBean.getType().equals("one")) {
                        if (dateSelectBean.getDate() == (dayList.get(i))) {
                            Log.e("选择的日期--->", dayList.get(i) + "------" + dateSelectBean.getType());
                            fin_layout.setBackgroundResource(R.drawable.selected_date_one);
                            break;
                        }
                    } else if (dateSelectBean.getType().equals("end")) {
                        if (dateSelectBean.getDate() == (dayList.get(i))) {
                            fin_layout.setBackgroundResource(R.drawable.end_range);
                            break;
                        }
                    }
                }
            }
            //给周六周天赋值
            if (i == 0 || i == 6) {
                // Columns 0 and 6 get red for both lines; other columns get black day text and
                // grey lunar text. The click listener below restores the same colours.
                text_day.setTextColor(Color.parseColor("#d3191a"));
                text_lunar_day.setTextColor(Color.parseColor("#d3191a"));
            } else {
                text_day.setTextColor(Color.parseColor("#000000"));
                text_lunar_day.setTextColor(Color.parseColor("#b2b2b2"));
            }
            text_day.setTextSize(14);
            text_lunar_day.setTextSize(10);
            int str_day_num = dayList.get(i);
            if (str_day_num < 0 || str_day_num > maxDayOfMonth) {
                verticalLayout.setClickable(false);
                fin_layout.setClickable(false);
            } else {
                text_day.setText(str_day_num + "");
                text_lunar_day.setText(Lunar.getLunarDate(year, (month + 1), str_day_num));
            }

            // Today is found by comparing the cell text with today's day number; a blank cell
            // never matches.
            if (text_day.getText().toString().equals(String.valueOf(day))) {
                verticalLayout.setBackgroundResource(R.drawable.selected);
                String todayMonth = "";
                String todayDay = "";
                if ((month + 1) < 10) {
                    todayMonth = "0" + (month + 1);
                } else {
                    todayMonth = String.valueOf((month + 1));
                }
                if (day < 10) {
                    todayDay = "0" + day;
                } else {
                    todayDay = String.valueOf(day);
                }
                mToday.setText(todayMonth + "月" + todayDay + "日");
                getDayRuleList(year + "-" + todayMonth + "-" + todayDay, false);
            } else {
                verticalLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            verticalLayout.addView(text_day);
            verticalLayout.addView(text_lunar_day);
            fin_layout.addView(verticalLayout);
            mLayoutWeek.addView(fin_layout);
            // A tap scans all cells. The column whose day number equals this cell's text gets the
            // selected style, this cell's text turns white, and that date loads with a dialog.
            // Every other column is reset to its weekday or weekend colours and a clear
            // background.
            fin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < verList.size(); i++) {
                        // Matching is by text, so a blank cell matches no column; tapping it
                        // resets every cell and loads nothing.
                        if (text_day.getText().toString().trim().equals(String.valueOf(dayList.get(i)))) {
                            verList.get(i).setBackgroundResource(R.drawable.selected);
                            text_day.setTextColor(Color.parseColor("#ffffff"));
                            text_lunar_day.setTextColor(Color.parseColor("#ffffff"));
                            String selectMonth = "";
                            String selectDay = "";
                            if ((month + 1) < 10) {
                                selectMonth = "0" + (month + 1);
                            } else {
                                selectMonth = String.valueOf((month + 1));
                            }
                            if (dayList.get(i) < 10) {
                                selectDay = "0" + String.valueOf(dayList.get(i));
                            } else {
                                selectDay = String.valueOf(dayList.get(i));
                            }
                            mToday.setText(selectMonth + "月" + selectDay + "日");
                            String selectDate = year + "-" + selectMonth + "-" + selectDay;
                            getDayRuleList(selectDate, true);
                        } else {
                            // The reset uses the same column rule as at build time; children 0 and
                            // 1 are the day and lunar text views, added in that order.
                            boolean weekend = i == 0 || i == 6;
                            ((TextView) verList.get(i).getChildAt(0)).setTextColor(Color.parseColor(weekend ? "#d3191a" : "#000000"));
                            ((TextView) verList.get(i).getChildAt(1)).setTextColor(Color.parseColor(weekend ? "#d3191a" : "#b2b2b2"));
                            verList.get(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the rules for the given date's month, turns each rule into day marks for the shown
     * month, then rebuilds both the month grid and the week strip. mDateList is cleared before the
     * request is sent.
     */
    private void getMonthList(String currentDate) {
        mDateList.clear();
        RegisterEntity entity = new RegisterEntity();
        entity.setDeviceId(id_2);
        // A page size of 999 asks for the month's rules in a single page.
        entity.setPageSize(999);
        entity.setSelectedDate(currentDate);
        Map<String, String> _header = new CommonHttp().buildCommonHeader(common.readData("accessToken"),
                GsonUtil.gsonString(entity), getActivity(),
                "https://service.example/selfsupermarket/schedule/getMonthOfRule");

        RetrofitUtil.getInstance().create(CommonServer.class).getRuleDetailList(
                "selfsupermarket/schedule/getMonthOfRule", _header, entity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.
                mainThread()).subscribe(new BaseObserver<List<ScheduleBean>>() {
            @Override
            protected void onSuccess(List<ScheduleBean> o, String msg1) throws Exception {
                // The shown month's rules: a date outside the month (a rule that began before it or
                // ends after it, or has no date) is taken as the month's first or last day.
                String shownMonth = currentDate.substring(0, 7);
                // Number of days in the shown month, taken from the year and month fields; month
                // index 1 in a leap year gives 29.
                int lastDay = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < o.size(); i++) {
                    String beginDate = o.get(i).getBeginDate();
                    String endDate = o.get(i).getEndDate();
                    // The last two characters of each date in the month are read as the day of the
                    // month; "-07" gives 7.
                    int beginDay = beginDate.startsWith(shownMonth) ? Integer.parseInt(beginDate.substring(beginDate.length() - 2, beginDate.length())) : 1;
                    int endDay = endDate.startsWith(shownMonth) ? Integer.parseInt(endDate.substring(endDate.length() - 2, endDate.length())) : lastDay;
                    // A rule covering one day becomes a single "one" mark. A span from day 5 to 8
                    // becomes start 5, middle 6 and 7, end 8. A rule running into the next month
                    // ends at lastDay. A begin day after the end day gives no marks.
                    if (beginDay == endDay) {
                        DateSelectBean entity = new DateSelectBean();
                        entity.setType("one");
                        entity.setDate(beginDay);
                        mDateList.add(entity);
                    } else {
                        for (int j = beginDay; j <= endDay; j++) {
                            DateSelectBean entity = new DateSelectBean();
                            if (beginDay == (j)) {
                                entity.setType("start");
                                entity.setDate(j);
                            } else if (j == endDay) {
                                entity.setType("end");
                                entity.setDate(j);
                            } else {
                                entity.setType("middle");
                                entity.setDate(j);
                            }
                            mDateList.add(entity);
                        }
                    }
                }
                // initMonthData must run first, because it sets maxDayOfMonth, which
                // setControlDate uses to leave out-of-month cells blank.
                initMonthData();
                setControlDate(mDateList);
            }

            @Override
            protected void onCodeError(String code, String msg1) throws Exception {
                ActivityUtils.toast(getActivity(), msg1);
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(getActivity());
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg1) throws Exception {
                if (msg1.equals("1")){
                    ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
                } else if (msg1.equals("2")) {
                    ActivityUtils.toast(getActivity(), "网络请求超时，请稍后重试");
                } else if (msg1.equals("3")) {
                    ActivityUtils.toast(getActivity(), "服务器异常，请稍后重试");
                }
            }
        });
    }

}
