/*
 * Subclass of ScoreActivity that binds its views, click handlers and intent extra, and builds
 * intents that open it. onCreate() installs this instance's notifier, registers the activity as
 * its listener and reads the extras before super.onCreate(). It then restores the previous
 * notifier and sets the layout. Every setContentView overload fires the notifier, which calls
 * onViewChanged(). That method looks up each view field, attaches the submit and back click
 * listeners, and only then calls init(), so init() always runs with the views bound and innerCode
 * already read.
 */
package com.zalbelix.biz.cp.waterplane_new.module.score;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ViewStar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreActivity_
        extends ScoreActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Same key that IntentBuilder_.innerCode() writes, so the builder and injectExtras_() agree.
     */
    public static final String INNER_CODE_EXTRA = "innerCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replaced notifier is returned and put back after super.onCreate(), so the listener
        // registered in init_() goes to this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate(), so the views are bound only once base setup is done and
        // innerCode is already injected.
        setContentView(R.layout.activity_score);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * A later call to any of these overloads binds the fields again and runs init() again for the
     * new content.
     */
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

    public static ScoreActivity_.IntentBuilder_ intent(Context context) {
        return new ScoreActivity_.IntentBuilder_(context);
    }

    public static ScoreActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ScoreActivity_.IntentBuilder_(fragment);
    }

    public static ScoreActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ScoreActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; an id missing from the layout leaves that field
        // null.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        starBarSum = (ViewStar) hasViews.internalFindViewById(R.id.starBar_sum);
        starBarUse = (ViewStar) hasViews.internalFindViewById(R.id.starBar_use);
        starBarInstallation = (ViewStar) hasViews.internalFindViewById(R.id.starBar_installation);
        starBarService = (ViewStar) hasViews.internalFindViewById(R.id.starBar_service);
        btnSubmit = (Button) hasViews.internalFindViewById(R.id.btn_submit);
        tvScoreSum = (TextView) hasViews.internalFindViewById(R.id.tv_score_sum);
        tvScoreUse = (TextView) hasViews.internalFindViewById(R.id.tv_score_use);
        tvScoreInstall = (TextView) hasViews.internalFindViewById(R.id.tv_score_install);
        tvScoreService = (TextView) hasViews.internalFindViewById(R.id.tv_score_service);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(io.rong.imkit.R.id.layout_head);
        View view_iv_head_back = hasViews.internalFindViewById(R.id.iv_head_back);
        // Listeners are attached only to views found in the current content, so a layout without
        // them does not throw here.
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScoreActivity_.this.submit();
                }
            });
        }
        if (view_iv_head_back != null) {
            view_iv_head_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScoreActivity_.this.back();
                }
            });
        }
        // Called last so that init() sees every field already assigned.
        init();
    }

    /**
     * With no extras bundle or no innerCode key, the field keeps its current value (null on first
     * creation).
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INNER_CODE_EXTRA)) {
                innerCode = extras_.getString(INNER_CODE_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent re-reads the extra, so innerCode follows the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ScoreActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields, which decides how
         * startForResult() launches the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the launch context.
            super(fragment.getActivity(), ScoreActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScoreActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is support fragment, then framework fragment, then an Activity context, so
         * a result is sent back to the fragment when one was given.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can't receive a result, so the
                        // requestCode is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the device code under the same key that injectExtras_() reads.
         */
        public ScoreActivity_.IntentBuilder_ innerCode(String innerCode) {
            return super.extra("innerCode", innerCode);
        }

    }

}
