/*
 * Hosts the shop-detail fragment in contentFrame, hands it the "id" extra as the market id, and
 * binds a ScenePresent to it, using the "name" extra as the title. A title-bar text toggles
 * between that fragment and a WebView. Each switch to the WebView requests energy and temperature
 * statistics through one merged call. The two responses are gathered into a shared HtmlBean, which
 * is then loaded into a statistics page as JSON. Back, from the title bar or the key, may first
 * relaunch MainShopActivity in a fresh task, depending on the "skipType" extra, and then finishes.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.base.bean.EnergyBean;
import com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean.HtmlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.SceneContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.ScenePresent;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.main.MainShopActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商铺详情
 */
public class SceneDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mMainBack;
	private TextView mWlanRefresh;
	private WebView mSceneWebView;
	private FrameLayout mContentFrame;
	/**
	 * True while the fragment pane is showing; onClick flips it after every toggle, so taps
	 * alternate between the two panes.
	 */
	private boolean isShow = true;
	/**
	 * Shared by both onSuccess calls of a fetch and kept across toggles, so parts from an earlier
	 * fetch remain unless a later response replaces them.
	 */
	private HtmlBean htmlBean=null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		initView();

		// Reuses a fragment the FragmentManager already holds, such as one restored after
		// recreation, instead of adding a second one to contentFrame.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (null == fragment) {
			fragment = SceneDetailFragment.newInstance();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
		}
		((SceneDetailFragment) fragment).setId(getIntent().getStringExtra("id"));
		// Created after the fragment exists so it can be bound to it; the activity keeps no
		// reference to the presenter.
		new ScenePresent(this, (SceneContract.View) fragment);
		setTitleText(getIntent().getStringExtra("name"));
	}

	private void initView() {
		htmlBean =new HtmlBean();
		mMainBack = findViewById(R.id.main_back);
		mMainBack.setOnClickListener(this);
		mWlanRefresh = findViewById(R.id.wlan_refresh);
		mWlanRefresh.setOnClickListener(this);
		mSceneWebView = findViewById(R.id.scene_webView);
		mWlanRefresh.setVisibility(View.VISIBLE);
		mWlanRefresh.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
		mWlanRefresh.setText("查看能耗");
		mContentFrame = findViewById(R.id.contentFrame);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.main_back) {
			back();
		} else if (viewId == R.id.wlan_refresh) {
			// Example: the first tap (isShow true) hides the fragment, shows the WebView and
			// fetches statistics; the second tap restores the fragment. Every later opening
			// fetches again.
			if (isShow) {
				mContentFrame.setVisibility(View.GONE);
				mSceneWebView.setVisibility(View.VISIBLE);
				mWlanRefresh.setText("返回商铺");
				getEnergy();
			} else {
				mWlanRefresh.setText("查看能耗");
				mContentFrame.setVisibility(View.VISIBLE);
				mSceneWebView.setVisibility(View.GONE);
			}
			isShow = !isShow;
		}

	}

	/**
	 * 返回
	 */
	private void back() {
		//如果跳转类型标记是1，则回到主页商铺列表
		if (getIntent().getStringExtra("skipType").equals("1")) {
			Intent intent = new Intent(this, MainShopActivity.class);
			// NEW_TASK together with CLEAR_TASK drops the current task's activities, so the main
			// screen becomes the only one left.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("type", "scene");
			startActivity(intent);
		}
		SceneDetailActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断是否按下了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() already calls finish(); super still receives the key event afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getEnergy() {
		// Counts how many responses have reached onSuccess for this fetch. It is created anew on
		// each call, so every fetch starts from zero.
		final List pos = new ArrayList();
		RegisterEntity entity = new RegisterEntity();
		entity.setUserId(common.readData("userId"));
		entity.setMarketId(getIntent().getStringExtra("id"));
		// The device id is cleared, so both requests are keyed only by user and market.
		entity.setDeviceId(null);
		new CommonHttp();
		// Both header maps use the same JSON body but are built for their own endpoint, because
		// buildCommonHeader takes the target address.
		Map<String, String> headers = CommonHttp.buildCommonHeader(common.readData("accessToken"),
				GsonUtil.gsonString(entity), this,
				"https://supermarket.example/selfsupermarket/statistics/energy");
		new CommonHttp();
		Map<String, String> headers2 = CommonHttp.buildCommonHeader(common.readData("accessToken"),
				GsonUtil.gsonString(entity), this,
				"https://supermarket.example/selfsupermarket/statistics/temprature");
		// The merged call feeds both responses to this one observer. onSuccess therefore runs once
		// per response, and either part of an EnergyBean may be null.
		RetrofitUtil.energyAndTempratureMergeData(headers, entity, headers2).subscribe(new BaseObserver<EnergyBean>() {

			@Override
			protected void onSuccess(EnergyBean energyBean, String responStr) throws Exception {
				EnergyBean.StatisticsInfoBean statisticsInfo = energyBean.getStatisticsInfo();
				if (statisticsInfo != null) {
					HtmlBean.Energy energy=new HtmlBean.Energy();
					energy.setMonthEnergy(statisticsInfo.getMonthEnergy());
					energy.setMonthEnergyPerHour(statisticsInfo.getMonthEnergyPerHour());
					energy.setMonthDuration(statisticsInfo.getMonthDuration());
					energy.setDayDuration(statisticsInfo.getDayDuration());
					energy.setDayEnergy(statisticsInfo.getDayEnergy());
					energy.setDayDurationPerHour(statisticsInfo.getDayEnergyPerHour());
					htmlBean.setEnergy(energy);
				}
				if (energyBean.getTempratureInfo() != null) {
					List<String> roomTempratureList = Util.stringToList(energyBean.getTempratureInfo().getRoomTemperatureStr());
					List<String> outTempratureList = Util.stringToList(energyBean.getTempratureInfo().getOutTemperatureStr());
					List<String> targetTempratureList = new ArrayList<>();
					// When the target string is empty, an empty list is kept instead of parsing
					// it.
					if (!"".equals(energyBean.getTempratureInfo().getTargetTemperatureStr()))
						targetTempratureList = Util.stringToList(energyBean.getTempratureInfo().getTargetTemperatureStr());
					HtmlBean.temprature temprature = new HtmlBean.temprature();
					temprature.setRoomTempratureList(roomTempratureList);
					temprature.setOutTempratureList(outTempratureList);
					temprature.setTargetTempratureList(targetTempratureList);
					htmlBean.setTemprature(temprature);
				}
				pos.add("1");
				// Example: if the first response carries only temperature, an empty Energy is set
				// here so the bean still has one. Statistics in the second response then overwrite
				// it.
				if (pos.size() == 1 && statisticsInfo == null) {
					HtmlBean.Energy energy=new HtmlBean.Energy();
					htmlBean.setEnergy(energy);
				}
				if (pos.size() == 2) {
					// When the second response has no temperature part, empty lists are set,
					// replacing any temperature taken from the first response.
					if (energyBean.getTempratureInfo() == null) {
						List<String> list = new ArrayList<>();
						List<String> list1 = new ArrayList<>();
						List<String> list2 = new ArrayList<>();
						HtmlBean.temprature temprature = new HtmlBean.temprature();
						temprature.setRoomTempratureList(list);
						temprature.setOutTempratureList(list1);
						temprature.setTargetTempratureList(list2);
						htmlBean.setTemprature(temprature);
					}
					// Only after both responses has the bean been filled as far as it will be, so
					// it is serialized and the page is loaded just once per fetch.
					String jsonStr = GsonUtil.gsonString(htmlBean);
					Util.initWebView(SceneDetailActivity.this,mSceneWebView,"https://supermarket.example/selfsupermarket/statistics/storeEnergy.html",jsonStr,1);
				}
			}

			@Override
			protected void onCodeError(String code, String msg) throws Exception {
				// Shows the server's code and message as they were returned.
				ActivityUtils.toast(SceneDetailActivity.this, code + "===>" + msg);
			}

			@Override
			protected void onFailure(Throwable e, String errorinfo) throws Exception {
				// errorinfo "1", "2" and "3" map to no network, timeout and server error; any
				// other value closes the dialog without a message.
				LoadDialog.dismiss();
				if (errorinfo.equals("1")) {
					ActivityUtils.toast(getApplicationContext(), "网络不可用，请检查网络");
				} else if (errorinfo.equals("2")) {
					ActivityUtils.toast(getApplicationContext(), "网络请求超时，请稍后重试");
				} else if (errorinfo.equals("3")) {
					ActivityUtils.toast(getApplicationContext(), "服务器异常，请稍后重试");
				}
			}
		});
	}
}
