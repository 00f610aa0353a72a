/*
 * Shows the details of one device: it reads the device id from preferences, requests the device
 * info from the server, and fills an image and ten text fields from the returned data object.
 * Loads start from init() once the views are bound, from tabSelected when the stored id differs
 * from the last one shown, from the refresh icon, and from a device-change event. Each request
 * remembers the id it was sent for, and a reply that arrives after deviceId has moved on is
 * dropped, so only the latest device is drawn.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.events.DeviceChangedEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.ProjectInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_deviceinfo)
public class DeviceInfoFragment extends BaseFragment {

    /**
     * Error placeholder for images whose URL is relative; built in init().
     */
    RequestOptions requestOptions;
    /**
     * Image path of the last accepted device; set to empty when the reply has no data object.
     */
    String imageUrl = "";
    @ViewById(R.id.imageview_dev)
    ImageView imageviewDev;
    @ViewById(R.id.textview_devicename)
    TextView textviewDevicename;
    @ViewById(R.id.textview_device_type)
    TextView textviewDeviceType;
    @ViewById(R.id.textview_device_version)
    TextView textviewDeviceVersion;
    @ViewById(R.id.textview_linecode)
    TextView textviewLinecode;
    @ViewById(R.id.textview_imu)
    TextView textviewImu;
    @ViewById(R.id.textview_create_date)
    TextView textviewCreateDate;
    @ViewById(R.id.textview_mingyi_cold)
    TextView textviewMingyiCold;
    @ViewById(R.id.textview_mingyi_power)
    TextView textviewMingyiPower;
    @ViewById(R.id.textview_max_power)
    TextView textviewMaxPower;
    @ViewById(R.id.textview_max_elec)
    TextView textviewMaxElec;

    /**
     * Formats the creation date as year/month/day in the default locale and time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Filled from the fragment arguments, but init() and tabSelected overwrite it from the
     * pref_deviceid preference, so the argument lasts only until the views are bound.
     */
    @FragmentArg("deviceId")
    String deviceId;
    /**
     * Id of the last device whose reply was accepted; null until then, which makes the first
     * tabSelected always load.
     */
    String oldDeviceId;

    private static final String TAG = "testtest";

    @Click(R.id.imageview_refresh)
    public void reLoad(){
        Loading.show(getActivity());
        loadData();
    }


    @Override
    public void tabSelected() {
        deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        // Loads when nothing has been shown yet or the stored id changed, e.g. old "A" with stored
        // "B" loads, stored "A" again does not; since oldDeviceId is set only on success, a failed
        // load is retried on the next selection.
        if(TextUtils.isEmpty(oldDeviceId) || !oldDeviceId.equals(deviceId)){
            Loading.show(getActivity());
            loadData();
        }
    }

    @Click(R.id.left_icon)
    public void back() {
        getActivity().finish();
    }

    @AfterViews
    public void init(){
        // Built before the first request is sent, so it exists when a reply reaches initViews.
        requestOptions = new RequestOptions()
                .error(com.zalbelix.biz.cp.waterplane.R.drawable.cxf);
        initDatas();
    }

    private void initDatas() {
        deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        Loading.show(getActivity());
        loadData();
    }

    private void loadData() {
        loadNewData();

    }

    DeviceInfoResultBean currentDevice;
    DeviceInfoResultBean.DeviceObjBean devObject;
    List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> deviceList;
    private void loadNewData() {
        Map<String, String> map = new HashMap<>();
        map.put("topic", deviceId);
        // Captured so the callback can compare the id it asked for with deviceId at reply time.
        final String requestDeviceId = deviceId;

        NetUtils.requestFromUrlByJson(NetUtils.URL_DEVICEINFO, map, DeviceInfoResultBean.class,
                new RequestCallback<DeviceInfoResultBean>() {
                    @Override
                    public void onSuccess(DeviceInfoResultBean bean) {
                        Loading.close();
                        // A reply for an id other than the current deviceId is dropped, e.g. a
                        // slow reply for A after the user moved to B; the loading indicator has
                        // already been closed above.
                        if (!TextUtils.equals(requestDeviceId, deviceId)) {
                            return;
                        }
                        currentDevice = bean;
                        if(currentDevice != null){
                            devObject = currentDevice.getData();
                            // A null bean leaves devObject and imageUrl unchanged before initViews
                            // redraws.
                            imageUrl = devObject != null ? devObject.imgUrl : "";
                        }
                        oldDeviceId = requestDeviceId;
                        initViews();
                    }

                    @Override
                    public void onFail(String msg) {
                        // Nothing else changes on failure, so oldDeviceId still names the previous
                        // device and the next tabSelected retries.
                        Loading.close();
                    }
                }, false);
    }

    private void initViews() {
        // The reply can arrive after the view is destroyed, when the bound fields are null;
        // nothing is drawn then.
        if (getView() == null) {
            return;
        }
        if(devObject != null){
            if(!TextUtils.isEmpty(imageUrl)){
                // Absolute URLs are loaded as given; others get a leading slash when missing,
                // stored back into imageUrl, and are appended to NetUtils.BASE_URL, e.g.
                // "img/a.png" becomes BASE_URL + "/img/a.png".
                if (imageUrl.startsWith("http")){
                    Glide.with(this).load(imageUrl).apply(RequestOptions.errorOf(com.zalbelix.biz.cp.waterplane.R.drawable.cxf)).into(imageviewDev);
                }else {
                    if (!imageUrl.startsWith("/")){
                        imageUrl = "/" +imageUrl;
                    }
                    Glide.with(this).load(NetUtils.BASE_URL+imageUrl).apply(requestOptions).into(imageviewDev);
                }

            }
            Logger.e("deviceInfo initViews: "+imageUrl);
            textviewDevicename.setText(devObject.getDeviceName());
            textviewDeviceType.setText(DeviceUtils.getDeviceType(devObject.getDeviceType()));
            textviewDeviceVersion.setText(devObject.getDeviceModel());
            textviewLinecode.setText(devObject.getDeviceBarCode());
            textviewImu.setText(devObject.getImuSerialCode());
            // The server value is treated as seconds since the epoch and scaled to milliseconds,
            // e.g. 86400 becomes 86400000L, one day after the epoch.
            textviewCreateDate.setText(sdf.format(new Date(ParseUtils.parseLong(devObject.getDeviceCreateDate()) *
                    1000L)));
            textviewMingyiCold.setText(devObject.getColdAmount());
            textviewMingyiPower.setText(devObject.getColdPower());
            textviewMaxPower.setText(devObject.getMaxInputPower());
            textviewMaxElec.setText(devObject.getMaxRunningCurrent());
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDeviceIdChangedEvent(DeviceChangedEvent event) {
        super.onDeviceIdChangedEvent(event);
        // Null events and empty ids are ignored; no loading indicator is shown here, though the
        // reply still calls Loading.close.
        if(event!=null && !TextUtils.isEmpty(event.getDeviceId())){
            deviceId = event.getDeviceId();
            loadData();
        }
    }

    /**
     * Reports the main blue colour to the listener; needs an attached activity.
     */
    public void changeStatusColor(OnStatusColorChangedListener listener) {
        listener.onStatusColorChanged(getActivity().getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
    }
}
