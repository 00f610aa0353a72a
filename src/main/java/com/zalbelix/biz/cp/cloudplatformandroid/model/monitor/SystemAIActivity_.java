/*
 * Subclass that carries out SystemAIActivity's AndroidAnnotations annotations: it reads the
 * systemName, systemId and projectId extras into the parent's fields, binds the layout views,
 * routes results for NUM_OPEN_CONTROL to refreshInnerInfo and offers a builder for starting the
 * screen. In onCreate the extras are injected and initQuery runs before super.onCreate, so
 * mQueryInfo exists before the layout is set. Each setContentView call notifies onViewChanged,
 * which looks up the views, wires the back arrow and then calls init.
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

public final class SystemAIActivity_ extends SystemAIActivity implements HasViews, OnViewChangedListener {
    /**
     * Extra keys; the builder writes and injectExtras_ reads under these same names, which match
     * the parent's field names.
     */
    public static final String SYSTEM_NAME_EXTRA = "systemName";

    public static final String SYSTEM_ID_EXTRA = "systemId";

    public static final String PROJECT_ID_EXTRA = "projectId";

    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and fires
     * onViewChanged whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts from a Context; the two fragment variants let the result go back to that fragment.
     */
    public static SystemAIActivity_.IntentBuilder_ intent(Context context) {
        return new SystemAIActivity_.IntentBuilder_(context);
    }

    public static SystemAIActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SystemAIActivity_.IntentBuilder_(fragment);
    }

    public static SystemAIActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SystemAIActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's one so the registration in init_
        // lands here; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and calls init.
        setContentView(R.layout.activity_base_refresh);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // prefBase, read by the popup's confirm button for the device id, is created here.
        prefBase = new SDKPref_(SystemAIActivity_.this);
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

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras and rebuilds mQueryInfo from scratch through initQuery,
        // so the only-AI filter set on the old query is not carried over, while pageNum is kept.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields belong to the base class; rvDevice and srlContent are the parent's
        // @ViewById fields.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rvDevice = hasViews.internalFindViewById(R.id.rv_list);
        srlContent = hasViews.internalFindViewById(R.id.srl_content);
        {
            // The back arrow calls onClickBack, wired only when the layout contains it.
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SystemAIActivity_.this.onClickBack();
                    }
                });
            }
        }
        // init runs last, once every view field is bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite fields; missing ones keep their earlier values, 0
        // or null on first launch. initQuery runs even when there are no extras.
        if (extras_!= null) {
            if (extras_.containsKey(SYSTEM_NAME_EXTRA)) {
                systemName =extras_.getString(SYSTEM_NAME_EXTRA);
            }
            if (extras_.containsKey(SYSTEM_ID_EXTRA)) {
                systemId =extras_.getLong(SYSTEM_ID_EXTRA);
            }
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId =extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
        initQuery();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only NUM_OPEN_CONTROL is forwarded; other codes go just to the superclass.
        switch (requestCode) {
            case NUM_OPEN_CONTROL:
                refreshInnerInfo(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SystemAIActivity_.IntentBuilder_> {
        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SystemAIActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SystemAIActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SystemAIActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the AndroidX fragment, then the framework fragment, so the result returns to
            // it; otherwise an Activity context starts through ActivityCompat, and any other
            // context starts the screen without receiving a result.
            if (fragmentSupport_ != null) {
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

        /**
         * Each setter stores one extra under its key and returns the builder for chaining.
         */
        public SystemAIActivity_.IntentBuilder_ systemName(String systemName) {
            return super.extra(SYSTEM_NAME_EXTRA, systemName);
        }

        public SystemAIActivity_.IntentBuilder_ systemId(long systemId) {
            return super.extra(SYSTEM_ID_EXTRA, systemId);
        }

        public SystemAIActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }
    }
}
