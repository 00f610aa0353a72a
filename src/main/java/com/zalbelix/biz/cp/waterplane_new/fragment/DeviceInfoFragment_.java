/*
 * Subclass of DeviceInfoFragment that reads the deviceId argument, inflates fragment_deviceinfo,
 * binds the image and ten text views, attaches the refresh and back click handlers, and then calls
 * init(). Arguments are copied during onCreate, while the notifier swap makes init_ register this
 * instance as listener. The view binding and init() run from onViewCreated, once the content view
 * exists. onDestroyView clears the stored view and all bound fields. FragmentBuilder_ creates this
 * subclass and stores the device id under the same key that the injection reads.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceInfoFragment_
    extends DeviceInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's deviceId setter and injectFragmentArguments_.
     */
    public static final String DEVICE_ID_ARG = "deviceId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns null when no content view is held, that is before onCreateView or after
     * onDestroyView.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment with its own notifier; the previous notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_deviceinfo only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_deviceinfo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; a network reply arriving later finds getView null
        // in initViews and draws nothing.
        contentView_ = null;
        imageviewDev = null;
        textviewDevicename = null;
        textviewDeviceType = null;
        textviewDeviceVersion = null;
        textviewLinecode = null;
        textviewImu = null;
        textviewCreateDate = null;
        textviewMingyiCold = null;
        textviewMingyiPower = null;
        textviewMaxPower = null;
        textviewMaxElec = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs during onCreate, before the parent's onCreate, so deviceId holds the argument from
        // then until init() replaces it with the stored preference.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only now, after onCreateView has stored contentView_, so the lookups
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageviewDev = ((ImageView) hasViews.internalFindViewById(R.id.imageview_dev));
        textviewDevicename = ((TextView) hasViews.internalFindViewById(R.id.textview_devicename));
        textviewDeviceType = ((TextView) hasViews.internalFindViewById(R.id.textview_device_type));
        textviewDeviceVersion = ((TextView) hasViews.internalFindViewById(R.id.textview_device_version));
        textviewLinecode = ((TextView) hasViews.internalFindViewById(R.id.textview_linecode));
        textviewImu = ((TextView) hasViews.internalFindViewById(R.id.textview_imu));
        textviewCreateDate = ((TextView) hasViews.internalFindViewById(R.id.textview_create_date));
        textviewMingyiCold = ((TextView) hasViews.internalFindViewById(R.id.textview_mingyi_cold));
        textviewMingyiPower = ((TextView) hasViews.internalFindViewById(R.id.textview_mingyi_power));
        textviewMaxPower = ((TextView) hasViews.internalFindViewById(R.id.textview_max_power));
        textviewMaxElec = ((TextView) hasViews.internalFindViewById(R.id.textview_max_elec));
        // The click targets are looked up but not kept in fields; a missing id just leaves that
        // handler unset.
        View view_imageview_refresh = hasViews.internalFindViewById(R.id.imageview_refresh);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_imageview_refresh != null) {
            view_imageview_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceInfoFragment_.this.reLoad();
                }

            }
            );
        }
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceInfoFragment_.this.back();
                }

            }
            );
        }
        // init() runs last so that every field is bound before requestOptions is built and the
        // first load starts.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or without the key, deviceId keeps its previous value.
        if (args!= null) {
            if (args.containsKey(DeviceInfoFragment_.DEVICE_ID_ARG)) {
                deviceId = args.getString(DeviceInfoFragment_.DEVICE_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DeviceInfoFragment>
    {


        @Override
        public DeviceInfoFragment build() {
            DeviceInfoFragment_ fragment_ = new DeviceInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls chain, e.g. builder().deviceId(id).build().
         */
        public FragmentBuilder_ deviceId(String deviceId) {
            args.putString(DeviceInfoFragment_.DEVICE_ID_ARG, deviceId);
            return this;
        }
    }

}
