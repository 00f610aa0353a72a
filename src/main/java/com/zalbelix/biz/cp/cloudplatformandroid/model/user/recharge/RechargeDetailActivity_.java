/*
 * Subclasses RechargeDetailActivity to fill its fields from the launching Intent, bind its views
 * once a layout is set, and offer a typed builder for starting it. onCreate copies the extras into
 * fields before the parent's onCreate runs, then sets the recharge-detail layout. Every
 * setContentView variant notifies the registered listener, so onViewChanged looks up the header
 * and detail views, attaches click handlers and finally calls init(). The nested IntentBuilder_
 * writes extras under the same keys that injectExtras_ reads, and can launch from a support
 * fragment, a framework fragment or a context.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.recharge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeDetailActivity_
  extends RechargeDetailActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's setters and injectExtras_; if one side's key changes
     * without the other, the field simply keeps its default.
     */
    public final static String IMU_SERIAL_CODE_EXTRA = "imuSerialCode";
    public final static String I_CCID_EXTRA = "iCCID";
    public final static String SYSTEM_NAME_EXTRA = "systemName";
    public final static String SURPLUS_FLOW_EXTRA = "surplusFlow";
    public final static String FLOW_UPDATE_TIME_EXTRA = "flowUpdateTime";
    public final static String IS_CHARGE_EXTRA = "isCharge";
    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and fires on each
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ lands on it rather
        // than on whatever notifier was active; the previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and the Intent extras are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the override below then triggers onViewChanged,
        // which binds the views and calls init().
        setContentView(R.layout.activity_recharge_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the binding code in onViewChanged look up ids through the HasViews interface; an id
        // not in the current layout gives null.
        return findViewById(id);
    }

    /**
     * Creates the preference wrapper as prefBase, registers this activity for view-change
     * callbacks and copies the extras into fields, in that order.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so the views are looked up again and init()
        // runs once more.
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
     * Entry points for callers: the context form starts a plain activity, while the two fragment
     * forms let startForResult deliver the result to that fragment.
     */
    public static RechargeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeDetailActivity_.IntentBuilder_(context);
    }

    public static RechargeDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new RechargeDetailActivity_.IntentBuilder_(fragmentSupport);
    }

    public static RechargeDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RechargeDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only ivBack and the clipboard view
        // are null-checked before use below.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        tv_iccid_value = hasViews.internalFindViewById(R.id.tv_iccid_value);
        tv_imu_value = hasViews.internalFindViewById(R.id.tv_imu_value);
        tv_sys_name = hasViews.internalFindViewById(R.id.tv_sys_name);
        ll_empty = hasViews.internalFindViewById(R.id.ll_empty);
        queryView = hasViews.internalFindViewById(R.id.cost_query_view);
        flowView = hasViews.internalFindViewById(R.id.view_surplus_flow);
        tv_surplus_flow = hasViews.internalFindViewById(R.id.tv_flow_number);
        tv_flow_update_time = hasViews.internalFindViewById(R.id.tv_flow_time);
        tv_label_water = hasViews.internalFindViewById(R.id.tv_label_water);
        tv_tips_water = hasViews.internalFindViewById(R.id.tv_tips_water);
        // Needed only to attach a click handler, so it is kept in a local rather than a field.
        View view_tv_clipbord = hasViews.internalFindViewById(R.id.tv_clipbord);

        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RechargeDetailActivity_.this.onClickBack();
                }

            });
        }

        if(view_tv_clipbord != null){
            view_tv_clipbord.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hands the clicked view to the parent's onClick, which can tell it apart by
                    // its id.
                    RechargeDetailActivity_.this.onClick(v);
                }

            });
        }

        // Copies the header views into the second set of field names, so both names refer to the
        // same views before init() runs.
        tv_head_right = tvRight;
        tv_head_title = tvTitle;
        iv_head_back = ivBack;
        layoutHead = layoutHeader;
        // Called last so init() sees every bound view and the injected extras.
        init();
    }

    private void injectExtras_() {
        // With no extras every field keeps its current value; with extras, each key present
        // overwrites its field and an absent key leaves the field as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(I_CCID_EXTRA)) {
                iCCID = ((String) extras_.getString(I_CCID_EXTRA));
            }
            if (extras_.containsKey(IMU_SERIAL_CODE_EXTRA)) {
                imuSerialCode = ((String) extras_.getString(IMU_SERIAL_CODE_EXTRA));
            }
            if (extras_.containsKey(SYSTEM_NAME_EXTRA)) {
                systemName = ((String) extras_.getString(SYSTEM_NAME_EXTRA));
            }
            if (extras_.containsKey(IS_CHARGE_EXTRA)) {
                // Read as an int; the builder's isCharge(int) stores it under the same key.
                isCharge = ((int) extras_.getInt(IS_CHARGE_EXTRA));
            }
            if (extras_.containsKey(SURPLUS_FLOW_EXTRA)) {
                surplusFlow = ((String) extras_.getString(SURPLUS_FLOW_EXTRA));
            }
            if (extras_.containsKey(FLOW_UPDATE_TIME_EXTRA)) {
                flowUpdateTime = ((String) extras_.getString(FLOW_UPDATE_TIME_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the Intent is replaced; keys missing from the new Intent
        // keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Intent's context, and the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), RechargeDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), RechargeDetailActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then framework fragment, then an Activity context.
            // Any other context starts without a result, and requestCode is dropped. The
            // support-fragment path also passes lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
            // The returned starter wraps the context whichever branch launched the activity.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ iCCID(String iCCID) {
            // Each setter stores one extra under the key injectExtras_ reads and returns the
            // builder for chaining; for example intent(ctx).iCCID(id).isCharge(1) fills iCCID and
            // isCharge when the activity starts.
            return super.extra("iCCID", iCCID);
        }

        public IntentBuilder_ imuSerialCode(String imuSerialCode) {
            return super.extra("imuSerialCode", imuSerialCode);
        }

        public IntentBuilder_ systemName(String systemName) {
            return super.extra("systemName", systemName);
        }

        public IntentBuilder_ isCharge(int isCharge) {
            return super.extra("isCharge", isCharge);
        }

        public IntentBuilder_ surplusFlow(String surplusFlow) {
            return super.extra("surplusFlow", surplusFlow);
        }

        public IntentBuilder_ flowUpdateTime(String flowUpdateTime) {
            return super.extra("flowUpdateTime", flowUpdateTime);
        }
    }
}
