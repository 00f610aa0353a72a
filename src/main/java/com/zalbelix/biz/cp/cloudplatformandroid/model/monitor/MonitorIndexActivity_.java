/*
 * Subclass of MonitorIndexActivity that reads projectId from the launching intent, binds the
 * header and list views, wires the back button, and offers a fluent builder for launching it.
 * onCreate makes this instance's notifier current and runs init_, which sets preferences,
 * registers the listener and reads the extras. It then calls the parent onCreate, restores the
 * previous notifier and sets the layout. Setting the layout fires onViewChanged, which binds the
 * views and then calls init, so projectId is already in place when init runs.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonitorIndexActivity_ extends MonitorIndexActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key. injectExtras_ and the builder's projectId setter use the same literal string.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the activity. The previous
        // notifier is put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout after the parent onCreate. Through the override below, this triggers
        // onViewChanged.
        setContentView(R.layout.activity_monitor_index);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Set before the parent onCreate runs, so prefBase is already available there.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any later setContentView rebinds the views and runs init
        // again.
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

    public static MonitorIndexActivity_.IntentBuilder_ intent(Context context) {
        return new MonitorIndexActivity_.IntentBuilder_(context);
    }

    public static MonitorIndexActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MonitorIndexActivity_.IntentBuilder_(fragment);
    }

    public static MonitorIndexActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MonitorIndexActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // The list, refresh layout and reset-time text are bound here. findViewById gives null for
        // an id missing from the layout.
        rvMonitor = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_monitor_list));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        tvRestTime = ((TextView) hasViews.internalFindViewById(R.id.tv_reset_time));
        // Only the back button gets a listener here; the list and header taps are wired by the
        // parent.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MonitorIndexActivity_.this.onClickBack();
                }

            });
        }
        // Runs last, once every view field is bound.
        init();
    }

    private void injectExtras_() {
        // With no extras, or no projectId key, projectId keeps its current value rather than being
        // set to 0 by getLong.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("projectId")) {
                projectId = extras_.getLong("projectId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates projectId only; nothing reloads the page here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MonitorIndexActivity_.IntentBuilder_> {

        private Fragment fragment;
        /**
         * At most one fragment field is set, by whichever constructor was used.
         */
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MonitorIndexActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MonitorIndexActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MonitorIndexActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * A non-Activity context gets a plain startActivity, so requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores projectId under the key injectExtras_ reads.
         */
        public MonitorIndexActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

    }

}
