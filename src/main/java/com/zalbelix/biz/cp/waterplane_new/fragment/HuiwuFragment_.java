/*
 * Binds the view for HuiwuFragment: the layout is inflated in onCreateView, and onViewCreated
 * fires onViewChanged, which finds the WebView and calls init. This happens each time a view is
 * made, so coming back to the fragment from the back stack loads the meeting page again.
 * onDestroyView drops the view references in between. builder creates instances with their
 * arguments set.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HuiwuFragment_ extends HuiwuFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_huiwu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing webviewHuiwu makes goBack return false while no view exists.
        webviewHuiwu = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means contentView_ is already set, so the lookup in onViewChanged
        // finds the WebView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webviewHuiwu = (WebView) hasViews.internalFindViewById(R.id.webview_huiwu);
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HuiwuFragment> {
        @Override
        public HuiwuFragment build() {
            // Builds the subclass rather than HuiwuFragment itself, so the binding above runs.
            HuiwuFragment_ fragment_ = new HuiwuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
