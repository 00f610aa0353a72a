/*
 * Shows one market's summary and device list as the View side of SceneContract. The host activity
 * supplies the presenter through setPresenter and the market id through setId. The fragment then
 * asks the presenter to load the market on each resume and on swipe-to-refresh, and results arrive
 * in getData. getData fills the summary texts and shows the warning icon unless both error and
 * warning counts are "0". It blanks the temperature and humidity readings when no device is
 * online, and rebuilds the device list, whose taps open the device detail screen.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.SceneDetailListAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.SceneContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;

/**
 * 商铺详情
 */
public class SceneDetailFragment extends Fragment implements SceneContract.View, SwipeRefreshLayout.OnRefreshListener {
	private TextView mSceneName;
	private TextView mSceneAddress;
	private TextView mSceneOffline;
	private TextView mSceneWarning;
	private TextView mSceneError;
	private TextView mSceneOutTemNum;
	private TextView mSceneNum;
	private TextView mSceneEquipNum;
	private TextView mSceneOnlineNum;
	private RecyclerView mDetailRecycler;
	private SceneContract.Present mPresent;
	private String marketId;
	/**
	 * Sent to EquipmentDetailActivity on each item tap. If the online count fails to parse, it
	 * keeps the value from the previous load.
	 */
	private boolean isMarketOnline = true;
	private TextView mShopTemperatureNum;
	private SwipeRefreshLayout mSceneDetailRefresh;
	private ImageView mShopPolice;
	private TextView mShopTemperatureHao;

	public static SceneDetailFragment newInstance() {
		return new SceneDetailFragment();
	}

	public void setId(String id) {
		this.marketId = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scene_detail, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mSceneDetailRefresh = view.findViewById(R.id.scene_detail_refresh);
		mSceneName = view.findViewById(R.id.scene_name);
		mSceneAddress = view.findViewById(R.id.scene_address);
		mSceneOffline = view.findViewById(R.id.scene_offline);
		mSceneWarning = view.findViewById(R.id.scene_warning);
		mSceneError = view.findViewById(R.id.scene_error);
		mSceneOutTemNum = view.findViewById(R.id.scene_out_tem_num);
		mSceneNum = view.findViewById(R.id.scene_num);
		mSceneEquipNum = view.findViewById(R.id.scene_equip_num);
		mSceneOnlineNum = view.findViewById(R.id.scene_online_num);
		mShopTemperatureNum = view.findViewById(R.id.shop_temperature_num);
		mDetailRecycler = view.findViewById(R.id.detail_recycler);
		mDetailRecycler.setLayoutManager(manager);
		mSceneDetailRefresh.setOnRefreshListener(this);
		mShopTemperatureHao = view.findViewById(R.id.shop_temperature_hao);
		mShopPolice = view.findViewById(R.id.shop_police);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads on every resume, so returning from a device screen shows current counts. Both
		// mPresent and marketId must already be set by this point.
		mPresent.setShopDetailEquipmentListData("selfsupermarket/market/getMarket", marketId);
	}

	@Override
	public void setPresenter(SceneContract.Present present) {
		this.mPresent = present;
	}

	/**
	 * 接收网络请求的数据
	 *
	 * @param sceneEntity SceneEntity
	 */
	@Override
	public void getData(SceneEntity sceneEntity) {
		SceneEntity.MarketInfoBean marketInfo = sceneEntity.getMarketInfo();
		mSceneName.setText(marketInfo.getMarketName());
		mSceneAddress.setText(marketInfo.getMarketAddr());
		// Counts arrive as strings and are shown unchanged.
		mSceneOffline.setText(marketInfo.getMarketSummery().getOfflineCount());
		mSceneWarning.setText(marketInfo.getMarketSummery().getWarningCount());
		mSceneError.setText(marketInfo.getMarketSummery().getErrorCount());
		mShopTemperatureNum.setText(marketInfo.getRoomTemperature() + "℃");
		mSceneOutTemNum.setText(marketInfo.getTemperature());
		mSceneNum.setText(marketInfo.getHumidity());
		mSceneEquipNum.setText(marketInfo.getMarketSummery().getDevicequantity());
		mSceneOnlineNum.setText(marketInfo.getMarketSummery().getOnlineCount());
		mShopTemperatureHao.setVisibility(View.VISIBLE);

		mShopTemperatureHao.setText("今日能耗" + marketInfo.getMarketSummery().getEnergyDay() + "kwh");

		// String comparison: error "0" with warning "2" shows the icon; only "0" and "0" hide it.
		if (marketInfo.getMarketSummery().getErrorCount().equals("0")
				&& marketInfo.getMarketSummery().getWarningCount().equals("0")) {
			mShopPolice.setVisibility(View.GONE);
		} else {
			mShopPolice.setVisibility(View.VISIBLE);
		}
		try {
			// A count that is not a number throws here; the exception is caught and logged,
			// leaving the flag and the texts as set above.
			if (Integer.parseInt(marketInfo.getMarketSummery().getOnlineCount()) == 0) {
				// Each load sets this again, so a later load with devices online sets it back
				// to true.
				isMarketOnline = false;
				mSceneOutTemNum.setText(R.string.string_val_nul);
				mShopTemperatureNum.setText(R.string.string_val_nul);
				mSceneNum.setText(R.string.string_val_nul);
			} else {
				isMarketOnline = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a non-null, empty list triggers the toast and hides the list. A null list goes to
		// the else branch and is handed to the adapter as it is.
		if (marketInfo.getDeviceList() != null && marketInfo.getDeviceList().size() == 0) {
			ActivityUtils.toast(getActivity(), "该商铺目前没有您的设备，请添加设备");
			mDetailRecycler.setVisibility(View.GONE);
		} else {
			mDetailRecycler.setVisibility(View.VISIBLE);
			// A new adapter is built on each load, replacing the earlier one along with its click
			// listener.
			SceneDetailListAdapter detailListAdapter = new SceneDetailListAdapter(R.layout.item_equipment, sceneEntity.getMarketInfo().getDeviceList());
			mDetailRecycler.setAdapter(detailListAdapter);
			detailListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// The device name is stored under "eqName" in Common's data and also passed as
					// an extra.
					new Common(getActivity()).writeData("eqName", sceneEntity.getMarketInfo().getDeviceList().get(position).getDeviceName());
					Intent intent = new Intent(getActivity(), EquipmentDetailActivity.class);
					intent.putExtra("id", sceneEntity.getMarketInfo().getDeviceList().get(position).getDeviceId());
					intent.putExtra("name", sceneEntity.getMarketInfo().getDeviceList().get(position).getDeviceName());
					intent.putExtra("type", "-10000");
					// Reads the field when tapped, not when the listener was set, so it reflects
					// the latest load.
					intent.putExtra("isMarketOnline", isMarketOnline);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void fail() {
	}

	@Override
	public void onRefresh() {
		mPresent.setShopDetailEquipmentListData("selfsupermarket/market/getMarket", marketId);
		// The spinner is stopped right after the request is sent, not when the data arrives in
		// getData.
		mSceneDetailRefresh.setRefreshing(false);
	}
}
