/*
 * Edits and sends a remote command for one device: power, cold or heat mode, and a set
 * temperature. The starting values arrive as intent extras. They are copied into the "Origin"
 * fields and folded into initOrder, which is a power digit, then a mode digit, then the
 * temperature string. Later calls rebuild the same string to tell whether anything changed. Button
 * handlers change isOn, isColdMode and tempStr and call changeViews to repaint, and holding an
 * arrow drives repeated steps through a shared Timer. clickExecute confirms the list of changes
 * and sendNewCode posts the full state; on success the cached device is updated and stored,
 * LoadDataEvent is posted and the screen closes once the user acknowledges the result.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.entity.ControlData;
import com.zalbelix.biz.cp.waterplane.entity.ControlEntity;
import com.zalbelix.biz.cp.waterplane.events.LoadDataEvent;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.StringFormatter;
import com.zalbelix.biz.cp.waterplane.utils.dbhelper.DeviceBeanDaoHelper;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 远程控制
 */
@EActivity(R.layout.activity_remote_control)
public class RemoteControlActivity extends BaseActivity implements OnTouchListener{
	@ViewById(R.id.layout_title)
	RelativeLayout layoutTitle;
	@ViewById(qiu.niorgai.R.id.title)
	TextView textViewTitle;
	@ViewById(R.id.textview_right)
	TextView textViewRight;
	@ViewById(R.id.textview_temp)
	TextView textviewTemp;
	@ViewById(R.id.linearlayout_container)
	LinearLayout linearlayoutContainer;
	@ViewById(R.id.imagebutton_left)
	ImageButton imagebuttonLeft;
	@ViewById(R.id.imagebutton_right)
	ImageButton imagebuttonRight;
	@ViewById(R.id.textview_control_msg)
	TextView textviewControlMsg;
	@ViewById(R.id.button_onoff)
	TextView buttonOnoff;
	@ViewById(R.id.button_mode)
	TextView buttonMode;
	@ViewById(R.id.textview_mode)
	TextView textviewMode;
	@ViewById(R.id.textview_status)
	TextView textviewStatus;
	@ViewById(R.id.textview_onoff_tip)
	TextView textviewOnoffTip;
	@ViewById(R.id.textview_mode_tip)
	TextView textviewModeTip;
	@ViewById(com.zalbelix.biz.cp.waterplane.R.id.textview_title)
	TextView textviewTitleName;

	/**
	 * Only the value "1" grants control, and then only while status reports no fault (see
	 * canControl).
	 */
	@Extra
	String controlRight;
	/**
	 * The value "0" marks the device as under local control; isLocalWorkMode then blocks the power
	 * and mode buttons, though the temperature arrows still respond.
	 */
	@Extra
	String mode;
	/**
	 * Raw device status, read through DeviceUtils for the running flag and the fault state; it is
	 * also the base value that updateUserDeviceManager rewrites after a successful send.
	 */
	@Extra
	String status;
	/**
	 * Read under the extra key "workmode"; "0" means cold and anything else means heat. It must be
	 * non-null, since initDatas calls equals on it.
	 */
	@Extra("workmode")
	String workMode;
	/**
	 * Default used when the extra is absent; the arrow and mode handlers keep it in step with the
	 * shown temperature, and it goes verbatim into the order string.
	 */
	@Extra
	String tempStr = "26.5";

	/**
	 * The value "1" forbids switching between cold and heat.
	 */
	@Extra
	String onlyCoolMode="1";

	boolean isColdMode = false;
	boolean isOn = false;
	Animation animIn;
	Animation animOut;
	int bgColor;
	int bgResId;

	/**
	 * Arrow steps are formatted to one decimal, so 20.0 minus 0.1f prints as "19.9" rather than a
	 * long float tail.
	 */
	DecimalFormat fnum = new DecimalFormat("###0.0");
	/**
	 * One timer and task pair is shared by both arrow buttons; null means no hold-to-repeat is
	 * running.
	 */
	Timer timer;
	TimerTask task;
	Dialog dialog;
	Dialog confirmDialog;
	/**
	 * Snapshot of the starting state in the same form that back and clickExecute build, e.g. on,
	 * cold and "26.5" give "1026.5".
	 */
	String initOrder = "";
	/**
	 * Starting values kept unchanged, so the confirm text and canChangeMode compare against what
	 * the device had when the screen opened.
	 */
	float tempOrigin;
	boolean isColdModeOrigin;
	boolean isOnOrigin;
	/**
	 * Bounds for the arrows, set by initTemp on each press: 5 to 20 in cold mode, 25 to 55 in heat
	 * mode.
	 */
	float minTemp = 0;
	float maxTemp = 0;
	/**
	 * Last temperature used in each mode, so toggling back to a mode restores it; each stays empty
	 * until that mode has been left once or given its default.
	 */
	String coldTemp = "";
	String heatTemp = "";
	StringFormatter format = new StringFormatter("##0.0");

	/**
	 * Views are injected before this runs, so initDatas can attach touch listeners and initViews
	 * can fill the views.
	 */
	@AfterViews
	public void init() {
		initDatas();
		initViews();
	}

	/**
	 * Derives all working state from the extras; it must run before changeViews, which reads isOn,
	 * isColdMode and the origin fields.
	 */
	private void initDatas() {
		animIn = AnimationUtils.loadAnimation(this, com.zalbelix.biz.cp.waterplane.R.anim.fadein);
		animOut = AnimationUtils.loadAnimation(this, com.zalbelix.biz.cp.waterplane.R.anim.fadeout);
		setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));
		isOn = DeviceUtils.isRunning(status);
		isColdMode = workMode.equals("0");
		isColdModeOrigin = isColdMode;
		isOnOrigin = isOn;
		tempOrigin = ParseUtils.parseFloat(tempStr);
		// The touch listeners add press-and-hold repetition on top of the single steps delivered
		// through @Click.
		imagebuttonLeft.setOnTouchListener(this);
		imagebuttonRight.setOnTouchListener(this);
		initOrder = (isOn?"1":"0") + (isColdMode?"0":"1") + tempStr;
	}

	/**
	 * Clearing both references is what lets the next ACTION_DOWN start a fresh repeat, because
	 * onTouch creates a timer only when both are null.
	 */
	void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Fades v out, and only when the fade-out ends swaps its background and the status bar color,
	 * then fades it back in. Each call replaces the listener on the shared animOut, so the most
	 * recent caller's view and colors are the ones applied.
	 */
	private void startAnim(final View v, final int bgId, final int color) {
		animOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setBackgroundResource(bgId);
				v.startAnimation(animIn);
				setStatusBarColor(color);
			}
		});
		v.startAnimation(animOut);
	}

	private void initViews() {
		textViewTitle.setText(com.zalbelix.biz.cp.waterplane.R.string.remote_control);
		textViewRight.setText(com.zalbelix.biz.cp.waterplane.R.string.save);
		textviewTitleName.setText(PreferencesUtils.getString(this, "pref_devicename"));
		changeViews();
	}

	/**
	 * Repaints every control from the current isOn, isColdMode and tempStr. There are three
	 * states: no right or a fault greys everything and uses the power-off backdrop; local mode
	 * greys the two buttons but keeps the mode backdrop; otherwise the power and mode buttons are
	 * colored by state and by canChangeMode.
	 */
	private void changeViews() {
		textviewTemp.setText(getTempStr(tempStr));
		if (isOn) {
			textviewStatus.setText(com.zalbelix.biz.cp.waterplane.R.string.power_on);
			buttonOnoff.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.power_off));
			textviewOnoffTip.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.click_off));
		} else {
			textviewStatus.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.power_off));
			buttonOnoff.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.power_on));
			textviewOnoffTip.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.click_on));
		}
		if (isColdMode) {
			buttonMode.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.colding));
			textviewMode.setText(com.zalbelix.biz.cp.waterplane.R.string.colding);
		} else {
			buttonMode.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.heating));
			textviewMode.setText(com.zalbelix.biz.cp.waterplane.R.string.heating);
		}
		// canControl is false both for a fault and for missing rights, and a fault takes priority
		// for the message.
		if (!canControl()) {
			textviewControlMsg.setVisibility(View.VISIBLE);
			if(DeviceUtils.hasFault(status)) {
				textviewControlMsg.setText(com.zalbelix.biz.cp.waterplane.R.string.remote_has_fault);
			}else {
				textviewControlMsg.setText(com.zalbelix.biz.cp.waterplane.R.string.remote_no_right);
			}
			buttonOnoff.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_disable);
			buttonMode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_disable);
			textviewModeTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.tip_txt_dark));
			textviewOnoffTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.tip_txt_dark));
			setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.header_tj));
			linearlayoutContainer.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.poweroff_bg);
			imagebuttonLeft.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.poweroff_leftarrow);
			imagebuttonRight.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.poweroff_rightarrow);
		} else {
			if (isLocalWorkMode()) {
				textviewControlMsg.setVisibility(View.VISIBLE);
				textviewControlMsg.setText(com.zalbelix.biz.cp.waterplane.R.string.remote_local_right);
				buttonMode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_disable);
				buttonOnoff.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_disable);
				textviewModeTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.tip_txt_dark));
				textviewOnoffTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.tip_txt_dark));
			}else {
				textviewControlMsg.setVisibility(View.INVISIBLE);
				if (isOn) {
					buttonOnoff.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_poweroff);
					textviewOnoffTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.red));
				} else {
					buttonOnoff.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_poweron);
					textviewOnoffTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.green));
				}
				if (!canChangeMode()){
					textviewModeTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.tip_txt_dark));
					buttonMode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_disable);
				} else if (isColdMode) {
					textviewModeTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));
					buttonMode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_cold);
				} else {
					textviewModeTip.setTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.heat));
					buttonMode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.botton_warm);
				}
			}
			// Runs in both controllable branches, including local mode, so the backdrop and arrows
			// follow the cold or heat state there too.
			initWorkModeView();
		}
	}

	/**
	 * 判断 可不可以更改模式
	 */
	private boolean canChangeMode() {
		// If the device was on when the screen opened, the mode stays fixed for this session even
		// after the user turns power off here, because isOnOrigin never changes.
		if(isOnOrigin)
			return false;
		return !"1".equals(onlyCoolMode);
	}

	/**
	 * Cold picks the cold backdrop and arrows with a light blue status bar; heat picks the warm
	 * ones.
	 */
	private void initWorkModeView() {
		if (isColdMode) {
			linearlayoutContainer.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.cold_bg);
			imagebuttonLeft.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.cold_leftarrow);
			imagebuttonRight.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.cold_rightarrow);
			setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));
		} else {
			linearlayoutContainer.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.warm_bg);
			imagebuttonLeft.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.warm_leftarrow);
			imagebuttonRight.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.warm_rightarrow);
			setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.header_yx_hot));
		}
	}

	private boolean isLocalWorkMode() {
		return "0".equals(mode);
	}

	private boolean canControl() {
		return "1".equals(controlRight) && !DeviceUtils.hasFault(status);
	}

	/**
	 * Rebuilds the order string and compares it to initOrder; if they are equal, nothing changed
	 * and the screen just closes. Otherwise a dialog offers to leave without sending or to run
	 * clickExecute, which shows its own confirmation.
	 */
	@Click(R.id.backbutton)
	public void back() {
		String orgder = (isOn?"1":"0") + (isColdMode?"0":"1") + tempStr;
		if (orgder.equals(initOrder)) {
			finish();
		} else {
			confirmDialog = DialogUtil.createTwoBtnConfirmDialog(this, "命令未执行，是否执行命令后再退出？", "直接退出", "执行命令", new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					finish();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					clickExecute();
				}
			});
			confirmDialog.show();
		}
	}

	/**
	 * Routes the system back key through the same check for unsent changes.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	@Click(R.id.button_mode)
	void changeMode() {
		// No right, a fault, local mode or a false canChangeMode each leave the mode untouched.
		if (!canControl() || isLocalWorkMode())
			return;
		// 云平台控制工作模式只能为制冷模式
		if(!canChangeMode()){
			return;
		}
		// The temperature of the mode being left is saved before the flip, so switching back
		// restores it.
		if (isColdMode) {
			coldTemp = tempStr;
		} else {
			heatTemp = tempStr;
		}
		isColdMode = !isColdMode;
		// The first entry into a mode uses a default, "07" for cold and "45" for heat; e.g. heat
		// at "45" toggled to cold gives "07", and toggling back returns "45".
		if (isColdMode) {
			if (TextUtils.isEmpty(coldTemp)) {
				tempStr = "07";
				coldTemp = tempStr;
			} else {
				tempStr = coldTemp;
			}
		} else {
			if (TextUtils.isEmpty(heatTemp)) {
				tempStr = "45";
				heatTemp = tempStr;
			} else {
				tempStr = heatTemp;
			}
		}
		changeViews();
	}

	/**
	 * Only flips the local flag and repaints; nothing is sent until clickExecute.
	 */
	@Click(R.id.button_onoff)
	void changePower() {
		if (!canControl() || isLocalWorkMode())
			return;
		isOn = !isOn;
		changeViews();
	}

	@Click(R.id.imagebutton_left)
	void clickLeft() {
		// Steps down by 0.1 from the displayed value, not from tempStr. A value at or below
		// minTemp is pinned to minTemp, and one above maxTemp to maxTemp, so a value carried over
		// from the other mode snaps into range first; e.g. in cold mode 26.5 becomes "20.0", and
		// the next press gives "19.9".
		if (!canControl())
			return;
		float temp = ParseUtils.parseFloat(textviewTemp.getText().toString());
		// The bounds depend on the current mode, so they are refreshed on every press.
		initTemp();
		if (temp <= minTemp) {
			tempStr = minTemp + "";
			textviewTemp.setText(getTempStr(tempStr));
			return;
		} else if (temp > maxTemp) {
			tempStr = maxTemp + "";
			textviewTemp.setText(getTempStr(tempStr));
			return;
		}

		tempStr = fnum.format(temp - 0.1f);
		textviewTemp.setText(getTempStr(tempStr));
	}

	private CharSequence getTempStr(String temp) {
		// Returns "" for empty input; otherwise it parses the value, reformats it through format
		// and then enlarges only the final character.
		if(TextUtils.isEmpty(temp)) {
			return "";
		}
		float tempF = ParseUtils.parseFloat(temp);
		String tempStr = format.format(tempF);

		int len = tempStr.length();
		SpannableString s = new SpannableString(tempStr);
		// 最后一位（小数位）字号单独设置，单位为dip
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(45, true);
		s.setSpan(sizeSpan, len-1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Click(R.id.imagebutton_right)
	void clickRight() {
		// Mirror of clickLeft: a value at or above maxTemp is pinned to maxTemp, one below minTemp
		// is pinned to minTemp, and anything else gains 0.1; e.g. in heat mode "7.0" jumps
		// straight to "25.0".
		if (!canControl())
			return;
		initTemp();
		float temp = ParseUtils.parseFloat(textviewTemp.getText().toString());
		if (temp < minTemp) {
			tempStr = minTemp + "";
			textviewTemp.setText(getTempStr(tempStr));
			return;
		} else if (temp >= maxTemp) {
			tempStr = maxTemp + "";
			textviewTemp.setText(getTempStr(tempStr));
			return;
		}
		tempStr = fnum.format(temp + 0.1f);
		textviewTemp.setText(getTempStr(tempStr));
	}

	private void initTemp() {
		if (isColdMode) {
			minTemp = 5;
			maxTemp = 20;
		} else {
			minTemp = 25;
			maxTemp = 55;
		}
	}

	@Click(R.id.textview_execute)
	void clickExecute() {
		// The temperature is parsed from the display, so the confirm text matches what the user
		// sees.
		float temp = ParseUtils.parseFloat(textviewTemp.getText().toString());
		String modeStr = getString(isColdMode ? com.zalbelix.biz.cp.waterplane.R.string.colding : com.zalbelix.biz.cp.waterplane.R.string.heating);
		String onStr = getString(isOn ? com.zalbelix.biz.cp.waterplane.R.string.power_on : com.zalbelix.biz.cp.waterplane.R.string.power_off);
		String order = (isOn?"1":"0") + (isColdMode?"0":"1") + tempStr;
		// An unchanged order string shows a one-button "no command" dialog and stops.
		if(order.equals(initOrder)){
			dialog = DialogUtil.createOneBtnConfirmDialog(
					RemoteControlActivity.this,
					getString(com.zalbelix.biz.cp.waterplane.R.string.string_no_cmd),
					getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm),
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
			dialog.show();
			return;
		}
		// The confirm text lists only changed parts: power if it differs from isOnOrigin, mode if
		// it differs from isColdModeOrigin, and temperature if the shown value differs from
		// tempOrigin.
		StringBuilder stb = new StringBuilder();
		stb.append(getString(com.zalbelix.biz.cp.waterplane.R.string.string_order_confirm));
		if (isOnOrigin!=isOn){
			stb.append(" "+onStr);
		}
		if (isColdMode!=isColdModeOrigin){
			stb.append(" "+modeStr);
		}
		if (tempOrigin!=temp){
			stb.append(" "+temp + "℃");
		}
		dialog = DialogUtil.createTwoBtnConfirmDialog(
				RemoteControlActivity.this,
				stb,
				getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_neg),
				getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_ok),
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();

					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Loading stays open until sendNewCode's success or failure callback
						// closes it.
						Loading.show(RemoteControlActivity.this);
						sendCode();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * The single entry point for sending, used by clickExecute and by both retry buttons.
	 */
	private void sendCode() {
		sendNewCode();
	}

	/**
	 * old
	 */
	private void sendOldCode() {
		// Builds one ControlData whose entity list holds only changed fields: a temperature entity
		// whose code depends on the mode, carrying the shown value times ten ("20" becomes
		// "200.0"); a mode entity when the mode changed; and two entities carrying the power digit
		// when power changed. The list goes out as JSON under "controlData", with the same
		// callbacks as sendNewCode.
		final String deviceId = PreferencesUtils.getString(this, "pref_deviceid");
		final String temperatureStr = textviewTemp.getText().toString().trim();
		float temperature = Float.parseFloat(temperatureStr) * 10;

		List<ControlData> dataList = new ArrayList<ControlData>();
		ControlData data = new ControlData();
		data.setDeviceId(deviceId);
		Map<String, String> params = new HashMap<String, String>();
		List<ControlEntity> entities = new ArrayList<ControlEntity>();
		String statusStr = isOn ? "1" : "0";
		if (isColdMode) {
			if(tempOrigin != ParseUtils.parseFloat(temperatureStr)) {
				ControlEntity entity = new ControlEntity("40210", temperature + "");
				entities.add(entity);
			}
			if(isColdModeOrigin != isColdMode) {
				ControlEntity entity = new ControlEntity("00061", "0");
				entities.add(entity);
			}
		}else {
			if(tempOrigin != ParseUtils.parseFloat(temperatureStr)) {
				ControlEntity entity = new ControlEntity("40211", temperature + "");
				entities.add(entity);
			}
			if(isColdModeOrigin != isColdMode) {
				ControlEntity entity = new ControlEntity("00061", "1");
				entities.add(entity);
			}
		}
		if(isOnOrigin != isOn) {
			ControlEntity entity1 = new ControlEntity("00000", statusStr);
			entities.add(entity1);

			ControlEntity entity2 = new ControlEntity("40599", statusStr);
			entities.add(entity2);
		}

		data.setControlData(entities);
		dataList.add(data);

		params.put("controlData", new Gson().toJson(dataList));

		NetUtils.requestFromUrl(NetUtils.URL_ORDER, params, HaierBaseResultBean.class, new RequestCallback() {

			@Override
			public void onSuccess(HaierBaseResultBean result) {
				Loading.close();
				updateUserDeviceManager();
				confirmDialog = DialogUtil.createOneBtnConfirmDialog(
						RemoteControlActivity.this,
						com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big,
						"执行成功",
						getString(R.string.string_confirm_one_ok),
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
								finish();
							}
						});
				confirmDialog.setCancelable(false);
				confirmDialog.show();
			}

			@Override
			public void onFail(String result) {
				Loading.close();
				confirmDialog = DialogUtil.createTwoBtnConfirmDialog(
						RemoteControlActivity.this,
						com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big,
						"设置失败",
						"关  闭",
						"重  试",
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
								Loading.show(RemoteControlActivity.this);
								sendCode();
							}
						});
				confirmDialog.show();
			}
		}, false);
	}

	/**
	 * new
	 */
	private void sendNewCode() {
		// Sends the whole target state whatever changed: topic is the stored device id, power is
		// "1" or "0", mode is "0" for cold or "1" for heat, and temp is the displayed text.
		final String deviceId = PreferencesUtils.getString(this, "pref_deviceid");
		final String temperatureStr = textviewTemp.getText().toString().trim();
		String statusStr = isOn ? "1" : "0";
		String modeStr = isColdMode ? "0" : "1";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topic", deviceId);
		params.put("power", statusStr);
		params.put("mode", modeStr);
		params.put("temp", temperatureStr);
		NetUtils.requestFromUrlByJson(NetUtils.URL_ORDER, params, HaierBaseResultBean.class, new RequestCallback() {

			@Override
			public void onSuccess(HaierBaseResultBean result) {
				// On success the cached device is updated and a non-cancelable dialog appears
				// whose only button closes the screen, so the user must acknowledge the result.
				Loading.close();
				updateUserDeviceManager();
				confirmDialog = DialogUtil.createOneBtnConfirmDialog(
						RemoteControlActivity.this,
						com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big,
						"执行成功",
						getString(R.string.string_confirm_one_ok),
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
								finish();
							}
						});
				confirmDialog.setCancelable(false);
				confirmDialog.show();
			}

			@Override
			public void onFail(String result) {
				// On failure the user can either just close the dialog, or retry, which shows
				// Loading again and resends the current display state through sendCode.
				Loading.close();
				confirmDialog = DialogUtil.createTwoBtnConfirmDialog(
						RemoteControlActivity.this,
						com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big,
						"设置失败",
						"关  闭",
						"重  试",
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View view) {
								confirmDialog.dismiss();
								Loading.show(RemoteControlActivity.this);
								sendCode();
							}
						});
				confirmDialog.show();
			}
		}, false);
	}

	private void updateUserDeviceManager() {
		// Mirrors the sent state into the current device of userDeviceManager: the running flag is
		// merged into status through DeviceUtils.setRunningOn, along with the work mode digit and
		// tempStr; the device is then stored through DeviceBeanDaoHelper and LoadDataEvent is
		// posted so subscribers reload.
		userDeviceManager.setLastUpdateTime(System.currentTimeMillis());
		DeviceUtils.hasFault(status);

		String workModeStr = isColdMode ? "0" : "1";
		String statusStr = DeviceUtils.setRunningOn(status, isOn) + "";

		userDeviceManager.getCurrentDevice().setStatus(statusStr);
		userDeviceManager.getCurrentDevice().setWorkMode(workModeStr);
		userDeviceManager.getCurrentDevice().setSetTemp(tempStr);
		DeviceBeanDaoHelper.addData(userDeviceManager.getCurrentDevice());
		EventBus.getDefault().post(new LoadDataEvent());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Holding an arrow for 2000 ms starts repeating its step every 100 ms until ACTION_UP or
		// ACTION_CANCEL. The TimerTask runs on the timer's thread, so each step is posted with
		// runOnUiThread because it touches views. Returning false leaves the touch to the button's
		// normal handling, which still delivers the single step through @Click.
		switch (v.getId()) {
		case R.id.imagebutton_left:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only one repeater runs at a time, and both buttons share it; another ACTION_DOWN
				// while it runs is ignored.
				if (timer == null && task == null) {
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									clickLeft();
								}
							});
						}
					};
					timer.schedule(task, 2000, 100);
				}

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopTimer();

				break;
			}
			break;
		case R.id.imagebutton_right:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (timer == null && task == null) {
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									clickRight();
								}
							});
						}
					};
					timer.schedule(task, 2000, 100);
				}

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopTimer();
				break;
			}
			break;
		}
		return false;
	}
}
