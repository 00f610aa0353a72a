/*
 * Concrete fragment that carries out HeatPumpFragment's annotations. It sets prefBase, inflates
 * fragment_heat_pump when the base returns no view, and binds each @ViewById field. It then wires
 * the retry, title and arrow clicks and calls initUI. Binding happens in onViewCreated through the
 * notifier registered during onCreate, and onDestroyView nulls the views again. Request code 0xee
 * is routed to closePage, and instances come from builder().
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeatPumpFragment_ extends HeatPumpFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in so the registration in init_ lands on this fragment's
        // own notifier, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup gives null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; otherwise the layout is inflated without attaching,
        // since the fragment's container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_heat_pump, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling each view stops the fragment from holding a destroyed view tree until a new one
        // is created.
        contentView_ = null;
        rvSystemList = null;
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
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is set before super.onCreate; the system-click listener reads the phone number
        // from it.
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only from here on, so binding and initUI are triggered now, not in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvSystemList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_system_list));
        tvProductName = ((TextView) hasViews.internalFindViewById(R.id.tv_product_name));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        llyEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_empty));
        ivEmpty = ((ImageView) hasViews.internalFindViewById(R.id.iv_empty));
        tvEmpty = ((TextView) hasViews.internalFindViewById(R.id.tv_empty));
        tvTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_temp));
        tvWeather = ((TextView) hasViews.internalFindViewById(R.id.tv_weather));
        tvWind = ((TextView) hasViews.internalFindViewById(R.id.tv_wind_speed));
        tvHumidity = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity));
        rlWeather = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_weather));
        viewLine = hasViews.internalFindViewById(R.id.view_line);
        tvWeatherHint = ((TextView) hasViews.internalFindViewById(R.id.tv_weather_hint));
        // The null checks skip listeners when the layout lacks that id; both the title and the
        // arrow open the same popup.
        if (tvWeatherHint != null) {
            tvWeatherHint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HeatPumpFragment_.this.resetWeather();
                }

            }
            );
        }
        if (tvProductName != null) {
            tvProductName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HeatPumpFragment_.this.showProjectPop();
                }

            }
            );
        }
        if (ivArrow != null) {
            ivArrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HeatPumpFragment_.this.showProjectPop();
                }

            }
            );
        }
        // initUI runs last because it uses ivEmpty, tvEmpty and rvSystemList, which are only set
        // above.
        initUI();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HeatPumpFragment>
    {


        @Override
        public HeatPumpFragment build() {
            // The builder returns this subclass, not HeatPumpFragment, so the bindings above
            // apply, and it carries any arguments set on the builder.
            HeatPumpFragment_ fragment_ = new HeatPumpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xee equals NUM_CLOSE_PAGE; any other request code only reaches the superclass.
        if (requestCode == 0xee) {
            this.closePage(resultCode, data);
        }
    }

}
