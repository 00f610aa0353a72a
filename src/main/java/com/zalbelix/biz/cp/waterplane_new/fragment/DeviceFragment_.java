/*
 * Subclass of DeviceFragment that supplies its content view, binds its view fields and injects
 * multiBean before handing control to init(). onCreate swaps in this instance's notifier around
 * super.onCreate, so the registration in init_ attaches to it. onCreateView inflates
 * fragment_device when the parent returns no view. onViewCreated then fires onViewChanged, which
 * looks up each view by id in the stored content view and calls init(). onDestroyView clears the
 * stored view and all four bound fields, so no destroyed view is kept.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiFloorBean_;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceFragment_
    extends DeviceFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns null before onCreateView stores a view or after onDestroyView clears it; otherwise
     * searches the stored view, and the unchecked cast to T means a wrong view type fails at the
     * cast in onViewChanged.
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
        // Swapping in this fragment's notifier first makes registerOnViewChangedListener in init_
        // register with it; restoring the previous notifier afterwards limits the swap to this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null, and it is not attached because the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ptrFrame = null;
        recyclerViewDevice = null;
        ivBack = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled before super.onCreate runs, so the parent's onCreate can already read multiBean.
        multiBean = MultiFloorBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so the fields bound in onViewChanged are still
        // null during that call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id; init() runs only after all four
        // fields are assigned.
        ptrFrame = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
        recyclerViewDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_device));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DeviceFragment>
    {


        /**
         * Creates the subclass rather than DeviceFragment, so the binding above takes place; args
         * is the bundle collected by the base builder.
         */
        @Override
        public DeviceFragment build() {
            DeviceFragment_ fragment_ = new DeviceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
