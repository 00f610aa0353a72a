/*
 * Extends HelpTypeActivity to read the page extra, bind the header views and mainView by id, wire
 * the back button and provide intent builders. Extras are injected inside init_, before
 * super.onCreate, so page is already known when the base class asks for title(). setContentView
 * then fires onViewChanged, which binds the views and calls init(). The builder's page method
 * writes the same key that injectExtras_ reads, and that is how HelpCenterActivity passes the
 * chosen topic.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.help;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class HelpTypeActivity_ extends HelpTypeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * This single key is used by both the builder and injectExtras_. If it changed on only one
     * side, page would stay 0 and the fallback page would show.
     */
    public static final String PAGE_EXTRA = "page";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ go to this activity's notifier; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Its last step injects extras, so page is set before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, which binds mainView before init() runs.
        setContentView(R.layout.activity_help_type);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static HelpTypeActivity_.IntentBuilder_ intent(Context context) {
        return new HelpTypeActivity_.IntentBuilder_(context);
    }

    public static HelpTypeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HelpTypeActivity_.IntentBuilder_(supportFragment);
    }

    public static HelpTypeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HelpTypeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        // A layout without view_main leaves mainView null, and initUI adds the topic view to it.
        mainView = hasViews.internalFindViewById(R.id.view_main);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpTypeActivity_.this.onClickBack();
                }
            });
        }

        // Called only after all fields are assigned, so init() can use mainView and the header
        // views.
        this.init();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves page unchanged, so a launch without the extra keeps 0 and
        // shows the 帮助 fallback.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!=null) {
            if (extras_.containsKey(PAGE_EXTRA)) {
                page = (extras_.getInt(PAGE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps page in step with any later intent; this method does not rebuild views that
        // already exist.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HelpTypeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HelpTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpTypeActivity_.class);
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

        /**
         * For example, page(5) stores 5 under "page", and the opened screen shows the 智能定时 title
         * and view_help_timing.
         */
        public HelpTypeActivity_.IntentBuilder_ page(int page) {
            return super.extra(PAGE_EXTRA, page);
        }
    }
}
