/*
 * Serves as the class that the intent builders start, and fills in the base activity's setup. It
 * reads the four intent extras into the inherited fields, creates the preference object, and binds
 * the header and list views once a content view is set. onCreate installs its own view-change
 * notifier while init_ and the base onCreate run, then restores the previous one and sets the
 * layout. Each setContentView overload triggers onViewChanged, which binds views, wires the back
 * button and calls init(). The nested IntentBuilder_ sets extras by name and starts this activity
 * from a Context or either Fragment type.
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

public final class MonitorInfoActivity_ extends MonitorInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys must stay in step between the builder's setters and injectExtras_.
     */
    public static final String SYSTEM_ID_EXTRA = "systemId";
    public static final String SYSTEM_NAME_EXTRA = "systemName";
    public static final String IMU_CODE_EXTRA = "imuCode";
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, the listener registered in init_ goes to this
        // activity's notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_monitor_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's target type decides T.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is created before the base onCreate runs, so initWeb can read the access token
        // from it.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Views missing from the layout bind as null; only ivBack is null-checked before use.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        rvInfo = (RecyclerView) hasViews.internalFindViewById(R.id.rv_info);
        srlContent = (EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content);

        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MonitorInfoActivity_.this.onClickBack();
                }
            });
        }
        // Runs only after every view field above is assigned.
        init();
    }

    /**
     * A missing bundle or key leaves the field at its current value: 0 for ids, null for strings,
     * on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SYSTEM_ID_EXTRA)) {
                systemId = extras_.getLong(SYSTEM_ID_EXTRA);
            }
            if (extras_.containsKey(SYSTEM_NAME_EXTRA)) {
                systemName = extras_.getString(SYSTEM_NAME_EXTRA);
            }
            if (extras_.containsKey(IMU_CODE_EXTRA)) {
                imuCode = extras_.getString(IMU_CODE_EXTRA);
            }
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads the extras, overwriting only the fields whose keys are
        // present.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MonitorInfoActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), MonitorInfoActivity_.class);
            fragmentSupport_ = supportFragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MonitorInfoActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment, then an Activity context. A
            // plain Context falls back to startActivity, where no result comes back and the
            // request code is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if(context instanceof Activity){
                ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the matching key and returns the builder for
         * chaining.
         */
        public IntentBuilder_ systemId(long systemId) {
            return super.extra(SYSTEM_ID_EXTRA, systemId);
        }

        public IntentBuilder_ systemName(String systemName) {
            return super.extra(SYSTEM_NAME_EXTRA, systemName);
        }

        public IntentBuilder_ imuCode(String imuCode) {
            return super.extra(IMU_CODE_EXTRA, imuCode);
        }

        public IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }
    }

}
