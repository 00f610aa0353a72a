/*
 * Subclass of DeviceDetailActivity that does the AndroidAnnotations wiring. It reads the imuCode
 * and projectId extras, sets the content layout, binds the annotated views and the header views,
 * and provides an intent builder for launching the screen. In onCreate it makes its own
 * OnViewChangedNotifier current around super.onCreate, so the activity registers itself as a
 * listener. Each setContentView then notifies it, and onViewChanged looks up every view and calls
 * init. Callers start the screen through intent(...), setting projectId and imuCode on the builder
 * first.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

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
import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceDetailActivity_
        extends DeviceDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. The builder's projectId and imuCode methods put these same literal strings, so
     * injectExtras_ finds them.
     */
    public static final String IMU_CODE_EXTRA = "imuCode";
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and super.onCreate run, so
        // registerOnViewChangedListener in init_ attaches the activity to it. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, so view binding and init run at the end
        // of onCreate, after the extras have been injected.
        setContentView(R.layout.activity_device_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is a field of the base activity, created here before super.onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies again, so replacing the layout rebinds all view
        // fields and runs init again.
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

    public static DeviceDetailActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceDetailActivity_.IntentBuilder_(context);
    }

    public static DeviceDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceDetailActivity_.IntentBuilder_(fragment);
    }

    public static DeviceDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header view fields belong to the base activity. Any id missing from the layout
        // leaves its field null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvDeviceType = ((TextView) hasViews.internalFindViewById(R.id.tv_device_type));
        tvDeviceImu = ((TextView) hasViews.internalFindViewById(R.id.tv_device_imu));
        tvDeviceNum = ((TextView) hasViews.internalFindViewById(R.id.tv_device_num));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        vpSubList = ((ViewPager) hasViews.internalFindViewById(R.id.vp_sub_list));
        // The back click is wired only when the layout contains the back view.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            }
            );
        }

        // init runs after every field has been bound, so anything it calls can use the views.
        init();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite the fields, and absent keys keep the current
        // value. For example, projectId stays 0 when it was not passed.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(IMU_CODE_EXTRA)) {
                imuCode = extras_.getString(IMU_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects the target class and the extras. The source fragment, if there is one, decides who
     * receives the result in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceDetailActivity_.class);
        }

        /**
         * The fragment's activity is used as the context, so the fragment must be attached when
         * the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, so the result goes to that
            // fragment's onActivityResult. Every path passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the intent is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DeviceDetailActivity_.IntentBuilder_ projectId(long projectId) {
            // Same key as PROJECT_ID_EXTRA, so injectExtras_ reads it back on the other side.
            return super.extra("projectId", projectId);
        }

        public DeviceDetailActivity_.IntentBuilder_ imuCode(String imuCode) {
            return super.extra("imuCode", imuCode);
        }

    }

}
