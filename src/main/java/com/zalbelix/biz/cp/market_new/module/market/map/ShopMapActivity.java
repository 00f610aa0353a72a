/*
 * Shows shops as markers on an AMap 2D map, with a location layer for the user. onCreate wires the
 * buttons and search box, then asks for fine location through
 * ShopMapActivityPermissionsDispatcher. Only when that permission is granted do configMap and the
 * first full shop load run, so aMap stays null until then. The presenter returns shop lists
 * through showAllShop or showSearchShop, and both redraw the markers. A search also fits the
 * camera to its results. Tapping a marker opens a bottom popup for that shop, and tapping the
 * popup opens its device list.
 */
package com.zalbelix.biz.cp.market_new.module.market.map;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.module.market.detail.ShopDeviceListActivity;
import com.zalbelix.biz.cp.market_new.presenter.ShopPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.ShopMapView;
import com.zalbelix.biz.cp.market_new.widget.CenterSearchEditText;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/****
 * 商铺地图
 */
@RuntimePermissions
public class ShopMapActivity extends AppCompatActivity implements ShopMapView, AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener {


    private static final String TAG = "ShopMap";
    /**
     * Alpha is 0, so the accuracy circle around the user's position is drawn with invisible fill
     * and stroke, leaving only the icon.
     */
    private static final int MAP_CENTER_COLOR = Color.argb(0, 0, 0, 0);
    private MapView mapView;
    //地图控制器
    private AMap aMap;
    //设置
    private MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;
    //userLatLng
    private double userLatitude, userLongitude;
    /**
     * Holds the last full shop list, so clearing the search box can redraw it without asking the
     * presenter again.
     */
    private ShopListEntity mAllShop;
    //marker
    private List<Marker> mMarkerList = new ArrayList<>();
    //关闭
    private ImageView bt_close;
    //放大
    private ImageView bt_zoom_in;
    //缩小
    private ImageView bt_zoom_out;
    //定位
    private ImageView bt_location;
    //搜索框
    private CenterSearchEditText searchEditText;
    //presenter
    private ShopPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);
        StatusBarUtil.setStatusBarTransparent(this);
        mapView = findViewById(R.id.shop_map_view);
        // The MapView is given the saved state before any other use of the map; the lifecycle
        // methods below keep forwarding to it.
        mapView.onCreate(savedInstanceState);
        initPresenter();
        initView();
        setListener();
        // Map setup happens only through showLocationNeed once the permission is granted. If it is
        // refused, aMap stays null, which is why the button handlers and addMarkers check it.
        ShopMapActivityPermissionsDispatcher.showLocationNeedWithPermissionCheck(this);
    }

    // 地图
    private void loadMap() {
        // configMap must come first, because addMarkers returns early while aMap is null.
        configMap();
        loadAllShop();
    }


    private void initPresenter() {
        mPresenter = new ShopPresenter(this);
        mPresenter.setModel(ShopModel.getInstance());
    }


    private void initView() {
        //关闭
        bt_close = findViewById(R.id.shop_map_finish);
        //放大
        bt_zoom_in = findViewById(R.id.shop_map_zoom_in);
        //缩小
        bt_zoom_out = findViewById(R.id.shop_map_zoom_out);
        //定位
        bt_location = findViewById(R.id.shop_map_location);
        //编辑框
        searchEditText = findViewById(R.id.shop_map_edit);
    }


    private void setListener() {
        //close
        bt_close.setOnClickListener(v -> finish());
        //放大
        bt_zoom_in.setOnClickListener(v -> {
            // aMap is null until location permission has been granted and configMap has run, so
            // the zoom buttons do nothing before that.
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
            }
        });
        //缩小
        bt_zoom_out.setOnClickListener(v -> {
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
            }
        });
        //location
        bt_location.setOnClickListener(v -> {
            // Reapplies the stored style with location type 0, the same type set in
            // configLocation.
            if (aMap != null && myLocationStyle != null) {
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
            }
        });
        //查询
        searchEditText.setOnSearchClickListener(new CenterSearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                String mShopName = searchEditText.getText().toString().trim();
                // A blank or whitespace-only name shows a toast and sends no request.
                if (TextUtils.isEmpty(mShopName)) {
                    ActivityUtils.toast(ShopMapActivity.this, "商铺名称不能为空");
                    return;
                }
                // Searches are sent with true and the trimmed name, while full loads use false and
                // null.
                mPresenter.getMapShopList(true, mShopName);
            }

            @Override
            public void onTextEmpty() {
                // The full list is fetched if it never arrived; otherwise the cached copy is
                // redrawn without a new request.
                if (mAllShop == null) {
                    mPresenter.getMapShopList(false, null);
                } else {
                    showAllShop(mAllShop);
                }
            }
        });
    }


    /**
     * marker回调
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // addMarkers attaches a ShopEntity to every marker it creates, and this cast relies on
        // that. Returning true marks the click as handled.
        ShopListEntity.ShopEntity mShop = (ShopListEntity.ShopEntity) marker.getObject();
        showPop(mShop);
        return true;
    }

    /**
     * 加载全部shop
     */
    private void loadAllShop() {
        mPresenter.getMapShopList(false, null);
    }


    /**
     * 加载全部shop
     *
     * @param mShopList
     */
    @Override
    public void showAllShop(ShopListEntity mShopList) {
        // Caches the list for onTextEmpty before drawing it.
        mAllShop = mShopList;
        Log.e(TAG, "获取全部商铺");
        addMarkers(mShopList);
    }

    /**
     * 加载搜索结果shop
     *
     * @param mShopList
     */
    @Override
    public void showSearchShop(ShopListEntity mShopList) {
        Log.e(TAG, "获取搜索");
        // Both calls return early on an empty result, so an empty search leaves the previous
        // markers and camera where they were.
        addMarkers(mShopList);
        moveToShop(mShopList);
    }

    private void moveToShop(ShopListEntity mShopList) {
        List<ShopListEntity.ShopEntity> list = mShopList.getPageData();
        // Without this guard, building bounds from an empty list would have nothing to include.
        if (aMap == null || list == null || list.size() == 0) {
            return;
        }

        LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
        for (ShopListEntity.ShopEntity mShopEntity : mShopList.getPageData()) {
            // Coordinates arrive as strings, so a missing or non-numeric value throws from
            // Double.parseDouble.
            LatLng latLng = new LatLng(Double.parseDouble(mShopEntity.getShopLatitude()), Double.parseDouble(mShopEntity.getShopLongititude()));
            mBuilder.include(latLng);
        }
        LatLngBounds mLatLngBounds = mBuilder.build();
        // Moves the camera so every result fits on screen, with 20 of padding around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 20));
    }

    private void addMarkers(ShopListEntity mShopList) {
        List<ShopListEntity.ShopEntity> pageData = mShopList.getPageData();
        // Returns before clearing, so an empty list keeps the markers already shown.
        if (pageData == null || pageData.size() == 0) {
            return;
        }
        Log.e(TAG, "准备添加标记");
        if (aMap == null) {
            return;
        }
        Log.e(TAG, "清空原有标记");
        // Removes the previous markers so repeated loads do not stack copies on the map.
        deleteMarker();
        MarkerOptions markerOption;
        Marker marker;
        for (ShopListEntity.ShopEntity mShopEntity : pageData) {
            markerOption = new MarkerOptions();
            // Any warning or error turns the marker red. For example, warn 1 and error 0 gives
            // red, and warn 0 and error 0 gives blue.
            if (mShopEntity.getErrorDeviceCount() > 0 || mShopEntity.getWarnDeviceCount() > 0) {
                //故障状态
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_marker_red)));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_marker_blue)));
            }
            markerOption.position(new LatLng(Double.parseDouble(mShopEntity.getShopLatitude()), Double.parseDouble(mShopEntity.getShopLongititude())));
            markerOption.draggable(false);
            marker = aMap.addMarker(markerOption);
            // Attaching the entity lets onMarkerClick recover the shop without a lookup.
            marker.setObject(mShopEntity);
            // Tracked so the next deleteMarker can remove exactly the markers added here.
            mMarkerList.add(marker);
        }
    }

    private void deleteMarker() {
        if (mMarkerList.size() > 0) {
            for (Marker mMarker : mMarkerList) {
                // Each marker is destroyed on the map first, then the list is cleared so the stale
                // references are dropped.
                mMarker.destroy();
            }
            mMarkerList.clear();
        }
    }


    private void showPop(ShopListEntity.ShopEntity mShop) {
        if (mShop == null) {
            return;
        }
        // A fresh view and popup are built on each marker click, filled from that marker's shop.
        View mShopView = View.inflate(this, R.layout.layout_map_pop_view, null);
        View mShopItem = mShopView.findViewById(R.id.main_shop_item);
        setShopData(mShopView, mShop);

        // Full width and content height, anchored to the bottom of the main layout below.
        PopupWindow mPopWindow = new PopupWindow(mShopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(com.galdarix.uhome.selfservicesupermarket.R.style.ActionSheetDialogAnimation);
        // With the transparent non-null background set next, a touch outside the popup dismisses
        // it.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.showAtLocation((View) findViewById(R.id.shop_map_main), Gravity.BOTTOM, 0, 0);

        // The whole shop is passed as a Serializable under the key "shop" to
        // ShopDeviceListActivity.
        mShopItem.setOnClickListener(view -> {
            Intent i = new Intent(ShopMapActivity.this, ShopDeviceListActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("shop", mShop);
            i.putExtras(b);
            startActivity(i);
        });

    }

    /**
     * Energy is a float, shown to two decimals, e.g. 3.456 gives "今日耗能 3.46kWh".
     */
    private void setShopData(View mShopView, ShopListEntity.ShopEntity mShop) {
        ((TextView) mShopView.findViewById(R.id.shop_item_shop_name)).setText(mShop.getShopName());
        ((TextView) mShopView.findViewById(R.id.shop_item_shop_address)).setText(mShop.getShopAddress());
        ((TextView) mShopView.findViewById(R.id.shop_item_room_temp)).setText(TextUtils.isEmpty(mShop.getRoomTempAver()) ? "-" : mShop.getRoomTempAver());
        ((TextView) mShopView.findViewById(R.id.shop_item_energy)).setText("今日耗能 " + String.format("%.2f", Float.valueOf(mShop.getEnergyToday())) + "kWh");
        ((TextView) mShopView.findViewById(R.id.shop_item_device)).setText(String.valueOf(mShop.getDeviceCount()));
        ((TextView) mShopView.findViewById(R.id.shop_item_online)).setText(String.valueOf(mShop.getOnLineDeviceCount()));
        ((TextView) mShopView.findViewById(R.id.shop_item_offline)).setText(String.valueOf(mShop.getOffLineDeviceCount()));
        ((TextView) mShopView.findViewById(R.id.shop_item_warn)).setText(String.valueOf(mShop.getWarnDeviceCount()));
        ((TextView) mShopView.findViewById(R.id.shop_item_error)).setText(String.valueOf(mShop.getErrorDeviceCount()));
        // Same rule as the red marker: the notice shows when there is at least one warning or
        // error device.
        if (mShop.getWarnDeviceCount() > 0 || mShop.getErrorDeviceCount() > 0) {
            mShopView.findViewById(R.id.shop_item_notice).setVisibility(View.VISIBLE);
        } else {
            mShopView.findViewById(R.id.shop_item_notice).setVisibility(View.GONE);
        }
        ((TextView) mShopView.findViewById(R.id.shop_item_outdoor_temp)).setText(TextUtils.isEmpty(mShop.getOutDoorTempAver()) ? "-" : mShop.getOutDoorTempAver());
        ((TextView) mShopView.findViewById(R.id.shop_item_humidity)).setText(TextUtils.isEmpty(mShop.getIndoorHumidity()) ? "-" : mShop.getIndoorHumidity());

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }


    /**
     * 配置地图
     */
    private void configMap() {
        // The map and UI settings are set up once. The marker and location listeners are set
        // outside the check, so a repeated call binds the same listeners again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            // The built-in zoom controls are hidden, because bt_zoom_in and bt_zoom_out move the
            // camera instead.
            mUiSettings.setZoomControlsEnabled(false);//是否显示能放大缩小的按钮
            mUiSettings.setZoomGesturesEnabled(true);//设置地图支持缩放手势
            mUiSettings.setScrollGesturesEnabled(true);//是否可以划动
            //配置定位
            configLocation();
        }
        //marker监听
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMyLocationChangeListener(this);
    }


    /**
     * 配置定位
     */
    private void configLocation() {
        // Kept in a field so the location button can reapply the same style later.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker_user));
        myLocationStyle.myLocationType(0);
        myLocationStyle.radiusFillColor(MAP_CENTER_COLOR);//定位展示圆框的填充颜色
        myLocationStyle.strokeColor(MAP_CENTER_COLOR);//定位展示圆的边框颜色
        aMap.setMyLocationStyle(myLocationStyle);//设置定位的样式
        // The default location button is hidden; bt_location reapplies the style instead.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        // Enabling the layer starts location updates, which are delivered to onMyLocationChange.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，默认是false
    }

    /**
     * 地位回调，首次定位之后，会进入此方法，更新定位
     *
     * @param location
     */
    @Override
    public void onMyLocationChange(Location location) {
        // Each non-null fix moves the camera to the user at zoom 13, whatever position a search
        // has set.
        if (location != null) {
            Log.e(TAG, "定位成功：lat=" + location.getLatitude() + " lon=" + location.getLongitude());
            userLatitude = location.getLatitude();
            userLongitude = location.getLongitude();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLatitude, userLongitude), 13f));
        } else {
            Log.e(TAG, "定位失败");
        }
    }

    /**
     * Reached only from the dispatcher, either when the permission is already held or after it is
     * granted.
     */
    @NeedsPermission("android.permission.ACCESS_FINE_LOCATION")
    void showLocationNeed() {
        loadMap();
    }

    @OnShowRationale("android.permission.ACCESS_FINE_LOCATION")
    void locationRationale(final PermissionRequest request) {
        // The dialog's buttons call proceed or cancel on the request, which leads to a new system
        // prompt or to locationDenied.
        applyPermission("必须打开定位权限，才能正常使用此功能!", request);
    }

    @OnPermissionDenied("android.permission.ACCESS_FINE_LOCATION")
    void locationDenied() {
        showToastText("请允许该权限申请,否则会影响使用!");
    }

    @OnNeverAskAgain("android.permission.ACCESS_FINE_LOCATION")
    void locationNever() {
        // Shown when the user has refused with do-not-ask-again; the dialog offers only to leave
        // the screen.
        showPermission("请打开定位权限", "打开方法: 设置 -> 应用 -> E+商铺空调 -> 权限 -> 打开定位权限。");
    }


    private void showToastText(String text) {

    }

    private void showPermission(String title, String msg) {
        // Not cancelable, so the exit button is the only way to close it, and it finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void applyPermission(String msg, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * permission
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which calls showLocationNeed, locationNever or
        // locationDenied depending on the outcome.
        ShopMapActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void showTips(String msg) {

    }

    @Override
    public void errorShop(String msg) {

    }

    @Override
    public void onTokenInvalid(String tokenErrorInfo) {
        // Removes the stored token and the SDK preferences before opening login. The clear-top and
        // single-top flags reuse any login screen already in the stack and close the activities
        // above it.
        PreferencesUtils.putString(this, "pref_accessToken", "");
        SDKPref_ pref = new SDKPref_(this);
        pref.clear();
        LoginActivity_.intent(this).tokenInvalid(true).tokenErrorInfo(tokenErrorInfo).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
