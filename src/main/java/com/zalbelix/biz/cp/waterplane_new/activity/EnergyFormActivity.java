/*
 * Collects and submits an energy-monitoring application form, in one of two layouts chosen by the
 * type extra. On start, init loads the option lists and date bounds, switches the layout, and
 * prefills contact fields from preferences. It also starts two background jobs: one parses the
 * province/city/district asset, the other reverse-geocodes the last known location into the
 * address field. The picker handlers write their choices into shared fields (location parts,
 * deviceRoomType, pinType, selectDate) that next() later reads. next() validates the inputs,
 * builds the request map and posts it; on success a non-cancelable dialog opens the detail screen
 * and finishes this one with result 2.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.bean.JsonBean;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.GetJsonDataUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

/**
 * 节能监测申请单表单
 */
@EActivity(R.layout.activity_energy_form)
public class EnergyFormActivity extends BaseActivity {
    /**
     * Title view of the shared title bar layout; init sets the apply title on it.
     */
    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;
    @ViewById(R.id.edittext_name)
    EditText edtName;
    @ViewById(R.id.edittext_tel)
    EditText edtTel;
    @ViewById(R.id.edittext_loc)
    TextView edtLoc;
    @ViewById(R.id.edittext_loc_detail)
    EditText edtLocDetail;
    /**
     * Shows the build date as yyyy/MM/dd text; next() parses it back with sdf, so the two formats
     * must stay the same.
     */
    @ViewById(R.id.edittext_jf_build)
    TextView edtBuildTime;
    @ViewById(R.id.edittext_brand)
    EditText edittext_brand;
    @ViewById(R.id.edittext_mac_type)
    EditText edittext_mac_type;

    /**
     * Holds the brand, model and frequency inputs; visible only when type equals TYPE_SINGLE.
     */
    @ViewById(R.id.id_layout_type_single)
    LinearLayout id_layout_type_single;
    /**
     * Holds the host, pump and cooling tower count inputs; visible for every type other than
     * TYPE_SINGLE.
     */
    @ViewById(R.id.id_layout_type_system)
    LinearLayout id_layout_type_system;


    @ViewById(R.id.id_txt_hz_type)
    TextView id_txt_hz_type;

    /**
     * Shows the chosen entry of typeList; its index is kept in deviceRoomType.
     */
    @ViewById(R.id.edittext_type)
    TextView edtType;
    @ViewById(R.id.edittext_mac_num)
    EditText edittext_mac_num;//主机个数
    @ViewById(R.id.edittext_pump_num)
    EditText edittext_pump_num;// 水泵个数
    @ViewById(R.id.edittext_tower_num)
    EditText edittext_tower_num; //冷却塔个数

    /**
     * Label above the build date, switched by initType between device build time and room build
     * time.
     */
    @ViewById(R.id.id_txt_build_time)
    TextView idTxtBuildTime;// 时间类型

    /**
     * Province, city and district names sent with the request; set either by reverse geocoding or
     * by the address picker, whichever ran last.
     */
    private String provinces;
    private String municipalities;
    private String districts;

    /**
     * Extra that picks the form variant and is sent unchanged as applyType; any value other than
     * TYPE_SINGLE, null included, gives the system variant.
     */
    @Extra
    String type;
    private final String TYPE_SINGLE = "1";
    private final String TYPE_SYSTEM = "0";


    private Dialog dialog;
    /**
     * Date format shared by the default date, the date picker callback and the parse in next().
     */
    SimpleDateFormat sdf;
    private InputMethodManager imm;
    /**
     * Lower and upper bounds for the date picker; init sets them to 2 January 1970 and yesterday.
     */
    Calendar startDate;
    Calendar endDate;
    /**
     * Last date confirmed in the picker; null until the first pick, and used to reopen the picker
     * on that date.
     */
    private Date selectDate;
    private List<String> pinList;
    /**
     * Index into pinList chosen in clickHzType, sent as frequency for the single variant; 0
     * selects the first entry by default.
     */
    private int pinType = 0;


    @Click(R.id.backbutton)
    public void exit() {
        this.finish();
    }

    @AfterViews
    public void init() {

        // Order matters below: typeList and endDate must be set before initEdts, which reads
        // typeList.get(0) and formats endDate.
        textviewTitle.setText(com.zalbelix.biz.cp.waterplane.R.string.string_free_energy_apply_title);
        typeList = new ArrayList<String>();
        // Arrays.asList returns a fixed-size list backed by the resource array, so the ArrayList
        // created on the line above is discarded.
        typeList = Arrays.asList(getResources().getStringArray(com.zalbelix.biz.cp.waterplane.R.array.jf_type));

        sdf = new SimpleDateFormat("yyyy/MM/dd");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 初始化选择日期对话框的最大时间和最小时间
        endDate = Calendar.getInstance();
        // Yesterday is both the latest date the picker allows and the default build date, so the
        // form starts with a date that passes the check in next().
        endDate.add(Calendar.DATE, -1);
        startDate = Calendar.getInstance();
        // Month is zero-based in Calendar, so (1970, 0, 2) is 2 January 1970.
        startDate.set(1970, 0, 2);

        // initJsonData and initLocation are @Background, so they return at once and init finishes
        // before the address data or the geocoded location is ready.
        initType();
        initJsonData();
        initEdts();
        initLocation();
    }

    private void initType() {
        pinList = new ArrayList<String>();
        pinList = Arrays.asList(getResources().getStringArray(com.zalbelix.biz.cp.waterplane.R.array.pin_type));

        // Only the exact string "1" selects the single-device layout.
        if (TYPE_SINGLE.equals(type)) {
            idTxtBuildTime.setText(com.zalbelix.biz.cp.waterplane.R.string.string_device_build_time);
            id_layout_type_single.setVisibility(View.VISIBLE);
            id_layout_type_system.setVisibility(View.GONE);
        } else {
            idTxtBuildTime.setText(com.zalbelix.biz.cp.waterplane.R.string.string_room_build_time);
            id_layout_type_single.setVisibility(View.GONE);
            id_layout_type_system.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据定位获取当前省市区
     */
    @Background
    public void initLocation() {
        // Runs off the UI thread, so the geocoder's blocking lookup does not freeze the screen,
        // and the text update is posted back with runOnUiThread.
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        // GPS is preferred over network; with neither provider present the method returns without
        // touching the address.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            locationProvider = "";
        }
        if (TextUtils.isEmpty(locationProvider))
            return;
        // Returns only when both fine and coarse permission are missing; either one alone lets the
        // lookup go on.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
            return;
        }
        // Uses only a cached fix; no location updates are requested, so a device with no stored
        // fix leaves the address field as it was.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            double latitude = location.getLatitude();//纬度
            double longitude = location.getLongitude();//经度

            Geocoder gc = new Geocoder(this);
            List<Address> addList = null;//解析经纬度
            try {
                // Asks for at most two addresses but only the first is used.
                addList = gc.getFromLocation(latitude, longitude, 2);
                if (addList != null && addList.size() > 0) {

                    Address address = addList.get(0);
                    // Missing admin area, locality or sub-locality become empty strings, so the
                    // concatenated text and the request fields never contain "null".
                    provinces = address.getAdminArea() == null ? "" : address.getAdminArea();
                    municipalities = address.getLocality() == null ? "" : address.getLocality();
                    districts = address.getSubLocality() == null ? "" : address.getSubLocality();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            edtLoc.setText(provinces + municipalities + districts);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initEdts() {
        // Contact name and phone are prefilled from stored preferences, falling back to empty
        // strings when nothing is stored.
        String tel = PreferencesUtils.getString(this, "pref_tel", "");
        String trueName = PreferencesUtils.getString(this, "pref_truename", "");
        edtName.setText(trueName);
        // Places the cursor after the prefilled name.
        edtName.setSelection(trueName.length());
        edtTel.setText(tel);
        edtBuildTime.setText(sdf.format(endDate.getTime()));
        edtType.setText(typeList.get(0));
    }

    /**
     * 申请信息下一步
     */
    @Click(R.id.button_next)
    public void next() {
        // Each check below returns at the first failing field after a toast, so the request is
        // sent only when every required field of the active variant is filled.
        Map<String, String> params = new HashMap<>();

        String name = edtName.getText().toString().trim();// 联系人
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(EnergyFormActivity.this, "联系人不能为空！");
            edtName.requestFocus();
            return;
        }
        String tel = edtTel.getText().toString().trim();// 联系电话
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(EnergyFormActivity.this, "联系电话不能为空！");
            edtTel.requestFocus();
            return;
        }

        String loc = edtLoc.getText().toString().trim();
        // Checks only the text shown, which the geocoder or the address picker fills; the location
        // field has no focus request because it is picked rather than typed.
        if (TextUtils.isEmpty(loc)) {
            ToastUtil.showToast(EnergyFormActivity.this, "请选择城市！");
            return;
        }

        String addressDetail = edtLocDetail.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetail)) {
            ToastUtil.showToast(EnergyFormActivity.this, "请填写详细地址！");
            edtLocDetail.requestFocus();
            return;
        }

        String buildDate = edtBuildTime.getText().toString().trim();
        // 判断建筑时间和当前时间的关系，选择时间不能超过当前时间
        Calendar cl = Calendar.getInstance();
        // Sets the calendar to today at 00:00:00 (milliseconds are not cleared), which is the
        // upper bound for the build date.
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        // Both times pass through AppUtils.getTime10 so they are compared, and later sent, on the
        // same scale.
        long curTime = AppUtils.getTime10(cl.getTime().getTime());
        // Starts equal to today, so if the text cannot be parsed the date check passes and today's
        // value is sent as buildDate.
        long buildTime = curTime;

        try {
            cl.setTime(sdf.parse(buildDate));
            buildTime = AppUtils.getTime10(cl.getTime().getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The picker already caps the date at yesterday; this check rejects any later date that
        // reaches the text field.
        if (buildTime > curTime) {
            ToastUtil.showToast(EnergyFormActivity.this, "请选择当前时间以前的日期！");
            return;
        }
        if (TYPE_SINGLE.equals(type)) {
            String brand = edittext_brand.getText().toString().trim();
            if (TextUtils.isEmpty(brand)) {
                ToastUtil.showToast(EnergyFormActivity.this, "请填写主机品牌！");
                edittext_brand.requestFocus();
                return;
            }

            String model = edittext_mac_type.getText().toString().trim();
            if (TextUtils.isEmpty(model)) {
                ToastUtil.showToast(EnergyFormActivity.this, "请填写主机型号！");
                edittext_mac_type.requestFocus();
                return;
            }

            params.put("deviceBrand", brand);
            params.put("deviceModel", model);

            // pinType is the picker index, not the label, so the server receives for example "0"
            // for the first entry of pinList.
            params.put("frequency", pinType + "");// 频率
        } else {
            String deviceInRoomNum = edittext_mac_num.getText().toString().trim();
            if (TextUtils.isEmpty(deviceInRoomNum)) {
                ToastUtil.showToast(EnergyFormActivity.this, "请填写主机个数！");
                edittext_mac_num.requestFocus();
                return;
            } else if (deviceInRoomNum.length() > 9) {
                ToastUtil.showToast(EnergyFormActivity.this, "主机个数超出限制！");
                edittext_mac_num.requestFocus();
                return;
            }

            String waterpump_num = edittext_pump_num.getText().toString().trim();
            if (TextUtils.isEmpty(waterpump_num)) {
                ToastUtil.showToast(EnergyFormActivity.this, "请填写水泵个数！");
                edittext_pump_num.requestFocus();
                return;
            } else if (waterpump_num.length() > 9) {
                ToastUtil.showToast(EnergyFormActivity.this, "水泵个数超出限制！");
                edittext_pump_num.requestFocus();
                return;
            }

            String coolingtower_num = edittext_tower_num.getText().toString().trim();
            if (TextUtils.isEmpty(coolingtower_num)) {
                ToastUtil.showToast(EnergyFormActivity.this, "请填写冷却塔个数！");
                edittext_tower_num.requestFocus();
                return;
            } else if (coolingtower_num.length() > 9) {
                ToastUtil.showToast(EnergyFormActivity.this, "冷却塔个数超出限制！");
                edittext_tower_num.requestFocus();
                return;
            }

            params.put("coolingtowerNum", coolingtower_num);
            params.put("hostNum", deviceInRoomNum);
            params.put("waterpumpNum", waterpump_num);
        }

        // Fields shared by both variants are added after the branch; provinces, districts and
        // municipalities are whatever the geocoder or the address picker last stored.
        params.put("applyType", type);

        params.put("name", name);
        params.put("phone", tel);
        params.put("provinces", provinces);
        params.put("districts", districts);
        params.put("municipalities", municipalities);
        params.put("addressDetail", addressDetail);

        params.put("buildDate", buildTime + "");
        // Sends the index into typeList, not its label.
        params.put("deviceRoomType", deviceRoomType + "");
        // The loading overlay is closed in both callbacks, so it never stays up after the request
        // ends.
        Loading.show(EnergyFormActivity.this, "正在提交...");

        NetUtils.requestFromUrlByJson(NetUtils.URL_ENERGY_DETECTION_APPLY,
                params,
                HaierBaseResultBean.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        Loading.close();

                        gotoNext();
                    }

                    @Override
                    public void onFail(String msg) {
                        Loading.close();
                    }
                },
                true);
    }

    /**
     * 提交成功提示
     */
    public void gotoNext() {
        // Keeps the dialog in a field so the button listener can dismiss it.
        dialog = DialogUtil.createOneBtnConfirmDialog(this, com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big,
                getString(com.zalbelix.biz.cp.waterplane.R.string.string_energy_submit_ok),
                getString(R.string.string_confirm_one_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到申请详情
                        EnergyApplyDetailActivity_.intent(EnergyFormActivity.this).startForResult(0);
                        dialog.dismiss();
                        EnergyFormActivity.this.setResult(2);
                        EnergyFormActivity.this.finish();

                    }
                });
        // Not cancelable, so the button is the only way out and the result is always set.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 选择时间
     *
     * @param view
     */
    @Click(R.id.edittext_jf_build)
    public void pickDate(View view) {
        // Hides the soft keyboard so it does not cover the picker.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        TimePickerView pvTime = new TimePickerView.Builder(EnergyFormActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selectDate = date;
                edtBuildTime.setText(sdf.format(selectDate));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDividerColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.devide))
                .setCancelColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setSubmitColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setRangDate(startDate, endDate)
                .build();
        // Reopens on the last chosen date; before any pick it opens on the current date.
        if (selectDate == null) {
            pvTime.setDate(Calendar.getInstance());
        } else {
            Calendar c = Calendar.getInstance();

            c.setTime(selectDate);
            pvTime.setDate(c);
        }
        pvTime.show();
    }

    /**
     * 选择设备类型
     *
     * @param view
     */
    private int deviceRoomType = 0;
    List<String> typeList = new ArrayList<String>();

    @Click(R.id.edittext_type)
    public void pickType(View view) {

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        OptionsPickerView typePickerView = new OptionsPickerView.Builder(EnergyFormActivity.this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                deviceRoomType = options1;
                edtType.setText(typeList.get(options1));
            }
        }).setDividerColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.devide))
                .setCancelColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setSubmitColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setTypeface(Typeface.SANS_SERIF)
                .build();
        // Preselects the current choice so reopening the picker shows the entry already in the
        // field.
        typePickerView.setPicker(typeList);
        typePickerView.setSelectOptions(deviceRoomType);

        typePickerView.show();
    }

    /**
     * 选择地址
     *
     * @param view
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Set to true by initJsonData at its end; the address picker refuses to open until then.
     */
    private boolean isLoaded = false;
    /**
     * Chosen in initLocation: GPS, network, or empty when neither exists.
     */
    private String locationProvider = "";

    @Click(R.id.edittext_loc)
    public void pickLocation(View view) {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Guards against the background parse still running, since the picker needs all three
        // lists complete.
        if (!isLoaded) {
            ToastUtil.showToast(EnergyFormActivity.this, "数据还未加载完成，请稍后重试");
            return;
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(EnergyFormActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Keeps the indices so the next opening starts on the same province, city and
                // district.
                mOptions1 = options1;
                mOptions2 = options2;
                mOptions3 = options3;
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // Picked names replace any geocoded values, so what is sent always matches what
                // the field shows.
                provinces = options1Items.get(options1).getPickerViewText();
                municipalities = options2Items.get(options1).get(options2);
                districts = options3Items.get(options1).get(options2).get(options3);
                edtLoc.setText(tx);
            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.devide))
                .setTextColorCenter(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.common_txt))
                .setCancelColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setSubmitColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setContentTextSize(17)
                .setTypeface(Typeface.SANS_SERIF)
                .setOutSideCancelable(true)
                .build();

        optionsPickerView.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // -1 means nothing was picked yet; a geocoded address does not set these indices, so the
        // picker then opens at its default position.
        if (mOptions1 != -1) {
            optionsPickerView.setSelectOptions(mOptions1, mOptions2, mOptions3);
        }
        optionsPickerView.show();
    }

    /**
     * Picker indices for province, city and district; -1 until the first pick.
     */
    private int mOptions1 = -1;
    private int mOptions2 = -1;
    private int mOptions3 = -1;

    /**
     * 主机类型
     */
    @Click(R.id.id_txt_hz_type)
    void clickHzType(View view) {

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(EnergyFormActivity.this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stores the index for next() and shows the matching label from pinList.
                pinType = options1;
                id_txt_hz_type.setText(pinList.get(options1));
            }
        }).setDividerColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.devide))
                .setCancelColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setSubmitColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue))
                .setTypeface(Typeface.SANS_SERIF)
                .build();
        pickerView.setPicker(pinList);
        pickerView.setSelectOptions(pinType);
        pickerView.show();
    }

    @Background
    protected void initJsonData() {//解析数据

        // Reads province.json from the assets folder as a single JSON array string.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        // A failed parse yields the entries read so far, possibly none, and the loops below then
        // add nothing.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For each province, builds its city list and a matching list of district lists at the
        // same index, so the three picker levels line up.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(j).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(j).getArea() == null
                        || jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(j).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(j).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Set only after all three lists are filled, so pickLocation never sees partial data.
        isLoaded = true;

    }

    /**
     * Converts each object in the JSON array into a JsonBean with Gson; any exception stops the
     * loop and the beans parsed before it are returned.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Returns true when the parsed value is zero or greater.
     */
    private boolean isPosNum(String str) {
        int num = ParseUtils.parseInt(str);

        return num < 0 ? false : true;
    }

}
