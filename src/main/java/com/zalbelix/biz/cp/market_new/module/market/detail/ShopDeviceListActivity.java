/*
 * Shows one shop's summary as a list header above that shop's devices, for a shop passed in the
 * intent under "shop". Every resume and every pull-down requests both the shop info and the device
 * list from the presenter. Shop info arrives in showShopData or shopDataError, which fill the
 * header; devices arrive in showData or errorResult, which fill the list and stop the spinner.
 * Pushed device states update rows through onShopMessageIn. The header's right text opens the
 * shop's energy screen.
 */
package com.zalbelix.biz.cp.market_new.module.market.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.adapter.EquipStateItemAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACActivity;
import com.zalbelix.biz.cp.market_new.module.market.energy.ShopEnergyActivity;
import com.zalbelix.biz.cp.market_new.presenter.ShopPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.EquipInfoView;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopDeviceListActivity extends BaseActivity implements EquipInfoView {


    private SwipeRefreshLayout mRefresh;
    private RecyclerView recyclerView;
    private List<EquipInfoEntity> mList;
    private EquipStateItemAdapter adapter;

    private View mHeadView;
    private ShopPresenter mPresenter;

    /**
     * Taken from the intent, then replaced by the first fetched shop. Its id drives both requests
     * and its id and name go to the energy screen.
     */
    private ShopListEntity.ShopEntity shopEntity;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_device_list;
    }

    /**
     * Requires the launching intent to carry a bundle holding the shop. The entity is read first
     * because the title and ids depend on it, and initView must run before the header, empty-view
     * and listener setup that use the adapter.
     */
    @Override
    protected void initUI() {
        shopEntity = (ShopListEntity.ShopEntity) getIntent().getExtras().getSerializable("shop");

        setHeaderStyle(false);
        setHeaderText(shopEntity.getShopName());
        setHeaderRightTextVisible(true);
        setHeaderRightText("查看能耗");

        initPresenter();
        initView();
        initHeadView();
        initEmptyView();
        setListener();
    }

    /**
     * Fetching here reloads both parts on first display and every time the activity returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Two independent requests; the header and the list update separately, in whichever order the
     * replies arrive.
     */
    private void getData() {
        mPresenter.getShopInfo(shopEntity.getShopId());
        mPresenter.getShopDeviceList(shopEntity.getShopId());
    }


    private void initView() {
        mList = new ArrayList<>();
        mRefresh = findViewById(R.id.shop_device_refresh);
        recyclerView = findViewById(R.id.shop_device_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutDivider divider = new LinearLayoutDivider(this, 1,
                DensityUtil.dip2px(this, 12.0F),
                ContextCompat.getColor(this, com.galdarix.uhome.selfservicesupermarket.R.color.state_driver_color));
        recyclerView.addItemDecoration(divider);

        adapter = new EquipStateItemAdapter(mList);
        // Keeps the shop header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
    }

    private void setListener() {
        // Only device types "1" and "2" open the AC panel; taps on other types do nothing.
        adapter.setOnItemClickListener((a, view, position) -> {
            EquipInfoEntity entity = (EquipInfoEntity) a.getData().get(position);
            String type = entity.getDeviceType();
            if ("2".equals(type) || "1".equals(type)) {
                ACActivity.gotoACPanel(this, entity);
            }
        });
        // Only the device-list callbacks stop this spinner; the shop-info callbacks do not.
        mRefresh.setOnRefreshListener(() -> getData());
    }

    @Override
    protected void rightTextClick() {
        Intent intent = new Intent(this, ShopEnergyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopEntity.getShopId());
        bundle.putString("shopName", shopEntity.getShopName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The header is inflated with no parent, added once, and filled later by setHeadData.
     */
    private void initHeadView() {
        mHeadView = getLayoutInflater().inflate(R.layout.adapter_main_shop_item, null);
        adapter.addHeaderView(mHeadView);
    }

    /**
     * Empty temperature or humidity strings show as "-". Energy is shown with two decimals, for
     * example "3.456" becomes "今日耗能 3.46kWh". The notice appears when any warning or error devices
     * exist.
     */
    private void setHeadData(ShopListEntity.ShopEntity shopEntity) {
        TextView shop_item_shop_name = mHeadView.findViewById(R.id.shop_item_shop_name);
        TextView shop_item_shop_address = mHeadView.findViewById(R.id.shop_item_shop_address);
        TextView shop_item_room_temp = mHeadView.findViewById(R.id.shop_item_room_temp);
        TextView shop_item_outdoor_temp = mHeadView.findViewById(R.id.shop_item_outdoor_temp);

        TextView shop_item_humidity = mHeadView.findViewById(R.id.shop_item_humidity);
        TextView shop_item_energy = mHeadView.findViewById(R.id.shop_item_energy);

        TextView shop_item_device = mHeadView.findViewById(R.id.shop_item_device);
        TextView shop_item_online = mHeadView.findViewById(R.id.shop_item_online);
        TextView shop_item_offline = mHeadView.findViewById(R.id.shop_item_offline);

        TextView shop_item_warn = mHeadView.findViewById(R.id.shop_item_warn);
        TextView shop_item_error = mHeadView.findViewById(R.id.shop_item_error);

        shop_item_shop_name.setText(shopEntity.getShopName());
        shop_item_shop_address.setText(shopEntity.getShopAddress());
        shop_item_room_temp.setText(TextUtils.isEmpty(shopEntity.getRoomTempAver()) ? "-" : shopEntity.getRoomTempAver());
        shop_item_energy.setText("今日耗能 " + String.format("%.2f", Float.valueOf(shopEntity.getEnergyToday())) + "kWh");

        shop_item_device.setText(String.valueOf(shopEntity.getDeviceCount()));
        shop_item_online.setText(String.valueOf(shopEntity.getOnLineDeviceCount()));

        shop_item_offline.setText(String.valueOf(shopEntity.getOffLineDeviceCount()));
        shop_item_warn.setText(String.valueOf(shopEntity.getWarnDeviceCount()));
        shop_item_error.setText(String.valueOf(shopEntity.getErrorDeviceCount()));

        if (shopEntity.getWarnDeviceCount() > 0 || shopEntity.getErrorDeviceCount() > 0) {
            mHeadView.findViewById(R.id.shop_item_notice).setVisibility(View.VISIBLE);
        } else {
            mHeadView.findViewById(R.id.shop_item_notice).setVisibility(View.GONE);
        }

        shop_item_outdoor_temp.setText(TextUtils.isEmpty(shopEntity.getOutDoorTempAver()) ? "-" :
                shopEntity.getOutDoorTempAver());
        shop_item_humidity.setText(TextUtils.isEmpty(shopEntity.getIndoorHumidity()) ? "-" :
                shopEntity.getIndoorHumidity());

    }

    /**
     * The adapter shows this view, under the header, when the device list is empty.
     */
    private void initEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_shop_empty_view, null);

        TextView tv_empty_tips = emptyView.findViewById(R.id.empty_tips);
        tv_empty_tips.setText("该商铺目前没有您的设备，请添加设备");

        adapter.setEmptyView(emptyView);
    }

    private void initPresenter() {
        mPresenter = new ShopPresenter(this);
        mPresenter.setModel(ShopModel.getInstance());
    }

    /**
     * Data is replaced only when non-empty; a null or empty reply keeps the rows already shown.
     */
    @Override
    public void showData(List<EquipInfoEntity> entities) {
        closeRefresh();
        if (entities != null && entities.size() > 0) {
            adapter.setNewData(entities);
        }
    }

    @Override
    public void showTips(String msg) {

    }

    @Override
    public void errorResult(String errorCode, String msg) {
        closeRefresh();
        ActivityUtils.toast(this, msg);

    }

    private void closeRefresh() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * Takes the first returned shop as the new current shop; with no results it redraws the header
     * from the shop already held.
     */
    @Override
    public void showShopData(ShopListEntity entity) {
        if (entity.getPageData() != null && entity.getPageData().size() > 0) {
            shopEntity = entity.getPageData().get(0);
            setHeadData(shopEntity);
        } else {
            setHeadData(shopEntity);
        }
    }

    /**
     * On failure the header is still filled from the shop passed in or last fetched.
     */
    @Override
    public void shopDataError(String errorCode, String message) {
        setHeadData(shopEntity);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean needReportState() {
        return true;
    }

    /**
     * The null checks cover a missing state and a push that arrives before initUI has created the
     * adapter.
     */
    @Override
    public void onShopMessageIn(EsdkPushState state) {
        super.onShopMessageIn(state);
        if (adapter != null && state != null) {
            adapter.updateItemState(state);
        }
    }
}
