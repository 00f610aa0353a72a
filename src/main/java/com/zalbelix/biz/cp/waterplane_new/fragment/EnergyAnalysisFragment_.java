/*
 * Subclass of EnergyAnalysisFragment that supplies its view wiring. onCreate registers this object
 * on a private OnViewChangedNotifier and copies the deviceId argument into the parent's field.
 * onCreateView inflates fragment_energyanalysis when the parent returns no view, and onViewCreated
 * fires the notifier so onViewChanged looks up each widget field, attaches the click handlers and
 * then calls the parent's init(). onDestroyView nulls the view and every widget field, and
 * FragmentBuilder_ creates an instance with its deviceId argument already set.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.utils.mpchart.MyLineChart;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyAnalysisFragment_ extends EnergyAnalysisFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle key for the device id; injectFragmentArguments_ and the builder use the same text as
     * a literal, so changing the key here alone does not change them.
     */
    public final static String DEVICE_ID_ARG = "deviceId";
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and
     * internalFindViewById returns null in both states.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in around init_ so the registration inside it lands on
        // this fragment's own notifier; the previous notifier is restored after super.onCreate so
        // later registrations go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the caller expects a different widget type than the view
        // really is, a ClassCastException appears at the caller's assignment.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when the parent returns null, with
        // attachToRoot false because the framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_energyanalysis, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every reference lets the old view hierarchy be freed while the fragment
        // instance itself lives on; onViewChanged fills them again on the next view creation.
        contentView_ = null;
        textviewTitle = null;
        textviewDateTime = null;
        lineChart = null;
        textviewSumPower = null;
        textviewSumCold = null;
        textviewSumNplv = null;
        textViewEngPower = null;
        textViewEngCold = null;
        textViewEngCop = null;
        powerKw = null;
        coldKw = null;
    }

    /**
     * Runs before super.onCreate, so deviceId is already set when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super.onViewCreated; it triggers onViewChanged, which binds the widgets
        // and calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EnergyAnalysisFragment_.FragmentBuilder_ builder() {
        return new EnergyAnalysisFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title id comes from a library R class, not the app's; each lookup yields null when
        // its id is absent from the layout.
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        textviewDateTime = ((TextView) hasViews.internalFindViewById(R.id.textview_date_time));
        lineChart = ((MyLineChart) hasViews.internalFindViewById(R.id.linechart_analysis));
        textviewSumPower = ((TextView) hasViews.internalFindViewById(R.id.textview_sum_power));
        textviewSumCold = ((TextView) hasViews.internalFindViewById(R.id.textview_sum_cold));
        textviewSumNplv = ((TextView) hasViews.internalFindViewById(R.id.textview_sum_nplv));
        textViewEngPower = ((TextView) hasViews.internalFindViewById(R.id.textview_eng_power));
        textViewEngCold = ((TextView) hasViews.internalFindViewById(R.id.textview_eng_cold));
        textViewEngCop = ((TextView) hasViews.internalFindViewById(R.id.textview_eng_cop));
        powerKw = ((TextView) hasViews.internalFindViewById(R.id.power_kw));
        coldKw = ((TextView) hasViews.internalFindViewById(R.id.cold_kw));
        {
            View imageviewRefresh = hasViews.internalFindViewById(R.id.imageview_refresh);
            View leftIcon = hasViews.internalFindViewById(R.id.left_icon);
            View buttonDay = hasViews.internalFindViewById(R.id.button_day);
            View buttonWeek = hasViews.internalFindViewById(R.id.button_week);
            View buttonMonth = hasViews.internalFindViewById(R.id.button_month);
            // A listener is attached only when its view exists, so a layout without that view gets
            // no handler and no error.
            if (imageviewRefresh!= null) {
                imageviewRefresh.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyAnalysisFragment_.this.reLoad();
                    }

                });
            }
            if (leftIcon!= null) {
                leftIcon.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyAnalysisFragment_.this.back();
                    }

                });
            }
            if (buttonDay!= null) {
                buttonDay.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyAnalysisFragment_.this.onClickDay();
                    }

                });
            }
            if (buttonWeek!= null) {
                buttonWeek.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyAnalysisFragment_.this.onClickWeek();
                    }

                });
            }
            if (buttonMonth!= null) {
                buttonMonth.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyAnalysisFragment_.this.onClickMonth();
                    }

                });
            }
        }
        // init() runs last, after all fields and listeners are set, so it can use them; it runs
        // again each time the view is recreated.
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no deviceId key, deviceId keeps the value the parent already
        // holds.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("deviceId")) {
                deviceId = args.getString("deviceId");
            }
        }
    }

    /**
     * Usage: builder().deviceId(id).build() stores the id in args, build() attaches args to a new
     * instance, and onCreate later reads it back.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<EnergyAnalysisFragment_.FragmentBuilder_, EnergyAnalysisFragment>
    {


        @Override
        public EnergyAnalysisFragment build() {
            // Returns this subclass typed as the parent, so the view wiring above is active on the
            // built fragment.
            EnergyAnalysisFragment_ fragment_ = new EnergyAnalysisFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EnergyAnalysisFragment_.FragmentBuilder_ deviceId(String deviceId) {
            args.putString("deviceId", deviceId);
            return this;
        }

    }

}
