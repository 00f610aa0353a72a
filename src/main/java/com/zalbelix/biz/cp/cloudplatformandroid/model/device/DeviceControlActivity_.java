/*
 * Extends DeviceControlActivity with its wiring: it copies intent extras into fields, binds layout
 * views to fields, attaches click handlers that call the parent's methods, and moves several
 * command methods onto worker or UI threads. During creation, init_ runs before super.onCreate so
 * that extras and prefs are ready. Then setContentView fires onViewChanged, which binds the views
 * and finally calls init(). The nested IntentBuilder_ builds the launching intent with the same
 * extra keys that injectExtras_ reads. Command methods such as sendPowerCmd return at once and run
 * the parent's code on a worker thread, with errors routed to the default uncaught exception
 * handler.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SwingDirectView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TempImageview;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TextSwitchButton;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchImageView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchScrollView;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceControlActivity_ extends DeviceControlActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Extra keys read by injectExtras_. The builder's setters repeat the same strings literally,
     * so a rename must change both places.
     */
    public static final String IMEI_EXTRA = "imei";
    public static final String M_CUR_DEVICE_EXTRA = "mCurDevice";
    public static final String PROJECT_ID_EXTRA = "projectId";
    public static final String SUB_CODE_EXTRA = "subCode";
    /**
     * Notifier owned by this activity. onViewChanged is registered on it during creation, and it
     * fires on each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ runs, so that
        // registerOnViewChangedListener attaches to it. The previous notifier is restored right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after the extras are injected, so the parent's onCreate can read
        // projectId, mCurDevice, imei and subCode. View fields are still null at this point.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds every view field and then calls
        // init().
        setContentView(R.layout.activity_device_control);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so getInner() sees the injected extras and prefs but no bound
     * views yet.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        getInner();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies only after the layout is in place. Calling any of
        // them again rebinds every view field, re-attaches the listeners and reruns init().
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching this screen from a context, a platform fragment or an androidx
     * fragment. Each returns a builder for setting extras.
     */
    public static DeviceControlActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceControlActivity_.IntentBuilder_(context);
    }

    public static DeviceControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceControlActivity_.IntentBuilder_(fragment);
    }

    public static DeviceControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceControlActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout, or binding throws ClassCastException.
        // An id missing from the layout leaves its field null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        scrollView = ((TouchScrollView) hasViews.internalFindViewById(R.id.scrollView_ctrl));
        layoutBtns = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_ctrl_bottom_btns));
        rlHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_control_head));
        tvOnlineStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_ctrl_online_status));
        tvCurrentTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_ctrl_current_temp));
        ivCtrlPlus = ((ImageView) hasViews.internalFindViewById(R.id.iv_ctrl_plus));
        ivCtrlMinus = ((ImageView) hasViews.internalFindViewById(R.id.iv_ctrl_minus));
        btnCtrlPower = ((Button) hasViews.internalFindViewById(R.id.btn_ctrl_power));
        llyOnlineStatus = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_online_status));
        tvComtNow = ((TextView) hasViews.internalFindViewById(R.id.tv_comt_now));
        llyAutoWind = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_auto_wind));
        tvRcPoint = ((TextView) hasViews.internalFindViewById(R.id.tv_rc_point));
        rgCtrlMode = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_ctrl_mode));
        ivMask = ((ImageView) hasViews.internalFindViewById(R.id.iv_mask));
        rlSetting = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_setting));
        tvIntTep = ((TextView) hasViews.internalFindViewById(R.id.tv_int_tep));
        tvPointTep = ((TextView) hasViews.internalFindViewById(R.id.tv_point_tep));
        tivWindView = ((TouchImageView) hasViews.internalFindViewById(R.id.tiv_wind_view));
        tvWindAuto = ((TextView) hasViews.internalFindViewById(R.id.tv_mode));
        switchAuto = ((Switch) hasViews.internalFindViewById(R.id.switch_auto_open));
        cbAiEnergy = ((CheckBox) hasViews.internalFindViewById(R.id.cb_ai_energy));
        cbPvEnergy = ((CheckBox) hasViews.internalFindViewById(R.id.cb_peak_energy));
        cbDirectBlow = ((CheckBox) hasViews.internalFindViewById(R.id.cb_direct_blow));
        tvTempUnit = ((TextView) hasViews.internalFindViewById(R.id.tv_temp_unit));
        tempSettingView = ((TempImageview) hasViews.internalFindViewById(R.id.tiv_temp_setting));
        llyTemp = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_ctrl_temp));
        ivSignal = ((ImageView) hasViews.internalFindViewById(R.id.iv_signal_intensity));
        llyClear = ((View) hasViews.internalFindViewById(R.id.lly_clear));
        switchClear = ((Switch) hasViews.internalFindViewById(R.id.switch_clear_open));
        tvClearHint = ((TextView) hasViews.internalFindViewById(R.id.tv_clear_hint));
        rlClearHint = ((ImageView) hasViews.internalFindViewById(R.id.rl_clear_hint));
        ivClearHint = ((ImageView) hasViews.internalFindViewById(R.id.iv_clear_hint));
        viewClearDrop = ((View) hasViews.internalFindViewById(R.id.view_clear_drop));
        tvClearText = ((TextView) hasViews.internalFindViewById(R.id.tv_clear_text));
        llyAiBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_ai_btn));
        llElectricHot = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_electric_hot));
        ivHotSwitch = ((ImageView) hasViews.internalFindViewById(R.id.iv_hot_switch));
        ivWindSpeedWeak = ((ImageView) hasViews.internalFindViewById(R.id.iv_wind_speed_weak));
        ivWindSpeedStrong = ((ImageView) hasViews.internalFindViewById(R.id.iv_wind_speed_strong));
        btAroundSwing = ((TextSwitchButton) hasViews.internalFindViewById(R.id.bt_around_swing));
        hmSwing = ((View) hasViews.internalFindViewById(R.id.view_around_direct_manual));
        autoSwing = ((View) hasViews.internalFindViewById(R.id.view_around_direct_auto));
        around_all = ((ImageView) hasViews.internalFindViewById(R.id.img_wind_all));
        around_1 = ((ImageView) hasViews.internalFindViewById(R.id.img_wind_1));
        around_2 = ((ImageView) hasViews.internalFindViewById(R.id.img_wind_2));
        around_3 = ((ImageView) hasViews.internalFindViewById(R.id.img_wind_3));
        around_4 = ((ImageView) hasViews.internalFindViewById(R.id.img_wind_4));
        positionDirect = ((SwingDirectView) hasViews.internalFindViewById(R.id.around_direction));
        rg_around = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_around_auto));
        view_blew_tips = ((View) hasViews.internalFindViewById(R.id.view_tips_blew_direct));
        // These six views are needed only for their click handlers, so they stay local and are not
        // kept as fields.
        View view_tem_tips = hasViews.internalFindViewById(R.id.rb_cryogen);
        View view_slope_tips = hasViews.internalFindViewById(R.id.rb_hot);
        View view_water_tips = hasViews.internalFindViewById(R.id.rb_humidity);
        View view_dust_tips = hasViews.internalFindViewById(R.id.rb_wind);
        View view_pm25_tips = hasViews.internalFindViewById(R.id.rb_auto);
        View ivBlewHint = hasViews.internalFindViewById(R.id.iv_blew_hint);
        // Each listener is attached only when its view exists, so a layout without a given id
        // skips that handler instead of failing.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickBack();
                }

            });
        }
        if (viewClearDrop != null) {
            viewClearDrop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.unClick();
                }

            });
        }
        if (ivRight != null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.showMorePop();
                }

            });
        }
        if (ivCtrlMinus != null) {
            ivCtrlMinus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickMinus(view);
                }

            });
        }
        if (ivCtrlPlus != null) {
            ivCtrlPlus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickMinus(view);
                }

            });
        }
        // All five mode buttons share onClickRunMode and pass along the clicked view.
        if (view_tem_tips != null) {
            view_tem_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }

            });
        }
        if (view_slope_tips != null) {
            view_slope_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }

            });
        }
        if (view_water_tips != null) {
            view_water_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }

            });
        }
        if (view_dust_tips != null) {
            view_dust_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }

            });
        }
        if (view_pm25_tips != null) {
            view_pm25_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickRunMode(view);
                }

            });
        }
        if (ivBlewHint != null) {
            ivBlewHint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.showOrHideBlewHint();
                }

            });
        }
        if (ivClearHint != null) {
            ivClearHint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.showOrHideHint();
                }

            });
        }
        if (rlClearHint != null) {
            rlClearHint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.closeHint();
                }

            });
        }
        if (btnCtrlPower != null) {
            btnCtrlPower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceControlActivity_.this.onClickPower();
                }

            });
        }
        // init() runs last, after every view field is set and every listener is attached.
        init();
    }

    private void injectExtras_() {
        // With no extras at all, the fields keep their defaults. Each key is read only if present,
        // so an absent key never overwrites an earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(M_CUR_DEVICE_EXTRA)) {
                // Casts the serialized value, so anything other than an InnerInfo stored under
                // this key throws ClassCastException.
                mCurDevice = ((InnerInfo) extras_.getSerializable(M_CUR_DEVICE_EXTRA));
            }
            if (extras_.containsKey(IMEI_EXTRA)) {
                imei = extras_.getString(IMEI_EXTRA);
            }
            if (extras_.containsKey(SUB_CODE_EXTRA)) {
                subCode = extras_.getString(SUB_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced after creation, keeping the fields
        // in step with what getIntent returns.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void initUIThread() {
        // Posts the parent's work to the main thread with zero delay, so it can be called from a
        // worker thread. It runs later, not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceControlActivity_.super.initUIThread();
            }

        }, 0);
    }

    @Override
    void  sendFunCmd(final ModeUtils.WINDLEVEL levelNew, final ModeUtils.WINDLEVEL levelOld) {
        // Runs the parent's command on a worker thread and returns at once, so the parent method
        // must not touch views directly. levelNew and levelOld are final so the task can capture
        // them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendFunCmd(levelNew, levelOld);
                } catch (Throwable e) {
                    // An exception on the worker is handed to the process-wide default handler
                    // rather than swallowed, which on Android by default ends the app.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void sendAirSupplyModel(final ModeUtils.WORKMODE workModeNew, final ModeUtils.WINDLEVEL levelNew) {
        // Same background pattern. workModeNew and levelNew are captured at call time, so the task
        // uses those values even though it runs later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendAirSupplyModel(workModeNew, levelNew);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void  sendWorkModeCmd(final ModeUtils.WORKMODE workModeNew, final ModeUtils.WORKMODE workModeOld) {
        // Same pattern for mode changes, where both the new and the old mode travel with the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendWorkModeCmd(workModeNew, workModeOld);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void  sendTempCmd() {
        // This call takes no arguments, so whatever state the parent uses is read when the task
        // runs, not when the command was requested.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendTempCmd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void  sendPowerCmd(final boolean isPowerOn) {
        // isPowerOn is fixed at call time even though the task runs later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendPowerCmd(isPowerOn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void  sendClearCmd(final boolean isOpenClear) {
        // As with power, isOpenClear is captured when the method is called.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceControlActivity_.super.sendClearCmd(isOpenClear);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder for the launch intent. The extra setters return the builder so calls can be
     * chained before the activity is started.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceControlActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used, and startForResult uses
         * it to choose who receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceControlActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, which is null when the fragment is not
            // attached.
            super(fragment.getActivity(), DeviceControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain follow-up actions on the same context.
            return new PostActivityStarter(context);
        }

        public DeviceControlActivity_.IntentBuilder_ projectId(long projectId) {
            // The key matches PROJECT_ID_EXTRA and is stored as a long, which is what getLong in
            // injectExtras_ expects.
            return super.extra("projectId", projectId);
        }

        public DeviceControlActivity_.IntentBuilder_ mCurDevice(InnerInfo mCurDevice) {
            // Goes in as a Serializable extra, which injectExtras_ reads back with getSerializable
            // and casts to InnerInfo.
            return super.extra("mCurDevice", mCurDevice);
        }

        public DeviceControlActivity_.IntentBuilder_ imei(String imei) {
            // Stored as a string under the key that injectExtras_ reads with getString. subCode
            // below follows the same rule.
            return super.extra("imei", imei);
        }

        public DeviceControlActivity_.IntentBuilder_ subCode(String subCode) {
            return super.extra("subCode", subCode);
        }

    }

}
