/*
 * Wraps CostPriceLiuLiangActivity with AndroidAnnotations wiring. onCreate injects prefBase and
 * the mProductId extra before the parent's onCreate, then inflates the liuliang layout; each
 * setContentView overload fires onViewChanged. onViewChanged binds the header and price views,
 * attaches click handlers and finally calls init(). IntentBuilder_ writes mProductId under the key
 * that injectExtras_ reads on creation and whenever setIntent replaces the intent.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.app.Activity;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostPriceLiuLiangActivity_
    extends CostPriceLiuLiangActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that init_ registers this activity on; each setContentView overload
     * fires it after the parent call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Must match the key used by both the builder setter and injectExtras_.
     */
    public final static String M_PRODUCT_ID_EXTRA = "mProductId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ reaches it; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first so prefBase and mProductId are set before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the view fields are null until this line has run.
        setContentView(R.layout.activity_cost_price_liuliang_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged; an id missing from the layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notifier fires only after super has attached the views it will look up.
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
     * Callers chain mProductId(id) on the returned builder before starting the activity.
     */
    public static CostPriceLiuLiangActivity_.IntentBuilder_ intent(Context context) {
        return new CostPriceLiuLiangActivity_.IntentBuilder_(context);
    }

    public static CostPriceLiuLiangActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CostPriceLiuLiangActivity_.IntentBuilder_(fragment);
    }

    public static CostPriceLiuLiangActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CostPriceLiuLiangActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned in one pass; any id absent from the inflated layout leaves its field
        // null, which is why each listener below checks for null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        ll_fenShi = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_fenShi));
        ll_jieTi = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_jieTi));
        ll_type = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_type));
        tv_typeName = ((TextView) hasViews.internalFindViewById(R.id.tv_typeName));
        tv_charge_one_start = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_one_start));
        tv_charge_one_end = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_one_end));
        tv_charge_one = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_one));
        tv_charge_three = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_three));
        tv_charge_two_start = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_two_start));
        tv_charge_two_end = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_two_end));
        tv_charge_two = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_two));
        tv_charge_three_end = ((TextView) hasViews.internalFindViewById(R.id.tv_charge_three_end));
        tv_time_charge_one = ((TextView) hasViews.internalFindViewById(R.id.tv_time_charge_one));
        tv_time_charge_two = ((TextView) hasViews.internalFindViewById(R.id.tv_time_charge_two));
        tv_time_charge_three = ((TextView) hasViews.internalFindViewById(R.id.tv_time_charge_three));
        // The list view receives its adapter later, only when a time-of-use result has ranges.
        rv_time_charge = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_time_charge));
        if (ivBack!= null) {
            // The header back icon calls onClickBack, separate from the iv_back handling.
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostPriceLiuLiangActivity_.this.onClickBack();
                }
            });
        }
        if (ll_type!= null) {
            // ll_type and iv_back both call onClick(view), which dispatches on the view id.
            ll_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostPriceLiuLiangActivity_.this.onClick(view);
                }
            });
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostPriceLiuLiangActivity_.this.onClick(view);
                }
            });
        }
        // Called after every field and listener is in place.
        init();
    }

    private void injectExtras_() {
        // A null bundle or a missing key leaves mProductId at its previous value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_PRODUCT_ID_EXTRA)) {
                mProductId = extras_.getString(M_PRODUCT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps mProductId in step with a newly set intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CostPriceLiuLiangActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CostPriceLiuLiangActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as context and keeps the fragment so it starts the
            // activity and gets the result.
            super(fragment.getActivity(), CostPriceLiuLiangActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CostPriceLiuLiangActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, platform fragment, an Activity context, and last
            // plain startActivity.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so requestCode is not
                        // used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CostPriceLiuLiangActivity_.IntentBuilder_ mProductId(String mProductId) {
            // Stores the id under the key injectExtras_ reads; the cast keeps the builder
            // chainable.
            return ((CostPriceLiuLiangActivity_.IntentBuilder_) super.extra(M_PRODUCT_ID_EXTRA, mProductId));
        }

    }

}
