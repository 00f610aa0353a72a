/*
 * Subclass of RuleDeviceDetailActivity that fills its fields from the launching Intent and the
 * inflated layout, and offers a builder for starting it. During onCreate it swaps in its own
 * notifier so that init_ registers this activity as the view-change listener and reads the "data"
 * extra, then puts the previous notifier back. Each setContentView override fires onViewChanged,
 * which looks up the header and list views, attaches the back and right-button clicks, and finally
 * calls init(). IntentBuilder_ stores a RuleDeviceIntent under the same "data" key that
 * injectExtras_ reads, and chooses which component starts the activity.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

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
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleDeviceIntent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RuleDeviceDetailActivity_
    extends RuleDeviceDetailActivity
    implements HasViews, OnViewChangedListener
{

    public final static String DATA_EXTRA = "data";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this swap makes this
        // activity's own notifier receive the listener, and the restore leaves the outer notifier
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and data are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the override below, so the view
        // fields are bound only after super.onCreate has returned.
        setContentView(R.layout.activity_rule_device_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type the caller assigns to decides T, so a mismatched id and
        // view type fails with ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so calling any of them again rebinds all view
        // fields and runs init() again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static RuleDeviceDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new RuleDeviceDetailActivity_ .IntentBuilder_(context);
    }

    public static RuleDeviceDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RuleDeviceDetailActivity_ .IntentBuilder_(fragment);
    }

    public static RuleDeviceDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RuleDeviceDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; the click wiring below checks for
        // null, but init() runs either way.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_rule_device_list));
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RuleDeviceDetailActivity_.this.onClickBack();
                }

            }
            );
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener((new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    RuleDeviceDetailActivity_.this.onSubmit();
                }

            }
            ));
        }
        // Called last, after every view field is assigned and both click listeners are attached.
        init();
    }

    private void injectExtras_() {
        // With no extras or no "data" key, data keeps whatever value it had; it is not cleared.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DATA_EXTRA)) {
                data = ((RuleDeviceIntent) extras_.getSerializable(DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading here keeps data in step whenever the activity's Intent is replaced.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RuleDeviceDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RuleDeviceDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity is called at construction time, so the fragment must already be attached
            // to an activity.
            super(fragment.getActivity(), RuleDeviceDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RuleDeviceDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is the support fragment, then the platform fragment, then an
            // Activity context; any other context starts the activity without a result, so
            // requestCode is ignored on that path, and the support-fragment path does not pass
            // lastOptions.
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

        public RuleDeviceDetailActivity_ .IntentBuilder_ data(RuleDeviceIntent data) {
            // Uses the same key that injectExtras_ reads through DATA_EXTRA.
            return super.extra("data", data);
        }

    }

}
