/*
 * Wires MultiFaultFragment into the fragment lifecycle in the same way as the control fragment.
 * onCreate injects the deviceId argument and MultiDeviceManager before the parent's onCreate.
 * onCreateView falls back to inflating fragment_fault_multi. onViewCreated fires the notifier, and
 * onViewChanged binds the list, refresh frame and badge, attaches the back, refresh, fault and
 * warning handlers, and calls init(), so initViews and initData run with every view in place.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager_;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class MultiFaultFragment_
    extends MultiFaultFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public final static String DEVICE_ID_ARG = "deviceId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is saved and restored after onCreate so only this fragment's
        // registration goes into onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_ so deviceId and multiDeviceManager are already set for the parent's
        // onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which makes onViewChanged skip the listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fault_multi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After these nulls, the parent's checks in onDataChanged and onRefreshComplete make a
        // load that finishes later do nothing.
        id_fault_num = null;
        ptrFrame = null;
        listViewDefault = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        multiDeviceManager = MultiDeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MultiFaultFragment_.FragmentBuilder_ builder() {
        return new MultiFaultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list and refresh frame must be bound before init() at the end, because initViews
        // uses them straight away.
        ptrFrame = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
        listViewDefault = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.listview_default));
        id_fault_num = ((TextView) hasViews.internalFindViewById(R.id.id_fault_num));
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_refresh = hasViews.internalFindViewById(R.id.imageview_refresh);
        // button21 maps to onClickFault and button22 to onClickWarning.
        View view_btn_fault = hasViews.internalFindViewById(R.id.button21);
        View view_btn_warning = hasViews.internalFindViewById(R.id.button22);
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiFaultFragment_.this.back();
                }

            });;
        }
        if (view_refresh!= null) {
            view_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiFaultFragment_.this.reLoad();
                }

            });;
        }
        if (view_btn_fault!= null) {
            view_btn_fault.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiFaultFragment_.this.onClickFault();
                }

            });;
        }
        if (view_btn_warning!= null) {
            view_btn_warning.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiFaultFragment_.this.onClickWarning();
                }

            });;
        }
        // Called after all fields and handlers are set, so initData can fill the badge and start
        // the first load.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // An absent argument leaves deviceId as it was instead of setting it to null.
            if (args_.containsKey(DEVICE_ID_ARG)) {
                deviceId = args_.getString(DEVICE_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <MultiFaultFragment_.FragmentBuilder_, MultiFaultFragment>
    {


        @Override
        public MultiFaultFragment build() {
            // Returns the subclass so the lifecycle wiring applies, with the builder's args
            // attached.
            MultiFaultFragment_ fragment_ = new MultiFaultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MultiFaultFragment_.FragmentBuilder_ deviceId(String deviceId) {
            args.putString(DEVICE_ID_ARG, deviceId);
            return this;
        }

    }

}
