/*
 * Extends FaultWarningFragment with the view binding and argument injection its annotations
 * describe. onCreate registers this instance with its own OnViewChangedNotifier and copies the
 * deviceId argument. onViewCreated then fires that notifier, and its onViewChanged finds the
 * annotated views, attaches the click handlers and calls init. onDestroyView clears the view
 * references, and FragmentBuilder_ creates instances that carry the deviceId argument.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class FaultWarningFragment_ extends FaultWarningFragment implements HasViews, OnViewChangedListener {
    public static final String DEVICE_ID_ARG = "deviceId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener records
        // this fragment in its own notifier; the previous one is restored afterwards. Arguments
        // are injected before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which makes onViewChanged skip
        // listeners for views it cannot find.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_faultwarning when the superclass supplies no view,
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_faultwarning, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references makes callbacks that arrive later, such as onRefreshComplete or
        // the list update, see null instead of a detached view.
        contentView_ = null;
        ptrFrame = null;
        listViewDefault = null;
        tvFaultNotice = null;
        idWbWebview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so onViewChanged can look views up. This is where init, and
        // with it the first request, starts.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ptrFrame = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
        listViewDefault = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.listview_default));
        tvFaultNotice = ((TextView) hasViews.internalFindViewById(R.id.textview_fault_notice));
        idWbWebview = ((WebView) hasViews.internalFindViewById(R.id.id_wb_webview));
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_imageview_refresh = hasViews.internalFindViewById(R.id.imageview_refresh);
        View view_button21 = hasViews.internalFindViewById(R.id.button21);
        View view_button22 = hasViews.internalFindViewById(R.id.button22);
        View view_button23 = hasViews.internalFindViewById(R.id.button23);
        // Each listener is attached only if the layout contains that view.
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaultWarningFragment_.this.back();
                }
            });
        }
        if (view_imageview_refresh != null) {
            view_imageview_refresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaultWarningFragment_.this.reLoad();
                }
            });
        }
        if (view_button21 != null) {
            view_button21.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaultWarningFragment_.this.onClickFault();
                }
            });
        }
        if (view_button22 != null) {
            view_button22.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaultWarningFragment_.this.onClickWarning();
                }
            });
        }
        if (view_button23 != null) {
            view_button23.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaultWarningFragment_.this.onClickWeibao();
                }
            });
        }
        // init runs last, after every view field is set, because initViews dereferences them.
        init();
    }

    /**
     * Only a present "deviceId" key overwrites the field, and initData later replaces it with the
     * stored preference value.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(DEVICE_ID_ARG)) {
                deviceId = args.getString(DEVICE_ID_ARG);
            }
        }
    }

    /**
     * Builds a FaultWarningFragment_ with the accumulated arguments. deviceId stores its value
     * under DEVICE_ID_ARG, which injectFragmentArguments_ reads back during onCreate.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FaultWarningFragment> {

        @Override
        public FaultWarningFragment build() {
            FaultWarningFragment_ fragment_ = new FaultWarningFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FaultWarningFragment_.FragmentBuilder_ deviceId(String deviceId) {
            args.putString(DEVICE_ID_ARG, deviceId);
            return this;
        }

    }

}
