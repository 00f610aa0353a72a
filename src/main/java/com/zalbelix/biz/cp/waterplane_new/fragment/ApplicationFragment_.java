/*
 * Subclass of ApplicationFragment that inflates fragment_application, binds webviewApplication
 * from the inflated view and then calls init. In onCreate it makes its own notifier the current
 * one while it registers itself as a listener. onViewCreated then notifies that notifier, which
 * leads to onViewChanged finding the WebView by id. onDestroyView drops the view references, and
 * builder returns a builder that creates instances carrying its arguments.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplicationFragment_ extends ApplicationFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is installed around init_ and super.onCreate so that the registration
        // lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, because contentView_
        // is null at those times.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; only when it returns null is
        // fragment_application inflated.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_application, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // The WebView reference is cleared along with the view, so getTitle falls back to its
        // default string from then on.
        this.webviewApplication = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ApplicationFragment_.FragmentBuilder_ builder() {
        return new ApplicationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.webviewApplication = (WebView) hasViews.internalFindViewById(R.id.id_web_application);
        // The WebView is bound before init runs. Because this happens on every view creation, the
        // page is configured and loaded again each time the view is rebuilt.
        this.init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ApplicationFragment_.FragmentBuilder_, ApplicationFragment> {
        public FragmentBuilder_() {
        }

        @Override
        public ApplicationFragment build() {
            ApplicationFragment_ fragment_ = new ApplicationFragment_();
            // The arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
