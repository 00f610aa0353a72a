/*
 * Concrete activity that carries out what IntelRuleListActivity declares through annotations. It
 * reads the projectId extra, binds the layout's views to the parent's fields, attaches the click
 * handlers and routes activity results to createOrUpdate. During onCreate it installs its own
 * OnViewChangedNotifier, so the registration in init_ lands on this instance, and then restores
 * the previous notifier. setContentView triggers onViewChanged, which fills the view fields and
 * finally calls init(). IntentBuilder_ builds the Intent that launches this class with the
 * projectId extra.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

public final class IntelRuleListActivity_ extends IntelRuleListActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key; callers and injectExtras_ must use this same name for projectId to arrive.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected and the listener is registered before super.onCreate, so projectId
        // is already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged through the overridden setContentView below.
        setContentView(R.layout.activity_intel_rule_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view at that id, or a
        // ClassCastException is thrown where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies afterwards, so the view fields and listeners are
        // bound again whenever the content view is replaced.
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

    /**
     * Launch entry points; the fragment variants make the result return to that fragment instead
     * of the activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields belong to the base class; a view missing from the layout leaves its
        // field null, and the code below attaches no listener to it.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search_rule));
        refreshLayout = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_rule));
        bt_batch = ((ImageView) hasViews.internalFindViewById(R.id.imv_batch));
        view_batch = hasViews.internalFindViewById(R.id.rl_bottom);
        cb_all = ((CheckBox) hasViews.internalFindViewById(R.id.cb_all));
        // bt_start and bt_stop are looked up only to attach clicks; both call clickInvoke with the
        // clicked view, which tells them apart by id.
        View view = hasViews.internalFindViewById(R.id.bt_start);
        View view2 = hasViews.internalFindViewById(R.id.bt_stop);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntelRuleListActivity_.this.onClickBack();
                }
            });
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntelRuleListActivity_.this.clickCreate();
                }
            });
        }
        if (bt_batch!= null) {
            bt_batch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntelRuleListActivity_.this.clickBatch();
                }
            });
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntelRuleListActivity_.this.clickInvoke(view);
                }
            });
        }
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntelRuleListActivity_.this.clickInvoke(view);
                }
            });
        }
        // init() runs last, after every field and listener is in place.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                // Without the key, projectId keeps its previous value, which is 0 for a new
                // instance.
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads projectId; setIntent alone does not reload the list.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_LINK_CREATE is handled, and the result code and data are ignored.
        switch (requestCode) {
            case IntelRuleListActivity.RESULT_LINK_CREATE:
                createOrUpdate();
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntelRuleListActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntelRuleListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), IntelRuleListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IntelRuleListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches from the support fragment first, then the platform fragment, then an
            // Activity context; a non-Activity context falls back to startActivity, so no result
            // comes back.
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

        public IntelRuleListActivity_.IntentBuilder_ projectId(long projectId) {
            // Stores projectId as a long, to match getLong in injectExtras_.
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
