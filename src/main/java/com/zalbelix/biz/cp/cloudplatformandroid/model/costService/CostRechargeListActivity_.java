/*
 * Subclass of CostRechargeListActivity that wires up its annotated fields. During onCreate it
 * injects the intent extras, sets prefBase and registers itself for view-change notices. The later
 * setContentView call triggers onViewChanged, which looks up every view field, attaches click
 * listeners and calls init() last. IntentBuilder_ builds the launch intent and stores the
 * FindOwnerResult extra under FIND_OWNER_RESULT_EXTRA, the same key injectExtras_ reads back.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class CostRechargeListActivity_
    extends CostRechargeListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder's findOwnerResult method writes this exact key, and injectExtras_ reads it, so
     * the two stay in step.
     */
    public final static String FIND_OWNER_RESULT_EXTRA = "findOwnerResult";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ registers listeners. The
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the view fields are still null during super.onCreate.
        // They are filled by the notifyViewChanged that this call sets off.
        setContentView(R.layout.activity_recharge_list_layout);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the field's type does not match the real view class, the
        // assignment in onViewChanged throws ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class can use prefBase from then on.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the new hierarchy is installed, so the
        // lookups in onViewChanged find the new views.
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

    public static CostRechargeListActivity_.IntentBuilder_ intent(Context context) {
        return new CostRechargeListActivity_.IntentBuilder_(context);
    }

    public static CostRechargeListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CostRechargeListActivity_.IntentBuilder_(supportFragment);
    }

    public static CostRechargeListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CostRechargeListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These header fields belong to the base class. They may be null if the layout lacks those
        // ids, which is why the listener attachments below check for null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        iv_back = hasViews.internalFindViewById(R.id.iv_back);
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        rc_rechargeList = hasViews.internalFindViewById(R.id.rc_rechargeList);
        ll_empty = hasViews.internalFindViewById(R.id.ll_empty);
        // The header back view calls onClickBack, while iv_back goes through the activity's
        // onClick, which finishes the screen.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostRechargeListActivity_.this.onClickBack();
                }

            }
            );
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostRechargeListActivity_.this.onClick(view);
                }

            }
            );
        }
        // init() runs only after every view field above has been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // getExtras() may return null. Both this check and the key check leave findOwnerResult
        // unchanged (null on first launch) when the extra is absent.
        if (extras_!= null) {
            if (extras_.containsKey(FIND_OWNER_RESULT_EXTRA)) {
                findOwnerResult = ((FindOwnerResult) extras_.getSerializable(FIND_OWNER_RESULT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Runs injection again so findOwnerResult follows the new intent. The list is not
        // re-requested here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CostRechargeListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used.
         * startForResult prefers them in this order.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CostRechargeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CostRechargeListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CostRechargeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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

        public CostRechargeListActivity_.IntentBuilder_ findOwnerResult(FindOwnerResult findOwnerResult) {
            // Stores the owner as a Serializable extra, and the builder is returned for chaining.
            return super.extra("findOwnerResult", findOwnerResult);
        }

    }

}
