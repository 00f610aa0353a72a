/*
 * Adds the view binding and setup that AndroidAnnotations expects to InnerCardFragment. onCreate
 * makes this fragment's notifier current while init_ creates the preferences object, registers the
 * fragment as a view listener and runs initQuery. onViewCreated then fires that notifier, so
 * onViewChanged binds the device list and refresh layout and calls initUI. The builder's build()
 * creates this subclass with the builder's arguments.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InnerCardFragment_
    extends InnerCardFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on
        // onViewChangedNotifier_; the earlier notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before any view exists, so initQuery cannot rely on rvDevice or srlContent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout_centeral_card layout is inflated only when the parent class supplies no view.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_centeral_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be released. onViewChanged binds
        // them again when a new view is created.
        contentView_ = null;
        rvDevice = null;
        srlContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initQuery();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InnerCardFragment_.FragmentBuilder_ builder() {
        return new InnerCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 238 is routed to refreshInnerInfo. Other codes reach only the parent
            // class.
            case  238:
                this.refreshInnerInfo(resultCode, data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InnerCardFragment_.FragmentBuilder_, InnerCardFragment>
    {


        @Override
        public InnerCardFragment build() {
            InnerCardFragment_ fragment_ = new InnerCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
