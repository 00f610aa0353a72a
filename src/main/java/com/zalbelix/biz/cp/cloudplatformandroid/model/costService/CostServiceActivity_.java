/*
 * Subclass of CostServiceActivity that wires the screen up at runtime. It fills the inherited
 * fields from intent extras, binds the inherited view fields from the activity_cost_service
 * layout, attaches click handlers and then calls init(). Control runs onCreate → init_
 * (preferences, listener registration, extras) → super.onCreate → setContentView, and that
 * override fires the notifier that calls onViewChanged. The nested IntentBuilder_ starts the
 * screen, and its extra methods write the same keys that injectExtras_ reads back.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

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

public final class CostServiceActivity_ extends CostServiceActivity
        implements HasViews, OnViewChangedListener {

    /**
     * IntentBuilder_ writes these extra keys and injectExtras_ reads them, so renaming a key on
     * only one side would leave its field at its current value.
     */
    public static final String M_PRODUCT_ID_EXTRA = "mProductId";
    public static final String BILLING_METHOD_EXTRA = "billingMethod";
    public static final String CHARGING_METHOD_EXTRA = "chargingMethod";
    /**
     * Per-instance notifier; onViewChanged reaches this activity only through it, when
     * setContentView is called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registerOnViewChangedListener in
        // init_ attaches this activity to it; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and the extra-backed fields are already set when
        // the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which triggers onViewChanged and thus
        // init(); view fields are bound only from this point on.
        setContentView(R.layout.activity_cost_service);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views can only be looked up after the layout is inflated, so every setContentView
        // overload ends by notifying; without this the view fields would stay null.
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

    public static CostServiceActivity_.IntentBuilder_ intent(Context context) {
        return new CostServiceActivity_.IntentBuilder_(context);
    }

    public static CostServiceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CostServiceActivity_.IntentBuilder_(fragment);
    }

    public static CostServiceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CostServiceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null for an id missing from the layout, which is why the listeners
        // below are attached only to non-null views.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rc_owner = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_owner));
        edt_owner = ((EditText) hasViews.internalFindViewById(R.id.edt_owner));
        ll_empty = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_empty));
        ll_content = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_content));
        tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        ck_owe = ((CheckBox) hasViews.internalFindViewById(R.id.ck_owe));
        ck_offline = ((CheckBox) hasViews.internalFindViewById(R.id.ck_offline));
        ll_checkQianFeiOwner = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_checkQianFeiOwner));
        ll_date = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_date));
        tv_moneyUnit = ((TextView) hasViews.internalFindViewById(R.id.tv_moneyUnit));
        tv_charging_close = ((TextView) hasViews.internalFindViewById(R.id.tv_charging_close));
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostServiceActivity_.this.onClickBack();
                }
            });
        }
        if (tvRight != null) {
            // tvRight and tv_date share one handler, so onClick must tell them apart by the
            // clicked view's id.
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostServiceActivity_.this.onClick(view);
                }
            });
        }
        if (tv_date != null) {
            tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostServiceActivity_.this.onClick(view);
                }
            });
        }
        // tv_head_right is pointed at the same view as tvRight, so both names refer to one header
        // view.
        tv_head_right = tvRight;
        // Called last, after every view field and listener is in place.
        init();
    }

    /**
     * A field is overwritten only when its key is present, so an absent key keeps the field's
     * current value; with no extras at all nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_PRODUCT_ID_EXTRA)) {
                mProductId = extras_.getString(M_PRODUCT_ID_EXTRA);
            }
            if (extras_.containsKey(BILLING_METHOD_EXTRA)) {
                billingMethod = extras_.getString(BILLING_METHOD_EXTRA);
            }
            if (extras_.containsKey(CHARGING_METHOD_EXTRA)) {
                // Bundle.getInt returns 0 when the stored value is not an int.
                chargingMethod = extras_.getInt(CHARGING_METHOD_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extra-backed fields change here; this method does not call init() again.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CostServiceActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CostServiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CostServiceActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CostServiceActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Picks the starter in priority order: support fragment, then platform fragment, then an
         * Activity context. A context that is not an Activity gets a plain startActivity, so
         * requestCode is unused and no result comes back.
         */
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

        /**
         * Example: intent(context).mProductId("p1").chargingMethod(2) puts "p1" under mProductId
         * and 2 under chargingMethod; once launched, injectExtras_ sets those two fields and
         * leaves billingMethod untouched.
         */
        public CostServiceActivity_.IntentBuilder_ mProductId(String mProductId) {
            return super.extra(M_PRODUCT_ID_EXTRA, mProductId);
        }

        public CostServiceActivity_.IntentBuilder_ billingMethod(String billingMethod) {
            return super.extra(BILLING_METHOD_EXTRA, billingMethod);
        }

        public CostServiceActivity_.IntentBuilder_ chargingMethod(int chargingMethod) {
            return super.extra(CHARGING_METHOD_EXTRA, chargingMethod);
        }
    }
}
