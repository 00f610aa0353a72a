/*
 * Subclass of PlaceHistoryActivity that fills in its views, its `prefBase` preference object and
 * its `projectId` extra, then calls `init()` once the views are bound. During `onCreate` it makes
 * its own notifier the active one, registers itself as a listener and reads the extras.
 * `setContentView` then fires that notifier, and `onViewChanged` looks up each view, wires the
 * back button and hands control to `init()`. The nested `IntentBuilder_` builds the launching
 * Intent, so a caller can put a project id in the extras that `injectExtras_` reads back.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class PlaceHistoryActivity_
    extends PlaceHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder's `projectId(long)` writes the literal "projectId", which equals this key, so
     * the id it stores is the one `injectExtras_` finds.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any listener registered while `init_` and `super.onCreate` run goes on this activity's
        // own notifier instead of on one left behind by another component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is put back so that registrations made later do not land on this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after registration, so the `setContentView` override below can notify this
        // activity and trigger `onViewChanged`.
        setContentView(R.layout.activity_history);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the whole window, so an id missing from the layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Must happen before `setContentView`, or `onViewChanged` would never be called.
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

    public static PlaceHistoryActivity_.IntentBuilder_ intent(Context context) {
        return new PlaceHistoryActivity_.IntentBuilder_(context);
    }

    public static PlaceHistoryActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PlaceHistoryActivity_.IntentBuilder_(fragment);
    }

    public static PlaceHistoryActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PlaceHistoryActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each field gets whatever the lookup returns, including null. Only `ivBack` is null-checked
     * before it is used.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        llyCon = (LinearLayout) hasViews.internalFindViewById(R.id.activity_unbind);
        rvRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_RecyclerView);
        refreshView = (TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.rv_refreshView);
        tvLoadMore = (TextView) hasViews.internalFindViewById(R.id.tv_load_more);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        // `init()` runs only after every field above is assigned, so it can rely on the bound
        // views.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without the key, `projectId` keeps the value it already had.
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again, so `projectId` follows an Intent delivered after creation.
        // `init()` is not re-run.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlaceHistoryActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlaceHistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlaceHistoryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlaceHistoryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context. The fragment paths send the result back to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // `requestCode` is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public PlaceHistoryActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

    }

}
