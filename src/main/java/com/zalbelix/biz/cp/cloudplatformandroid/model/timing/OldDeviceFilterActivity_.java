/*
 * An AndroidAnnotations subclass that wires up OldDeviceFilterActivity. onCreate sets prefBase,
 * reads the extras and runs initStr before super.onCreate. setContentView then fires
 * onViewChanged, which binds the header and list views, attaches the click handlers and calls
 * init(). Results for NUM_SEARCH are routed to closeSearch, and IntentBuilder_ starts the screen
 * with its three extras.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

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

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OldDeviceFilterActivity_
        extends OldDeviceFilterActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * These keys equal the parent's field names; both the builder and injectExtras_ use them.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String IS_BACK_EXTRA = "isBack";
    public final static String AREA_ID_STR_EXTRA = "areaIdStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is swapped in while init_ and super.onCreate run, so
        // listeners registered then attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only after this call, because the override notifies onViewChanged; initStr
        // ran earlier without them.
        setContentView(R.layout.activity_device_fliter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // call site.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with the notifier that is current at this point, which is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras come first because initStr reads areaIdStr.
        injectExtras_();
        initStr();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the content again rebinds the views
        // and runs init() again.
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
     * Static entry points; each returns a builder that takes the extras below.
     */
    public static OldDeviceFilterActivity_.IntentBuilder_ intent(Context context) {
        return new OldDeviceFilterActivity_.IntentBuilder_(context);
    }

    public static OldDeviceFilterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new OldDeviceFilterActivity_.IntentBuilder_(fragment);
    }

    public static OldDeviceFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OldDeviceFilterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvFirst = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_first));
        rvSecond = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_second));
        rvThird = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_third));
        // The null checks let a layout without one of these header views skip its listener.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OldDeviceFilterActivity_.this.onClickBack();
                }
            });
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OldDeviceFilterActivity_.this.openSearch();
                }
            });
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OldDeviceFilterActivity_.this.addDevice();
                }
            });
        }
        // init() runs only after the views are bound and the listeners are attached.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Missing extras leave the field defaults: projectId 0, isBack false, areaIdStr null.
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(IS_BACK_EXTRA)) {
                isBack = extras_.getBoolean(IS_BACK_EXTRA);
            }
            if (extras_.containsKey(AREA_ID_STR_EXTRA)) {
                areaIdStr = extras_.getString(AREA_ID_STR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras for a new intent; initStr does not run again, so areaIds keeps its
        // earlier parse.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only NUM_SEARCH (255) is dispatched; other request codes are ignored.
        switch (requestCode) {
            case NUM_SEARCH:
                closeSearch(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OldDeviceFilterActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OldDeviceFilterActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment, so the result
            // goes back to the fragment.
            super(fragment.getActivity(), OldDeviceFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), OldDeviceFilterActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context. Any other context falls back to startActivity, which cannot deliver a
            // result. The support-fragment call drops lastOptions.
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
            return new PostActivityStarter(context);
        }

        public OldDeviceFilterActivity_.IntentBuilder_ projectId(long projectId) {
            // Each setter stores one extra and returns the builder for chaining.
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

        public OldDeviceFilterActivity_.IntentBuilder_ isBack(boolean isBack) {
            return super.extra(IS_BACK_EXTRA, isBack);
        }

        public OldDeviceFilterActivity_.IntentBuilder_ areaIdStr(String areaIdStr) {
            return super.extra(AREA_ID_STR_EXTRA, areaIdStr);
        }

    }

}
