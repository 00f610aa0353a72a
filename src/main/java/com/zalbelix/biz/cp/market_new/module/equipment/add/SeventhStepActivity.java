/*
 * Lets the user pick one shop from a server-loaded list and binds the configured device to it.
 * initUI reads the device fields passed by the sixth step, builds the list views and asks
 * ShopPresenter for shops. showAllShop or errorShop then switch between the list and the empty
 * layout. Tapping a row clears every other row's check flag. The next button sends a bind request
 * through EquipmentPresenter, built from the device fields and the checked shop. bindResult closes
 * the loading dialog and, on success, subscribes the client id and returns to the home screen
 * carrying the chosen shop.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.WifiUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.market_new.adapter.ShopAddDeviceListAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.PostParamEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.presenter.EquipmentPresenter;
import com.zalbelix.biz.cp.market_new.presenter.ShopPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.EquipBindView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopMapView;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

//第七步，选择商铺
public class SeventhStepActivity extends BaseActivity implements ShopMapView, EquipBindView,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private Button mBtnFresh;
    private RelativeLayout mLayoutHaveData;
    private LinearLayout mLayoutNoData;

    private RecyclerView mEightRecycler;
    private ShopAddDeviceListAdapter mAdapter;

    private Button mEightNext;

    /**
     * Device fields copied from the intent extras in getData and sent unchanged in the bind
     * request; selectDeviceId goes into the MAC field.
     */
    private String selectDeviceId;
    private String selectedDeviceName;
    private String uPlusId;
    private String deviceVersion;
    /**
     * Set in the next-button loop to the checked row and later passed to the home screen in
     * bindResult.
     */
    private ShopListEntity.ShopEntity selectShop;

    /**
     * Sent as a string in the bind request's frequency field.
     */
    private int deviceFrequency; //设备频率，2 为定频

    private ShopPresenter presenter;
    private EquipmentPresenter equipPresenter;
    /**
     * Latest list result from the presenter; its page data list is the one the adapter shows.
     */
    private ShopListEntity shopListEntity;

    private Common common;
    private WifiUtils wifiUtils;
    /**
     * Supplies the client id used to subscribe after a successful bind.
     */
    private SDKPref_ prefBase;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_seventh_step;
    }


    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        setHeaderText("第七步");

        prefBase = new SDKPref_(this);//SDKPref_基本偏好存储
        // 获取传过来的数据
        getData();
        initView();

        // The presenters are created after the views, so the list callbacks always find their
        // views ready.
        initPresenter();
        presenter.getMapShopList(false, null);
    }

    private void initPresenter() {
        // 创建一个presenter 和view 建立联系
        presenter = new ShopPresenter(this);
        // 创建一个获取 Map 数据的Model
        presenter.setModel(ShopModel.getInstance());

        equipPresenter = new EquipmentPresenter(this);
        equipPresenter.setModel(EquipmentModel.getInstance());
    }

    /**
     * Reads the extras that SixthStepActivity writes into its bundle, so the keys here must match
     * those it uses; freType reads as 0 if it is absent.
     */
    private void getData(){
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            selectDeviceId = bundle.getString("selectedDeviceId");
            selectedDeviceName = bundle.getString("selectedDeviceName");
            uPlusId = bundle.getString("uPlusId");
            deviceVersion = bundle.getString("deviceVersion");
            deviceFrequency = bundle.getInt("freType");
        }
    }

    private void initView() {
        common = new Common(this);
        wifiUtils = new WifiUtils(this);

        mEightRecycler = findViewById(R.id.eight_recycler);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,
                com.galdarix.uhome.selfservicesupermarket.R.drawable.line_com_f2f2));
        mEightRecycler.addItemDecoration(new LinearLayoutDivider(this,
                1, com.galdarix.uhome.selfservicesupermarket.R.drawable.line_com_f2f2));
        mEightRecycler.setLayoutManager(new LinearLayoutManager(this));

        mEightNext = findViewById(R.id.eight_next);

        mLayoutHaveData = findViewById(R.id.layout_have_data);
        mBtnFresh = findViewById(com.galdarix.uhome.selfservicesupermarket.R.id.btn_fresh);
        mBtnFresh.setOnClickListener(this);
        mLayoutNoData = findViewById(R.id.layout_no_data);

        mEightNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.galdarix.uhome.selfservicesupermarket.R.id.btn_fresh) {
            // Clearing the adapter is what lets showAllShop rebuild the list and re-check the
            // empty state when the new result arrives; otherwise that result would be ignored.
            mAdapter = null;
            presenter.getMapShopList(false, null);

        } else if (id == R.id.eight_next) {
            // Collects each row's check flag; if none is true the user is asked to pick a shop and
            // nothing is sent.
            List<ShopListEntity.ShopEntity> data = mAdapter.getData();
            List<Boolean> booleanList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                booleanList.add(data.get(i).isCheck());
            }
            if (!booleanList.contains(true)) {
                ActivityUtils.toast(this, "请选择商铺");

            } else {
                LoadDialog.show(this);

                // onItemClick keeps at most one row checked, so this loop normally sends a single
                // bind request; the loading dialog stays up until bindResult dismisses it.
                for (int i = 0; i < data.size(); i++) {

                    if (data.get(i).isCheck()) {
                        selectShop = data.get(i);

                        PostParamEntity paramEntity = new PostParamEntity();
                        paramEntity.setDeviceName(selectedDeviceName);
                        // The device type is derived from uPlusId by getEquipType.
                        paramEntity.setDeviceType(getEquipType(uPlusId));
                        paramEntity.setDeviceMac(selectDeviceId);
                        paramEntity.setDeviceVersion(deviceVersion);
                        paramEntity.setShopId(selectShop.getShopId());
                        paramEntity.setFrequency(String.valueOf(deviceFrequency));
                        // The bind user is the id stored in preferences under pref_userId.
                        paramEntity.setBindUser(PreferencesUtils.getString(this, "pref_userId"));
                        equipPresenter.bindDevice(paramEntity);
                    }

                }
            }
        }

    }

    // 根据 uPlusId 得到设备类型，未知为 "-1"
    private String getEquipType(String uPlusId){
        // The whole id string is compared exactly, with the literal as receiver, so a null uPlusId
        // causes no exception; any unmatched value keeps -1.
        String equipType = "-1";
        if ("201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940".equals(uPlusId)){
            equipType = "2";
        }else if ("201c10c7088081000d148734bf2687000000e177ced0319d6934a16b3533b240".equals(uPlusId)){
            equipType = "1";
        }
        return equipType;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unchecks every shop and then checks the tapped position, which gives single selection;
        // notifyDataSetChanged redraws all rows so the old check mark goes away.
        List<ShopListEntity.ShopEntity> data = adapter.getData();
        for (ShopListEntity.ShopEntity shopEntitie : data) {
            shopEntitie.setCheck(false);
        }
        data.get(position).setCheck(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAllShop(ShopListEntity entity) {
        shopListEntity = entity;
        // The adapter is only built when none exists, so a later result is dropped unless the
        // refresh button has cleared mAdapter first; an empty page still gets an adapter.
        if (mAdapter == null) {
            if (shopListEntity.getPageData().size() == 0) {
                mEightRecycler.setVisibility(View.GONE);
                mLayoutHaveData.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);

            } else {
                mLayoutHaveData.setVisibility(View.VISIBLE);
                mLayoutNoData.setVisibility(View.GONE);
                mEightRecycler.setVisibility(View.VISIBLE);
            }
            // The adapter wraps the page data list itself, so the flags set in onItemClick are on
            // the same objects the next button reads.
            mAdapter = new ShopAddDeviceListAdapter(R.layout.item_shop_bind_equipment,
                    shopListEntity.getPageData());
            mEightRecycler.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(this);

        }
    }

    @Override
    public void showSearchShop(ShopListEntity message) {

    }

    @Override
    public void errorShop(String error) {
        // Any load error is shown as the empty state.
        mEightRecycler.setVisibility(View.GONE);
        mLayoutHaveData.setVisibility(View.GONE);
        mLayoutNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindResult(boolean isSuccess, String code, String msg) {
        // The dialog is dismissed first, so it closes on both success and failure.
        LoadDialog.dismiss();
        // Only the isSuccess == true branch counts as a successful bind.
        if (isSuccess) {
            //订阅设备
            ControlModel.getInstance().webSubscribeDevice(prefBase.clientId().get());

            ActivityUtils.toast(this, msg);

            // CLEAR_TOP closes the activities above an existing home screen; the chosen shop goes
            // along as a serializable extra, together with from_add_equip set to true.
            Intent intent = new Intent(this, HomeActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shop", selectShop);
            intent.putExtras(bundle);
            intent.putExtra("from_add_equip", true);
            startActivity(intent);

        } else {
            // On failure the user stays on this screen with the server message and can pick again.
            ActivityUtils.toast(this, msg);
        }
    }

    @Override
    public void showTips(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
