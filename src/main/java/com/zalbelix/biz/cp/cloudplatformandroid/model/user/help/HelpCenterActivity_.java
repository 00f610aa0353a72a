/*
 * Extends HelpCenterActivity to bind the header views and the recycler view by id, wire the back
 * button, and provide intent builders for starting the screen. onCreate puts its own
 * OnViewChangedNotifier in place while init_ registers the activity as a listener, then restores
 * the previous notifier. Each setContentView call then fires onViewChanged, which fills the view
 * fields and afterwards calls init(). Callers start the screen through intent(...) with a Context,
 * a platform Fragment or an AndroidX Fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.help;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpCenterActivity_ extends HelpCenterActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ go to this activity's own notifier; the
        // previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase exists and the listener is registered before the
        // base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so the view fields stay null until this call
        // returns.
        setContentView(R.layout.activity_user_help);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier find views through the activity's own findViewById.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds every view field and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HelpCenterActivity_.IntentBuilder_ intent(Context context) {
        return new HelpCenterActivity_.IntentBuilder_(context);
    }

    public static HelpCenterActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HelpCenterActivity_.IntentBuilder_(supportFragment);
    }

    public static HelpCenterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HelpCenterActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; only ivBack is checked before it
        // is used.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view_help);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpCenterActivity_.this.onClickBack();
                }
            });
        }

        // Called only after every field above is assigned, so init() can use recyclerView and the
        // header views.
        this.init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HelpCenterActivity_.IntentBuilder_> {

        /**
         * The constructor that was used sets at most one of these, and startForResult chooses how
         * to launch from them.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpCenterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), HelpCenterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpCenterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!=null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_!=null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
