/*
 * Concrete activity that runs BatchSteUpActivity: it copies intent extras into fields, binds views
 * and click handlers, and routes request 255 results to changeArea. onCreate registers with a
 * per-instance notifier and injects extras before super.onCreate. It then sets the layout, which
 * fires onViewChanged. onViewChanged binds all views and finally calls init(). The static intent
 * methods return IntentBuilder_, which other screens use to start this activity with typed extras
 * under the same keys injectExtras_ reads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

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

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BatchSteUpActivity_
    extends BatchSteUpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. The same literals are used in injectExtras_ and in the builder setters.
     */
    public static final String AREA_ID_EXTRA = "areaId";
    public static final String AREA_NAME_EXTRA = "areaName";
    public static final String NEED_AREA_EXTRA = "needArea";
    public static final String PROJECT_ID_EXTRA = "projectId";
    public static final String SYSTEM_ID_EXTRA = "systemId";
    /**
     * Collects listeners registered during init_ and notifies them whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily swaps the global notifier so registerOnViewChangedListener in init_ lands on
        // this instance. The old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and prefBase are in place before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views and click handlers are null until
        // this call.
        setContentView(R.layout.activity_batch_set_up);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A mismatched type fails with ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies, so views are rebound after any content change.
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

    public static BatchSteUpActivity_.IntentBuilder_ intent(Context context) {
        return new BatchSteUpActivity_.IntentBuilder_(context);
    }

    public static BatchSteUpActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BatchSteUpActivity_.IntentBuilder_(supportFragment);
    }

    public static BatchSteUpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BatchSteUpActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header fields belong to the base class. They are bound here alongside this screen's own
        // views.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        view_area = hasViews.internalFindViewById(R.id.lly_device);
        tvDevice = ((TextView) hasViews.internalFindViewById(R.id.tv_device));
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tv_device_status));
        root_view = hasViews.internalFindViewById(R.id.root_view);
        view_choose_type = hasViews.internalFindViewById(R.id.ll_type);
        tv_type = ((TextView) hasViews.internalFindViewById(R.id.tv_typeName));
        {
            // The status row is only looked up to attach its click handler and is not stored.
            View view = hasViews.internalFindViewById(R.id.lly_status);
            // Null checks let a layout without one of these ids skip that handler instead of
            // crashing.
            if (view_area!= null) {
                view_area.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        opDevice();
                    }

                }
                );
            }
            if (view_choose_type!= null) {
                view_choose_type.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        showTypePop();
                    }

                }
                );
            }
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        showPop();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_exe);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        batchDevice();
                    }

                }
                );
            }
        }
        // The back icon delegates to onClickBack from the base class.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        // init() runs last, after every view and click handler is bound.
        init();
    }

    private void injectExtras_() {
        // When there is no extras bundle, every field keeps its default.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite fields, so needArea stays true when the caller
            // omits it.
            if (extras_.containsKey("projectId")) {
                projectId = extras_.getLong("projectId");
            }
            if (extras_.containsKey("areaId")) {
                areaId = extras_.getString("areaId");
            }
            if (extras_.containsKey("areaName")) {
                areaName = extras_.getString("areaName");
            }
            if (extras_.containsKey("needArea")) {
                needArea = extras_.getBoolean("needArea");
            }
            if (extras_.containsKey("systemId")) {
                systemId = extras_.getLong("systemId");
            }
        }
    }

    /**
     * Re-injects extras so the fields follow the new intent. Views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. Only request code 255, equal to NUM_OPEN_AREA_TREE, reaches
        // changeArea.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 255 :
                changeArea(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BatchSteUpActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these. startForResult uses whichever is non-null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BatchSteUpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BatchSteUpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BatchSteUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment first, then platform fragment, then an Activity
            // context. Any other context uses plain startActivity, which delivers no result. The
            // support-fragment branch does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context for follow-up calls after launch.
            return new PostActivityStarter(context);
        }


        /**
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public BatchSteUpActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

        public BatchSteUpActivity_.IntentBuilder_ areaId(String areaId) {
            return super.extra("areaId", areaId);
        }

        public BatchSteUpActivity_.IntentBuilder_ areaName(String areaName) {
            return super.extra("areaName", areaName);
        }

        public BatchSteUpActivity_.IntentBuilder_ needArea(boolean needArea) {
            return super.extra("needArea", needArea);
        }

        public BatchSteUpActivity_.IntentBuilder_ systemId(long systemId) {
            return super.extra("systemId", systemId);
        }

    }

}
