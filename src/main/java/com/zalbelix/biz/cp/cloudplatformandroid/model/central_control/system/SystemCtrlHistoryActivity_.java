/*
 * Subclass of SystemCtrlHistoryActivity that carries out the setup its annotations declare. It
 * reads the systemId extra, runs initQuery, binds the layout's views, wires the back button and
 * offers an intent builder for starting the screen. In onCreate the extras and initQuery run
 * before super.onCreate. Views are bound only when setContentView notifies the registered
 * listener, which then calls init().
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemCtrlHistoryActivity_
    extends SystemCtrlHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The key under which the builder stores systemId and from which injectExtras_ reads it back.
     */
    public final static String SYSTEM_ID_EXTRA = "systemId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ adds this activity to it. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and before any layout is set. The first history request from
        // initQuery is therefore sent while no view is bound yet.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChanged and binds
        // the view fields.
        setContentView(R.layout.activity_system_ctrl_history);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Must follow injectExtras_. initQuery copies systemId into the query, and that id would
        // still be 0 if initQuery ran first.
        initQuery();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the content changes, so the view fields are
        // looked up again against the new content.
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

    public static SystemCtrlHistoryActivity_ .IntentBuilder_ intent(Context context) {
        return new SystemCtrlHistoryActivity_ .IntentBuilder_(context);
    }

    public static SystemCtrlHistoryActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new SystemCtrlHistoryActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * The fragment-based builders take their context from fragment.getActivity(), which is null
     * for a detached fragment.
     */
    public static SystemCtrlHistoryActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SystemCtrlHistoryActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type fails at the caller's assignment, not
        // here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields belong to the base class. findViewById returns null for any id the
        // layout lacks.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        refreshView = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        tvLoadMore = ((TextView) hasViews.internalFindViewById(R.id.tv_load_more));
        // The back button gets a click handler only when the layout contains it.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        init();
    }

    private void injectExtras_() {
        // With no extras at all, systemId keeps its current value, which is 0 on a fresh instance.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SYSTEM_ID_EXTRA)) {
                systemId = (extras_.getInt(SYSTEM_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the systemId field is refreshed here. mQueryInfo keeps the id that initQuery copied
        // into it.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SystemCtrlHistoryActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SystemCtrlHistoryActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SystemCtrlHistoryActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SystemCtrlHistoryActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start targets are tried in this order: support fragment, platform fragment, an
            // Activity context, then any other context. The support-fragment path does not pass
            // lastOptions. A plain context starts the activity without a result and ignores
            // requestCode.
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

        /**
         * Stores systemId in the intent under SYSTEM_ID_EXTRA and returns the builder for
         * chaining.
         */
        public SystemCtrlHistoryActivity_ .IntentBuilder_ systemId(int systemId) {
            return ((SystemCtrlHistoryActivity_ .IntentBuilder_) super.extra(SYSTEM_ID_EXTRA, systemId));
        }

    }

}
