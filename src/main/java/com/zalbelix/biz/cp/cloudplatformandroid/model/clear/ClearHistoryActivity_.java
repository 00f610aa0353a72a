/*
 * Subclass of ClearHistoryActivity that carries out the setup its annotations declare. It reads
 * the projectId and systenId extras, binds the header and list views, wires the back button and
 * offers an intent builder for starting the screen. Extras are read in init_ before
 * super.onCreate. Views are bound only once setContentView notifies the registered listener, which
 * then calls init().
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.clear;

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

public final class ClearHistoryActivity_
    extends ClearHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder methods and injectExtras_. Callers must put the ids under
     * these exact names.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String SYSTEN_ID_EXTRA = "systenId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registered in init_ lands on it.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ only injects extras here, so no history request is sent before the layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below turns this call into onViewChanged, which binds every view field.
        setContentView(R.layout.activity_history);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so projectId holds the launch value before any
        // later setup reads it.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content changes, so the view fields are looked up again
        // against the new content.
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

    public static ClearHistoryActivity_ .IntentBuilder_ intent(Context context) {
        return new ClearHistoryActivity_ .IntentBuilder_(context);
    }

    public static ClearHistoryActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ClearHistoryActivity_ .IntentBuilder_(supportFragment);
    }

    public static ClearHistoryActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        // The fragment builders use fragment.getActivity() as their context, which is null for a
        // detached fragment.
        return new ClearHistoryActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch shows up at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // The root layout whose background title() sets. findViewById gives null for any id
        // missing from the layout.
        llyCon = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_unbind));
        rvRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_RecyclerView));
        refreshView = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.rv_refreshView));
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
        // Runs only after all the view fields above have been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, both ids keep their current values, which are 0 on a new instance.
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                // getLong matches the long-typed builder methods below. An id put into the intent
                // as an int reads back as 0 here.
                projectId = (extras_.getLong(PROJECT_ID_EXTRA));
            }
            if (extras_.containsKey(SYSTEN_ID_EXTRA)) {
                systenId = (extras_.getLong(SYSTEN_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads both ids into the fields again. clearHistoryIno, once built, keeps the projectId
        // it was given.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClearHistoryActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClearHistoryActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClearHistoryActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClearHistoryActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start targets are tried in this order: support fragment, platform fragment, Activity
            // context, then any other context. lastOptions is not passed on the support-fragment
            // path. The last path starts without a result and drops requestCode.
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
         * Each setter stores its id under the matching key and returns the builder for chaining.
         */
        public ClearHistoryActivity_ .IntentBuilder_ projectId(long projectId) {
            return ((ClearHistoryActivity_ .IntentBuilder_) super.extra(PROJECT_ID_EXTRA, projectId));
        }

        public ClearHistoryActivity_ .IntentBuilder_ systenId(long systenId) {
            return ((ClearHistoryActivity_ .IntentBuilder_) super.extra(SYSTEN_ID_EXTRA, systenId));
        }

    }

}
