/*
 * Extends CostOwnerFormationActivity with the view binding and extra injection its annotated
 * fields rely on. While the inherited onCreate runs, this instance's notifier is the static
 * current one, so the listener registration in init_ attaches this activity to it. Setting the
 * owner-information layout then triggers onViewChanged, which assigns the header and body text
 * views, hooks up the back arrow and calls init(). IntentBuilder_ carries a single FindOwnerResult
 * extra under the same key that injectExtras_ reads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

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
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostOwnerFormationActivity_
        extends CostOwnerFormationActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The builder setter and injectExtras_ both use this key; the two must stay identical or
     * findOwnerResult stays null.
     */
    public static final String FIND_OWNER_RESULT_EXTRA = "findOwnerResult";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved here and restored after the inherited onCreate, so
        // the swap affects only this activity's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the inherited onCreate, so findOwnerResult is already set when the base
        // class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens here through the overridden setContentView. initUI's view fields are not
        // assigned before this line.
        setContentView(R.layout.activity_owner_formation_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the layout. The unchecked cast means a mismatched
        // type fails where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Attaches this activity to the notifier that is current at this moment, which is this
        // instance's own notifier swapped in by onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the content is set, so each layout change
        // reruns binding and init().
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
     * Factories for the builder; pass a fragment when the result should be delivered to that
     * fragment.
     */
    public static CostOwnerFormationActivity_.IntentBuilder_ intent(Context context) {
        return new CostOwnerFormationActivity_.IntentBuilder_(context);
    }

    public static CostOwnerFormationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CostOwnerFormationActivity_.IntentBuilder_(fragment);
    }

    public static CostOwnerFormationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CostOwnerFormationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header views are looked up alongside the four body text views that initUI fills.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tv_ownerName = ((TextView) hasViews.internalFindViewById(R.id.tv_ownerName));
        tv_ownerContact = ((TextView) hasViews.internalFindViewById(R.id.tv_ownerContact));
        tv_mobile = ((TextView) hasViews.internalFindViewById(R.id.tv_mobile));
        tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        // Only the header back arrow gets a listener; the body views here are display-only.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerFormationActivity_.this.onClickBack();
                }
            });
        }
        // Called once all views are assigned, so code reached from init() can use the bound text
        // views.
        init();
    }

    private void injectExtras_() {
        // Reads whichever intent is current, which is the replacement after setIntent.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Without this key, findOwnerResult keeps its earlier value, which may be null.
            if (extras_.containsKey(FIND_OWNER_RESULT_EXTRA)) {
                findOwnerResult = ((FindOwnerResult) extras_.getSerializable(FIND_OWNER_RESULT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps findOwnerResult in step with a replacement intent; the text views keep their old
        // contents until filled again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CostOwnerFormationActivity_.IntentBuilder_> {

        /**
         * The constructor used sets at most one of these; the Context constructor sets neither.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CostOwnerFormationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CostOwnerFormationActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CostOwnerFormationActivity_.class);
            this.fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routes through an androidx fragment first, then a platform fragment, then an
            // Activity, each of which can receive the result.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity)(((Activity) context)));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // For a non-Activity context, requestCode is ignored and no result is
                        // returned.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the object as a Serializable extra, so FindOwnerResult must be serializable for
         * the launch to work.
         */
        public CostOwnerFormationActivity_.IntentBuilder_ findOwnerResult(FindOwnerResult findOwnerResult) {
            return super.extra(FIND_OWNER_RESULT_EXTRA, findOwnerResult);
        }

    }

}
