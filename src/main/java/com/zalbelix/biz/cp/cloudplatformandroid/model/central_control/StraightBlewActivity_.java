/*
 * Wires StraightBlewActivity at runtime: it reads the three extras, binds the views, routes
 * activity results and offers a builder for the launch intent. In onCreate, extras are injected
 * before super.onCreate, and injection also builds the query through initQuery. After that,
 * setContentView notifies this instance's notifier, and onViewChanged binds the header and list
 * views and then calls init. The instance notifier is swapped in only around super.onCreate.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StraightBlewActivity_
        extends StraightBlewActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys; they match the field names and the builder setters below.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String AREA_ID_EXTRA = "areaId";
    public final static String AREA_NAME_EXTRA = "areaName";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with onViewChangedNotifier_ because that notifier is
        // current while swapped in; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so views are bound only after the base
        // onCreate has run.
        setContentView(R.layout.activity_energy_control);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any way of setting the content rebinds the views.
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

    public static StraightBlewActivity_.IntentBuilder_ intent(Context context) {
        return new StraightBlewActivity_.IntentBuilder_(context);
    }

    public static StraightBlewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new StraightBlewActivity_.IntentBuilder_(fragment);
    }

    public static StraightBlewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new StraightBlewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The base class's header views are bound along with this screen's list views.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        flParent = hasViews.internalFindViewById(R.id.fl_parent);
        srlContent = hasViews.internalFindViewById(R.id.srl_content);
        rvDevice = hasViews.internalFindViewById(R.id.rv_device);
        {
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back button is routed to onClickBack.
                        onClickBack();
                    }
                });
            }
        }
        // init runs last, once every view field is set.
        init();
    }

    private void injectExtras_() {
        // A key missing from the extras leaves its field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(AREA_ID_EXTRA)) {
                areaId = extras_.getLong(AREA_ID_EXTRA);
            }
            if (extras_.containsKey(AREA_NAME_EXTRA)) {
                areaName = extras_.getString(AREA_NAME_EXTRA);
            }
        }
        // The query is rebuilt after every injection, including the one from setIntent.
        initQuery();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras and rebuilds the query from them.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the two request codes to their handlers; any other code is ignored.
        switch (requestCode) {
            case NUM_OPEN_CONTROL:
                this.refreshInnerInfo(resultCode, data);
                break;
            case NUM_OPEN_AREA_TREE:
                this.changeArea(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<StraightBlewActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StraightBlewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StraightBlewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StraightBlewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(
                int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context. A plain context gives no result back, so it only starts the activity
            // without the request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Each setter stores its extra under the key that injectExtras_ reads.
         */
        public StraightBlewActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

        public StraightBlewActivity_.IntentBuilder_ areaId(long areaId) {
            return super.extra(AREA_ID_EXTRA, areaId);
        }

        public StraightBlewActivity_.IntentBuilder_ areaName(String areaName) {
            return super.extra(AREA_NAME_EXTRA, areaName);
        }
    }
}
