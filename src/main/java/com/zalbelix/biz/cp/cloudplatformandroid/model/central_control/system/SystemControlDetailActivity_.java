/*
 * Wires SystemControlDetailActivity for use. onCreate reads the three extras into the parent's
 * fields and registers for view-change notice, and each setContentView then triggers
 * onViewChanged. onViewChanged looks up the header and control views, attaches the back and tip
 * click handlers, and calls init() last. IntentBuilder_ builds the launch intent with the same
 * extra keys, from a Context or either kind of Fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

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
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemControlDetailActivity_ extends SystemControlDetailActivity
        implements HasViews, OnViewChangedListener {

    public static final String SYSTEM_NAME_EXTRA = "systemName";
    public static final String SYSTEM_ID_EXTRA = "systemId";
    public static final String PROJECT_ID_EXTRA = "projectId";
    /**
     * Tells this instance when its content view is set, which leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SystemControlDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SystemControlDetailActivity_.IntentBuilder_(context);
    }

    public static SystemControlDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SystemControlDetailActivity_.IntentBuilder_(fragment);
    }

    public static SystemControlDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SystemControlDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration in init_ attaches to this instance. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which runs onViewChanged and then
        // init().
        setContentView(R.layout.activity_system_control_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // 初始化组件
        prefBase = new SDKPref_(this);
        // Extras are read before super.onCreate, so the parent's fields are set before any of its
        // setup runs.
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

    /**
     * Any view missing from the layout is left null, and click handlers are attached only to views
     * that were found. init() runs only after every field has been assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rg_lock = hasViews.internalFindViewById(R.id.rg_lock_mode);
        switch_low_standby = hasViews.internalFindViewById(R.id.switch_low);
        switch_mute = hasViews.internalFindViewById(R.id.switch_mute);
        layout_mute_ctrl = hasViews.internalFindViewById(R.id.layout_mute_ctrl);
        dragStepBar = hasViews.internalFindViewById(R.id.tiv_mute);
        view_model_lock = hasViews.internalFindViewById(R.id.view_boot_mode);
        view_low_standby = hasViews.internalFindViewById(R.id.view_low_standby);
        view_mute = hasViews.internalFindViewById(R.id.view_mute);
        View view_lowStandbyTips = hasViews.internalFindViewById(R.id.imb_low_standby);
        View view_muteTips = hasViews.internalFindViewById(R.id.imb_mute);
        if (ivBack != null) {
            ivBack.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            SystemControlDetailActivity_.this.onClickBack();
                        }
                    }
            );
        }
        if (view_lowStandbyTips != null) {
            view_lowStandbyTips.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            SystemControlDetailActivity_.this.lowStandbyTips();
                        }
                    }
            );
        }
        if (view_muteTips != null) {
            view_muteTips.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            SystemControlDetailActivity_.this.muteTips();
                        }
                    }
            );
        }
        init();
    }

    /**
     * Only keys present in the bundle overwrite a field. With no extras at all, systemId and
     * projectId stay 0 and systemName stays null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SYSTEM_NAME_EXTRA)) {
                systemName = extras_.getString(SYSTEM_NAME_EXTRA);
            }
            if (extras_.containsKey(SYSTEM_ID_EXTRA)) {
                systemId = extras_.getInt(SYSTEM_ID_EXTRA);
            }
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras so the fields follow the new intent. The screen is not redrawn here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SystemControlDetailActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SystemControlDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SystemControlDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SystemControlDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in this order: support fragment, then platform fragment, then an
         * Activity context. A context that is not an Activity falls back to a plain startActivity,
         * so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * These setters use the same keys that injectExtras_ reads and return the builder so calls
         * can be chained.
         */
        public SystemControlDetailActivity_.IntentBuilder_ systemName(String systemName) {
            return super.extra(SYSTEM_NAME_EXTRA, systemName);
        }

        public SystemControlDetailActivity_.IntentBuilder_ systemId(int systemId) {
            return super.extra(SYSTEM_ID_EXTRA, systemId);
        }

        public SystemControlDetailActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }
    }
}
