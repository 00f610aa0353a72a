/*
 * Injects the "innerCode" extra, binds the comment list screen's views and click handlers, then
 * calls init() on the parent activity. onCreate makes this instance's notifier current, so init_
 * registers the activity as its own view listener. It reads the extras before super.onCreate,
 * restores the previous notifier, and finally sets the layout. Setting the layout fires the
 * notifier, which runs onViewChanged and ends in init(). The nested builder creates intents
 * carrying the extra and can start the screen from a context, a platform fragment or an androidx
 * fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentListActivity_ extends CommentListActivity implements HasViews, OnViewChangedListener {

    public static final String INNER_CODE_EXTRA = "innerCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static replaceNotifier makes onViewChangedNotifier_ current, so the registration
        // inside init_ lands on it. The old notifier is put back after super.onCreate, so the swap
        // lasts only for this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so innerCode is already filled in when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. The overridden setContentView then triggers onViewChanged, so
        // the fields are bound and init() runs only once the layout exists.
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's expected type decides it. In onViewChanged every
        // result is cast explicitly to the view class expected at that id.
        return ((T) findViewById(id));
    }

    /**
     * Registers with whichever notifier is current, which onCreate has just made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the view is set, so the lookups in onViewChanged
     * see the new hierarchy. Calling any of them again rebinds every field and runs init() again.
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

    /**
     * Builds an intent for this screen. The fragment overloads below also let startForResult
     * deliver the result to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the layout. These fields are assigned
        // without checks, while the click bindings below each guard against null.
        tvHeadTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        llyParent = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_parent));
        tvHeadRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        refreshView = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.rv_refreshView));
        layoutNoComt = ((ViewGroup) hasViews.internalFindViewById(com.zalbelix.biz.cp.waterplane.R.id.layout_no_comment));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(io.rong.imkit.R.id.layout_head));
        rvGrade = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_grade_list));
        edtSendContent = ((EditText) hasViews.internalFindViewById(R.id.edt_send_content));
        layoutInputWrap = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_input_wrap));
        tvLoadMore = ((TextView) hasViews.internalFindViewById(R.id.tv_load_more));
        tvSendComt = ((TextView) hasViews.internalFindViewById(R.id.tv_send_comt));
        ivToTop = ((ImageView) hasViews.internalFindViewById(R.id.iv_to_top));
        {
            // The back button is kept in no field; it is looked up only to attach exit().
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentListActivity_.this.exit();
                    }
                });
            }
        }
        if (ivToTop!= null) {
            ivToTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentListActivity_.this.onClickTop();
                }
            });
        }
        if (tvSendComt!= null) {
            tvSendComt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentListActivity_.this.onClickSendComt();
                }
            });
        }
        // init() runs last, after every field and listener above is in place.
        init();
    }

    private void injectExtras_() {
        // innerCode is copied only when the key is present, so an intent without it leaves any
        // earlier value unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INNER_CODE_EXTRA)) {
                innerCode = extras_.getString(INNER_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced, keeping innerCode in step with the
        // newest intent.
        injectExtras_();
    }

    /**
     * Collects extras for this screen's intent; innerCode adds the one extra the activity reads
     * back in injectExtras_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CommentListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), CommentListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommentListActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public IntentBuilder_ innerCode(String innerCode) {
            // Stores the value under INNER_CODE_EXTRA, the same key injectExtras_ checks for.
            return super.extra(INNER_CODE_EXTRA, innerCode);
        }

    }

}
