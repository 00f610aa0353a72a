/*
 * Subclass of DeviceInfoFragment that inflates its layout, binds the annotated text views, and
 * calls initUI once they are bound. The notifier is made current during onCreate so the fragment
 * registers as its listener. onViewCreated then fires onViewChanged, which finds each view inside
 * contentView_. onDestroyView clears the view and every bound field, so setUI skips updates while
 * there is no view. Instances are made through builder().
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceInfoFragment_
        extends DeviceInfoFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null, which leaves the fields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply the view. Otherwise the layout is inflated here without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pump_device_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing tvMode makes setUI skip while the fragment has no view. The next onViewCreated
        // rebinds the fields and redraws from the subInfo that was kept.
        contentView_ = null;
        tvMode = null;
        tvSystemNum = null;
        tvCop = null;
        tvOutput = null;
        tvRunning = null;
        tvWorkload = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeviceInfoFragment_.FragmentBuilder_ builder() {
        return new DeviceInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvMode = ((TextView) hasViews.internalFindViewById(R.id.tv_mode));
        tvSystemNum = ((TextView) hasViews.internalFindViewById(R.id.tv_system_num));
        tvCop = ((TextView) hasViews.internalFindViewById(R.id.tv_cop));
        tvOutput = ((TextView) hasViews.internalFindViewById(R.id.tv_output));
        tvRunning = ((TextView) hasViews.internalFindViewById(R.id.tv_running));
        tvWorkload = ((TextView) hasViews.internalFindViewById(R.id.tv_workload));
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DeviceInfoFragment_.FragmentBuilder_, DeviceInfoFragment>
    {


        @Override
        public DeviceInfoFragment build() {
            DeviceInfoFragment_ fragment_ = new DeviceInfoFragment_();
            // Whatever arguments the builder collected become the fragment's arguments bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
