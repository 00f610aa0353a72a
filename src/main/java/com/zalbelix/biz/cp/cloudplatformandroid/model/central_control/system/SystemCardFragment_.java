/*
 * Subclass that connects the annotated hooks of SystemCardFragment to the fragment lifecycle.
 * During onCreate it runs initQuery. Once the view exists, it binds rvDevice and srlContent and
 * then calls initUI. It routes activity results that carry NUM_SYSTEM_CONTROL to
 * refreshSystemInfo, and it clears the view references in onDestroyView.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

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

public final class SystemCardFragment_
    extends SystemCardFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static SystemCardFragment_.FragmentBuilder_ builder() {
        return new SystemCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only for the length of init_, so that the
        // registration lands on it; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored the content view, and again after
        // onDestroyView clears it.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_system_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected; a new one is bound
        // on the next onViewCreated.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so views are looked up only after the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before initUI, which uses both of them straight away.
        rvDevice = hasViews.internalFindViewById(R.id.rv_device);
        srlContent = hasViews.internalFindViewById(R.id.srl_content);
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only NUM_SYSTEM_CONTROL results reach refreshSystemInfo; any other code is ignored.
        switch (requestCode) {
            case(NUM_SYSTEM_CONTROL) :
                refreshSystemInfo(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SystemCardFragment_.FragmentBuilder_, SystemCardFragment>
    {


        @Override
        public SystemCardFragment build() {
            // The builder's arguments are set on the new fragment before it is returned.
            SystemCardFragment_ fragment_ = new SystemCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
