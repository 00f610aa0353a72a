/*
 * Subclass that makes CreateRulesActivity runnable. It reads the isAlert, taskId and projectId
 * extras, binds the annotated view fields and header views once the layout is set, wires each
 * click to the matching parent method, and routes activity results by request code. onCreate
 * installs its own notifier, so setContentView triggers onViewChanged, which binds the views and
 * then calls init(). IntentBuilder_ gives callers a typed way to build the launching intent and
 * start the screen for a result from an activity or from either kind of fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class CreateRulesActivity_
    extends CreateRulesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the names read in injectExtras_ and written by the builder's setters.
     */
    public static final String IS_ALERT_EXTRA = "isAlert";
    public static final String PROJECT_ID_EXTRA = "projectId";
    public static final String TASK_ID_EXTRA = "taskId";
    /**
     * Holds the listeners registered during init_ and notifies them on each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so registerOnViewChangedListener in init_ lands on it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so the fields are already set during the base
        // class's creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; it still fires onViewChanged through this class's
        // own notifier.
        setContentView(R.layout.activity_create_linkage_rule);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Sets the base class's preference field before super.onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so views are rebound whichever overload is
        // used.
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
     * Entry points for starting this screen from an activity, a platform fragment or a support
     * fragment.
     */
    public static CreateRulesActivity_.IntentBuilder_ intent(Context context) {
        return new CreateRulesActivity_.IntentBuilder_(context);
    }

    public static CreateRulesActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CreateRulesActivity_.IntentBuilder_(supportFragment);
    }

    public static CreateRulesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CreateRulesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The base class's header views are bound first; tvRight is the one title() and the
        // confirm click rely on.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        root_view = hasViews.internalFindViewById(R.id.root_create_link);
        tv_name = hasViews.internalFindViewById(R.id.tv_rule_name);
        tv_type = hasViews.internalFindViewById(R.id.tv_rule_type);
        tv_date = hasViews.internalFindViewById(R.id.tv_rule_time);
        tv_devices = hasViews.internalFindViewById(R.id.tv_rule_device);
        bt_deal = hasViews.internalFindViewById(R.id.bt_rule_del);
        view_type_tips = hasViews.internalFindViewById(R.id.imb_type_tips);
        // The row containers are needed only for their click listeners, so they are held locally
        // rather than as fields.
        View view_type = hasViews.internalFindViewById(R.id.lly_rule_type);
        View view_time = hasViews.internalFindViewById(R.id.lly_rule_time);
        View view_device = hasViews.internalFindViewById(R.id.lly_rule_device);
        // Each null check lets the layout lack that view without crashing; its click is then
        // simply not wired.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.onClickBack();
                }

            });
        }
        if (view_type!= null) {
            view_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.clickRuleType();
                }

            });
        }
        if (view_time!= null) {
            view_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.clickRuleDate();
                }

            });
        }
        if (view_device!= null) {
            view_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.clickDevice();
                }

            });
        }
        if (view_type_tips!= null) {
            view_type_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.clickTypeTips();
                }

            });
        }
        if (bt_deal!= null) {
            bt_deal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.clickDel();
                }

            });
        }
        // The right header button is the confirm action; title() sets its label.
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateRulesActivity_.this.clickConfirm();
                }

            });
        }
        // init() runs last, after all views are bound and all listeners attached.
        init();
    }

    /**
     * Only keys that are present overwrite a field; a missing key leaves its default, false or
     * null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isAlert")) {
                isAlert = extras_.getBoolean("isAlert");
            }
            if (extras_.containsKey("taskId")) {
                taskId = extras_.getString("taskId");
            }
            if (extras_.containsKey("projectId")) {
                projectId = extras_.getString("projectId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent is called first, then the request code picks the handler; any other code is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CreateRulesActivity.RESULT_LINK_DEVICE:
                chooseLinkDevice(resultCode, data);
                break;
            case CreateRulesActivity.RESULT_LINK_DATE:
                chooseLinkDate(resultCode, data);
                break;
        }
    }

    /**
     * Collects the extras and starts CreateRulesActivity_ with them.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateRulesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateRulesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CreateRulesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CreateRulesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path does not pass lastOptions, unlike the other two start paths.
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

        public CreateRulesActivity_.IntentBuilder_ isAlert(boolean isAlert) {
            // Each setter writes the extra under the same key that injectExtras_ reads, and
            // returns the builder for chaining.
            return super.extra("isAlert", isAlert);
        }

        public CreateRulesActivity_.IntentBuilder_ taskId(String taskId) {
            return super.extra("taskId", taskId);
        }

        public CreateRulesActivity_.IntentBuilder_ projectId(String projectId) {
            return super.extra("projectId", projectId);
        }

    }

}
