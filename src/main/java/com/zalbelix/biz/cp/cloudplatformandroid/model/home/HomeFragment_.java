/*
 * Adds Android wiring to HomeFragment. In onCreate it loads preferences and calls initInject, then
 * it builds the fragment_home view (unless the base class supplies one) and keeps it in
 * contentView_. Once the view is created, the instance notifier calls onViewChanged. That method
 * looks up the dashboard widgets inside contentView_, attaches click handlers to those present,
 * and then calls initUI. onDestroyView clears every view reference, so a later view creation binds
 * fresh widgets. Activity results are routed by request code, and vrfSubscribe is posted to the
 * main thread.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
  extends HomeFragment
  implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance. onViewCreated fires it, and it calls back onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView. It is non-null only between onCreateView and
     * onDestroyView, and all view lookups go through it.
     */
    private View contentView_;

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current static notifier is swapped for this instance's notifier so that init_
        // registers here. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = contentView_;
        // Before onCreateView, and after onDestroyView, every lookup returns null instead of
        // searching a detached view.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base onCreateView takes priority. fragment_home is inflated only when
        // the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated and after contentView_ is set, so
        // internalFindViewById can find every child during onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing contentView_ and each bound widget means the fragment holds no views between
        // onDestroyView and the next onCreateView. The next onViewCreated binds them again.
        contentView_ = null;
        tvProductName = null;
        ivArrow = null;
        llyEmpty = null;
        ivEmpty = null;
        tvEmpty = null;
        tvTemp = null;
        tvWeather = null;
        tvWind = null;
        tvHumidity = null;
        rlWeather = null;
        viewLine = null;
        tvWeatherHint = null;
        tvSetTemp = null;
        tvOnNum = null;
        tvOnPercent = null;
        tvError = null;
        tvEnergyToday = null;
        tvEnergyMouth = null;
        tvTimerToday = null;
        tvTimerNear = null;
        rl_cost = null;
        tv_power_cost = null;
        tv_ownerNum = null;
        tv_neiJiNum = null;
        tv_ownNum = null;
        tv_off_line_num = null;
        tv_run_num = null;
        rl_system = null;
        rlHome = null;
        scrollView = null;
        tv_tag_close = null;
        iv_icon5 = null;
        tv_rules_num = null;
        tv_offline_warning = null;
        view_off_warning = null;
        rl_intel_linkage = null;
        tlSmartTiming = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is used here because onCreate comes after the fragment is attached to its
        // activity.
        prefBase = new SDKPref_(getActivity());
        // This registers with the notifier that onCreate just installed. The registration must
        // happen before onViewCreated fires the notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initInject();
    }

    public static class FragmentBuilder_
      extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment> {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the id is missing from the inflated layout. Every listener
        // below is guarded by a null check.
        tvProductName = (TextView) hasViews.internalFindViewById(R.id.tv_product_name);
        ivArrow = (ImageView) hasViews.internalFindViewById(R.id.iv_arrow);
        llyEmpty = (LinearLayout) hasViews.internalFindViewById(R.id.lly_empty);
        ivEmpty = (ImageView) hasViews.internalFindViewById(R.id.iv_empty);
        tvEmpty = (TextView) hasViews.internalFindViewById(R.id.tv_empty);
        tvTemp = (TextView) hasViews.internalFindViewById(R.id.tv_temp);
        tvWeather = (TextView) hasViews.internalFindViewById(R.id.tv_weather);
        tvWind = (TextView) hasViews.internalFindViewById(R.id.tv_wind_speed);
        tvHumidity = (TextView) hasViews.internalFindViewById(R.id.tv_humidity);
        rlWeather = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_weather);
        viewLine = (View) hasViews.internalFindViewById(R.id.view_line);
        tvWeatherHint = (TextView) hasViews.internalFindViewById(R.id.tv_weather_hint);
        tvSetTemp = (TextView) hasViews.internalFindViewById(R.id.tv_set_temp);
        tvOnNum = (TextView) hasViews.internalFindViewById(R.id.tv_on_num);
        tvOnPercent = (TextView) hasViews.internalFindViewById(R.id.tv_on_percent);
        tvError = (TextView) hasViews.internalFindViewById(R.id.tv_error);
        tvEnergyToday = (TextView) hasViews.internalFindViewById(R.id.tv_energy_today);
        tvEnergyMouth = (TextView) hasViews.internalFindViewById(R.id.tv_energy_mouth);
        tvTimerToday = (TextView) hasViews.internalFindViewById(R.id.tv_timer_today);
        tvTimerNear = (TextView) hasViews.internalFindViewById(R.id.tv_timer_near);
        rl_cost = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_cost);
        tv_power_cost = (TextView) hasViews.internalFindViewById(R.id.tv_power_cost);
        tv_ownerNum = (TextView) hasViews.internalFindViewById(R.id.tv_ownerNum);
        tv_neiJiNum = (TextView) hasViews.internalFindViewById(R.id.tv_neiJiNum);
        tv_ownNum = (TextView) hasViews.internalFindViewById(R.id.tv_ownNum);
        tv_off_line_num = (TextView) hasViews.internalFindViewById(R.id.tv_off_line_num);
        tv_run_num = (TextView) hasViews.internalFindViewById(R.id.tv_run_num);
        rl_system = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_system);
        rlHome = (LinearLayout) hasViews.internalFindViewById(R.id.rl_home);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.home_scroll);
        tv_tag_close = (TextView) hasViews.internalFindViewById(R.id.tv_tag_close);
        iv_icon5 = (ImageView) hasViews.internalFindViewById(R.id.iv_icon5);
        tv_rules_num = (TextView) hasViews.internalFindViewById(R.id.tv_set_rules);
        tv_offline_warning = (TextView) hasViews.internalFindViewById(R.id.tv_warning_desc);
        view_off_warning = (View) hasViews.internalFindViewById(R.id.view_off_warning);
        rl_intel_linkage = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_intel_linkage);
        tlSmartTiming = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_smart_timing);
        // These four views are only needed to attach click handlers, so they are local variables
        // rather than fields.
        View view_img_warning_close = hasViews.internalFindViewById(R.id.img_warning_close);
        View view_rl_monitor = hasViews.internalFindViewById(R.id.rl_monitor);
        View view_rl_energy_report = hasViews.internalFindViewById(R.id.rl_energy_report);
        View view_rl_control = hasViews.internalFindViewById(R.id.rl_control);
        // The closeWarningTip handler is attached only if the close image exists. Every later
        // block follows the same guard.
        if (view_img_warning_close!= null) {
            view_img_warning_close.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.closeWarningTip();
                }

            });
        }
        if (tlSmartTiming!= null) {
            tlSmartTiming.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.openSmartTiming();
                }

            });
        }
        if (view_rl_monitor!= null) {
            view_rl_monitor.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.openMonitor();
                }

            });
        }
        if (view_rl_energy_report!= null) {
            view_rl_energy_report.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.openEnergyReport();
                }

            });
        }
        if (view_rl_control!= null) {
            view_rl_control.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.openCentralControl();
                }

            });
        }
        if (rl_intel_linkage!= null) {
            rl_intel_linkage.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.openLinkAge();
                }

            });
        }
        if (rl_cost!= null) {
            rl_cost.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // rlCost receives the clicked view. The other handlers take no argument.
                    HomeFragment_.this.rlCost(view);
                }

            });
        }
        if (rl_system!= null) {
            rl_system.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.rlSystem();
                }

            });
        }
        if (tvProductName!= null) {
            // The product name and the arrow both call showProjectPop, so a tap on either opens
            // the same popup.
            tvProductName.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.showProjectPop();
                }

            });
        }
        if (ivArrow!= null) {
            ivArrow.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.showProjectPop();
                }

            });
        }
        if (tvWeatherHint!= null) {
            tvWeatherHint.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.getWeatherClick();
                }

            });
        }
        // initUI runs only after every field is bound and every listener is attached. It runs
        // again whenever a new view is created.
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first. Request code 255 passes the result intent to changeProject,
        // and 238 passes only the result code to closePage. Any other code is handled only by the
        // superclass.
        switch (requestCode) {
            case  255 :
                changeProject(data);
                break;
            case  238 :
                closePage(resultCode);
                break;
        }
    }

    @Override
    void vrfSubscribe(final String clientId, final String resourceUrl) {
        // The base vrfSubscribe is posted to the main thread with zero delay. The caller returns
        // before the subscription code runs.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeFragment_.super.vrfSubscribe(clientId, resourceUrl);
            }

        }, 0L);
    }

}
