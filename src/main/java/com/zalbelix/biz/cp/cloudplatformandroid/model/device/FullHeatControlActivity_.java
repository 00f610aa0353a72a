/*
 * Sets up FullHeatControlActivity at runtime by filling its fields from the intent, binding its
 * views and routing clicks to the parent's handlers. onCreate makes this activity's notifier the
 * current one only while init_ and super.onCreate run, so the view-changed registration in init_
 * lands on this instance. init_ then reads the intent extras into fields and calls initData().
 * Setting the layout fires onViewChanged, which looks up every view, attaches click listeners and
 * finally calls init(). refreshUI() is moved onto the main thread, and the nested IntentBuilder_
 * writes extras under the same keys that injectExtras_ reads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullHeatControlActivity_ extends FullHeatControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters; a key changed in one
     * place must change in both, or the value a caller writes is never read back.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String IMEI_EXTRA = "imei";
    public final static String SUB_CODE_EXTRA = "subCode";
    public final static String INNER_NAME_EXTRA = "innerName";
    public final static String M_DEVICE_EXTRA = "mDevice";
    /**
     * Holds this activity's view listener; it is the current notifier only while init_ runs, and
     * every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and keeps the old one, so the
        // registerOnViewChangedListener call inside init_ attaches to this instance rather than to
        // whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras and initData() are ready before the base class
        // does its own setup, but no views exist yet.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere are not routed to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, which runs onViewChanged and binds
        // every view field.
        setContentView(R.layout.activity_full_heat_control);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier find views in this activity's content; returns null when the id is not
        // in the layout.
        return findViewById(id);
    }

    /**
     * Order matters: preferences first, then listener registration, then extras, then initData(),
     * so initData() can read the injected projectId, imei, subCode, innerName and mDevice.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is set, so view fields are bound
        // again whenever the content view is replaced, not only on first creation.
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
     * Entry points for callers; each returns a builder tied to the given source, which later
     * decides how startForResult launches the activity.
     */
    public static FullHeatControlActivity_.IntentBuilder_ intent(Context context) {
        return new FullHeatControlActivity_.IntentBuilder_(context);
    }

    /**
     * Takes a platform android.app.Fragment despite the parameter name; the androidx overload
     * below handles support fragments.
     */
    public static FullHeatControlActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FullHeatControlActivity_.IntentBuilder_(supportFragment);
    }

    public static FullHeatControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FullHeatControlActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view field is null if the current layout lacks that id; each listener block below
        // checks for this before attaching.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        bt_switch = hasViews.internalFindViewById(R.id.btn_ctrl_power);
        bt_wind_auto = hasViews.internalFindViewById(R.id.switch_wind_auto);
        bt_wind = hasViews.internalFindViewById(R.id.tiv_wind_view);
        bt_strong = hasViews.internalFindViewById(R.id.iv_strong);
        bt_mute = hasViews.internalFindViewById(R.id.iv_mute);
        shade_head = hasViews.internalFindViewById(R.id.gp_offline);
        shade_body = hasViews.internalFindViewById(R.id.view_not_control);
        bg_head = hasViews.internalFindViewById(R.id.view_top_bg);
        tv_indoor_tmp = hasViews.internalFindViewById(R.id.tv_tmp);
        tv_indoor_humidity = hasViews.internalFindViewById(R.id.tv_humidity);
        tv_formaldehyde = hasViews.internalFindViewById(R.id.tv_formal);
        tv_pm25 = hasViews.internalFindViewById(R.id.tv_pm);
        bt_model_wind_fresh = hasViews.internalFindViewById(R.id.iv_model_wind_fresh);
        bt_model_exhaust_air = hasViews.internalFindViewById(R.id.iv_model_exhaust_air);
        bt_model_heat_all = hasViews.internalFindViewById(R.id.iv_model_heat_all);
        bt_model_auto = hasViews.internalFindViewById(R.id.iv_model_auto);
        bt_model_circle_inner = hasViews.internalFindViewById(R.id.iv_model_circle_inner);
        bt_model_ventilate_side = hasViews.internalFindViewById(R.id.iv_model_ventilate_side);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.onClickBack();
                }
            });
        }
        if (bt_switch!= null) {
            bt_switch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickSwitch();
                }
            });
        }
        // All six mode buttons share clickModel(view); the tapped view is passed through so the
        // handler can tell which mode was chosen.
        if (bt_model_wind_fresh!= null) {
            bt_model_wind_fresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickModel(view);
                }
            });
        }
        if (bt_model_exhaust_air!= null) {
            bt_model_exhaust_air.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickModel(view);
                }
            });
        }
        if (bt_model_heat_all!= null) {
            bt_model_heat_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickModel(view);
                }
            });
        }
        if (bt_model_auto!= null) {
            bt_model_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickModel(view);
                }
            });
        }
        if (bt_model_circle_inner!= null) {
            bt_model_circle_inner.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickModel(view);
                }
            });
        }
        if (bt_model_ventilate_side!= null) {
            bt_model_ventilate_side.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickModel(view);
                }
            });
        }
        if (bt_mute!= null) {
            bt_mute.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickMute();
                }
            });
        }
        if (bt_strong!= null) {
            bt_strong.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.clickStrong();
                }
            });
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullHeatControlActivity_.this.showMorePop();
                }
            });
        }
        // Called last, after every field and listener is in place, so init() can use any bound
        // view.
        init();
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite fields; absent keys leave whatever value the
        // field already held.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = ((long) extras_.getLong(PROJECT_ID_EXTRA));
            }
            if (extras_.containsKey(IMEI_EXTRA)) {
                imei = extras_.getString(IMEI_EXTRA);
            }
            if (extras_.containsKey(SUB_CODE_EXTRA)) {
                subCode = extras_.getString(SUB_CODE_EXTRA);
            }
            if (extras_.containsKey(INNER_NAME_EXTRA)) {
                innerName = extras_.getString(INNER_NAME_EXTRA);
            }
            if (extras_.containsKey(M_DEVICE_EXTRA)) {
                // The stored object is cast to InnerInfo, so a value of another type under this
                // key throws ClassCastException.
                mDevice = ((InnerInfo) extras_.getSerializable(M_DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so fields follow the new intent; keys
        // missing from it keep their old values.
        injectExtras_();
    }

    @Override
    void refreshUI() {
        // Hands super.refreshUI() to the main-thread executor with an empty id and no delay, so
        // callers on any thread can request a refresh that touches views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FullHeatControlActivity_.super.refreshUI();
            }
        }, 0L);
    }

    /**
     * Collects extras into an Intent for FullHeatControlActivity_ and remembers which fragment, if
     * any, it came from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FullHeatControlActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, FullHeatControlActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), FullHeatControlActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FullHeatControlActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: a support fragment wins and is used without options, then a platform
            // fragment with options, then an Activity context through ActivityCompat; a plain
            // Context falls back to startActivity, so the request code is dropped and no result
            // comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context, whether or not a fragment did the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key constant and returns the builder for
         * chaining, e.g. intent(ctx).imei(x).projectId(7L).
         */
        public FullHeatControlActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

        public FullHeatControlActivity_.IntentBuilder_ imei(String imei) {
            return super.extra(IMEI_EXTRA, imei);
        }

        public FullHeatControlActivity_.IntentBuilder_ subCode(String subCode) {
            return super.extra(SUB_CODE_EXTRA, subCode);
        }

        public FullHeatControlActivity_.IntentBuilder_ innerName(String innerName) {
            return super.extra(INNER_NAME_EXTRA, innerName);
        }

        public FullHeatControlActivity_.IntentBuilder_ mDevice(InnerInfo mDevice) {
            return super.extra(M_DEVICE_EXTRA, mDevice);
        }

    }

}
