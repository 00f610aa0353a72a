/*
 * Wraps CostPriceActivity with AndroidAnnotations wiring. onCreate fills prefBase and the
 * mProductId extra before the parent's onCreate, then sets the layout. Every setContentView
 * overload fires onViewChanged, which looks up the header and content views, attaches click
 * handlers and then calls init(). The static intent(...) factories return an IntentBuilder_ that
 * writes mProductId under the same key that injectExtras_ reads, so a value set on the builder
 * reaches the activity on creation or on setIntent.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.app.Activity;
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
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostPriceActivity_
    extends CostPriceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: init_ registers this activity on it, and each setContentView
     * overload fires it afterwards.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by the builder's mProductId setter and injectExtras_; both sides must use the
     * same string or the id is lost.
     */
    public final static String M_PRODUCT_ID_EXTRA = "mProductId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that the registration in init_ lands
        // on it; the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so prefBase and mProductId are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields and init() are only available after this call, because it is what triggers
        // onViewChanged.
        setContentView(R.layout.activity_cost_price_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means the new views are already attached when onViewChanged
        // searches for them.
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
     * Typical use: intent(context).mProductId(id) and then start the activity from the returned
     * builder.
     */
    public static CostPriceActivity_.IntentBuilder_ intent(Context context) {
        return new CostPriceActivity_.IntentBuilder_(context);
    }

    public static CostPriceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CostPriceActivity_.IntentBuilder_(fragment);
    }

    public static CostPriceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CostPriceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns header fields and content fields; any id missing from the inflated layout leaves
        // its field null, which is why the listeners below are guarded.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_price = ((TextView) hasViews.internalFindViewById(R.id.tv_price));
        if (ivBack!= null) {
            // The header back icon goes to onClickBack, while iv_back goes to onClick(view), where
            // the handler chooses an action from the view.
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostPriceActivity_.this.onClickBack();
                }
            });
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostPriceActivity_.this.onClick(view);
                }
            });
        }
        // Called last so init() sees every field assigned and every listener attached.
        init();
    }

    private void injectExtras_() {
        // Extras are null when the intent carries none; a missing key leaves mProductId at its
        // current value.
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
        // Re-reads the extras so mProductId follows an intent replaced through setIntent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CostPriceActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CostPriceActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that it
            // starts the activity itself and receives the result.
            super(fragment.getActivity(), CostPriceActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CostPriceActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, platform fragment, an Activity context, and
            // finally plain startActivity.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // passed on here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public CostPriceActivity_.IntentBuilder_ mProductId(String mProductId) {
            // Stores the id under the key injectExtras_ reads; the cast keeps the builder type for
            // chaining.
            return ((CostPriceActivity_.IntentBuilder_) super.extra(M_PRODUCT_ID_EXTRA, mProductId));
        }

    }

}
