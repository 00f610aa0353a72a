/*
 * Wires the control-type screen to its layout, intent extras and click handling. In onCreate,
 * init_ builds prefBase, registers this activity for view changes and reads projectId, areaId and
 * areaName from the intent, then calls initQuery. The layout is set after the superclass onCreate.
 * Each setContentView override fires the notifier, which calls onViewChanged to look up the
 * header, list and refresh views, hook the back button and then call init. The nested builder
 * fills the same extras and starts this screen from a context, a platform fragment or an AndroidX
 * fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ControlTypeActivity_ extends ControlTypeActivity
    implements HasViews, OnViewChangedListener
{

    public static final String PROJECT_ID_EXTRA = "projectId";
    public static final String AREA_ID_EXTRA = "areaId";
    public static final String AREA_NAME_EXTRA = "areaName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's own before init_, so
        // registerOnViewChangedListener inside init_ attaches to onViewChangedNotifier_. The
        // previous notifier is restored after the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only from here: setContentView fires the notifier, which runs
        // onViewChanged and then init. So the superclass onCreate runs before any view field is
        // set.
        setContentView(R.layout.activity_central_control);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses for each view; it returns null for an id that is not in
        // the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is assigned before the extras are read and before the superclass onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Ends in initQuery, so the query is built from the extras that were just read.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is reassigned on each content change. An id missing from the layout
        // leaves its field null, and only ivBack is null-checked before use.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        flParent = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_parent));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTypeActivity_.this.onClickBack();
                }

            }
            );
        }
        // init runs last, after every view field and the back listener are in place.
        init();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves the field unchanged. On first creation that means
        // projectId and areaId stay 0 and areaName stays null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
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
        initQuery();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras and rebuilds the query through initQuery, but it does
        // not rebind views or call init again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is passed to changeArea; any other code gets just the superclass
        // handling.
        if (requestCode == 238) {
            changeArea(resultCode, data);
        }
    }

    /**
     * Builder that stores projectId, areaId and areaName under the keys injectExtras_ reads, then
     * launches this activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ControlTypeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ControlTypeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // the result returns to it.
            super(fragment.getActivity(), ControlTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ControlTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: AndroidX fragment, platform fragment, an
            // Activity context, and otherwise a plain startActivity. In the last case no result
            // comes back to the caller.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * These key strings equal PROJECT_ID_EXTRA, AREA_ID_EXTRA and AREA_NAME_EXTRA. Changing
         * one side alone would make injectExtras_ skip the value.
         */
        public ControlTypeActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

        public ControlTypeActivity_.IntentBuilder_ areaId(long areaId) {
            return super.extra("areaId", areaId);
        }

        public ControlTypeActivity_.IntentBuilder_ areaName(String areaName) {
            return super.extra("areaName", areaName);
        }

    }

}
