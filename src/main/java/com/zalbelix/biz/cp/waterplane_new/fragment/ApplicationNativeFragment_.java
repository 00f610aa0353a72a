/*
 * Subclass of ApplicationNativeFragment that inflates fragment_application_native, binds the
 * refresh layout and the list, wires the btn_diaocha click, and then calls init. onCreate creates
 * prefBase from SDKPref_ and registers this instance on its own notifier while that notifier is
 * the current one. onViewCreated then triggers onViewChanged, which looks up the views by id.
 * onDestroyView clears the view references, and builder returns a builder that creates instances
 * carrying its arguments.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplicationNativeFragment_ extends ApplicationNativeFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is made current during init_ and super.onCreate so that the listener
        // registration lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; fragment_application_native is
        // inflated only when it returns null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_application_native, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // Clearing these fields makes late Volley responses find swipeRefreshLayout null, so
        // loadList's listeners return early.
        this.swipeRefreshLayout = null;
        this.rvActivityList = null;
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is assigned with the activity as context before super.onCreate runs.
        this.prefBase = new SDKPref_(this.getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ApplicationNativeFragment_.FragmentBuilder_ builder() {
        return new ApplicationNativeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout);
        this.rvActivityList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_activitylist);
        View view_btn_diaocha = hasViews.internalFindViewById(R.id.btn_diaocha);
        // The click listener is attached only when the layout contains btn_diaocha.
        if (view_btn_diaocha != null) {
            view_btn_diaocha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApplicationNativeFragment_.this.onClickDiaocha();
                }
            });
        }
        // init runs after all views are bound, so swipeRefreshLayout and rvActivityList are set
        // when loadList starts. Each rebuilt view runs init again and sends a new request.
        this.init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ApplicationNativeFragment_.FragmentBuilder_, ApplicationNativeFragment> {
        public FragmentBuilder_() {
        }

        @Override
        public ApplicationNativeFragment build() {
            ApplicationNativeFragment_ fragment_ = new ApplicationNativeFragment_();
            // The builder's arguments are set on the new instance before it is returned.
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
