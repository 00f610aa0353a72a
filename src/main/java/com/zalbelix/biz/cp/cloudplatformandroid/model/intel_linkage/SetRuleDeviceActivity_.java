/*
 * Subclass of SetRuleDeviceActivity that does the wiring the parent needs. During onCreate it
 * creates the preference wrapper and reads the project id and the LinkAgeDetail from the launching
 * intent. It also registers itself, so that once the layout is set, onViewChanged looks up every
 * view, attaches click handlers that forward to the parent's methods, and then calls init(). The
 * static intent(...) methods return an IntentBuilder_ that stores the same extras and starts the
 * screen from a context, a platform fragment or a support fragment. Activity results with request
 * code 221 are routed to onDeviceDetail.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetRuleDeviceActivity_
        extends SetRuleDeviceActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys read by injectExtras_. The builder's projectId and linkAgeDetail methods write the same
     * literal strings, so renaming one side alone breaks the handoff.
     */
    public static final String LINK_AGE_DETAIL_EXTRA = "linkAgeDetail";
    public static final String PROJECT_ID_EXTRA = "projectId";
    /**
     * Collects the listeners registered during init_ and notifies them each time one of the
     * setContentView overloads runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the static registerOnViewChangedListener
        // call inside init_ lands on it. The previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Because init_ runs before super.onCreate, prefBase, projectId and linkAgeDetail are
        // already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and then calls init().
        // View fields stay null until this line.
        setContentView(R.layout.activity_set_rule_devices);
    }

    /**
     * Gives the notifier's listener access to views through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent has set the content, so the views are
        // looked up again whenever the content is replaced.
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
     * Usage example: intent(ctx).projectId(id).linkAgeDetail(detail).startForResult(code) builds
     * the intent with both extras and launches it.
     */
    public static SetRuleDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new SetRuleDeviceActivity_.IntentBuilder_(context);
    }

    public static SetRuleDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SetRuleDeviceActivity_.IntentBuilder_(fragment);
    }

    public static SetRuleDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetRuleDeviceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null. The fields are assigned anyway, but the click
        // handlers below are attached only to views that exist.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        ed_search = (EditText) hasViews.internalFindViewById(R.id.et_search_system);
        rv_level_list = (RecyclerView) hasViews.internalFindViewById(R.id.rv_level_list);
        rv_inner_list = (RecyclerView) hasViews.internalFindViewById(R.id.rv_inner_list);
        rv_search_list = (RecyclerView) hasViews.internalFindViewById(R.id.rv_search_list);
        tv_choose_count = (TextView) hasViews.internalFindViewById(R.id.tv_choose_count);
        check_all = (CheckBox) hasViews.internalFindViewById(R.id.check_all_system);
        view_level_title = hasViews.internalFindViewById(R.id.view_level_title);
        tv_fist = (TextView) hasViews.internalFindViewById(R.id.tv_level_1);
        tv_second = (TextView) hasViews.internalFindViewById(R.id.tv_level_2);
        tv_three = (TextView) hasViews.internalFindViewById(R.id.tv_level_3);
        // The clear and commit buttons are needed only for their listeners, so they are kept as
        // locals rather than fields.
        View view_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_commit = hasViews.internalFindViewById(R.id.bt_commit);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.onClickBack();
                }
            });
        }
        if (tv_choose_count != null) {
            tv_choose_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.showHasChooseView();
                }
            });
        }
        if (view_clear != null) {
            view_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.clickClear();
                }
            });
        }
        if (tv_fist != null) {
            tv_fist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.clickOneLevel();
                }
            });
        }
        if (tv_second != null) {
            tv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.clickTwoLevel();
                }
            });
        }
        if (tv_three != null) {
            tv_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.clickThreeLevel();
                }
            });
        }
        if (view_commit != null) {
            view_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetRuleDeviceActivity_.this.clickCommit();
                }
            });
        }
        // init() runs last, so it can rely on every field above being bound and on the extras
        // already being injected.
        init();
    }

    /**
     * If the bundle or a key is missing, the existing field value is kept rather than cleared.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getString(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(LINK_AGE_DETAIL_EXTRA)) {
                // The cast expects the extra to have been stored as a LinkAgeDetail, as
                // linkAgeDetail() in the builder does. Any other Serializable would throw
                // ClassCastException.
                linkAgeDetail = ((LinkAgeDetail) extras_.getSerializable(LINK_AGE_DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so that a replaced intent also updates projectId and
        // linkAgeDetail.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 221 is handled here. Other request codes just reach the parent implementation
        // above.
        switch (requestCode) {
            case 221:
                onDeviceDetail(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SetRuleDeviceActivity_.IntentBuilder_> {

        /**
         * At most one of these fields is set, depending on the constructor used. startForResult
         * checks them to decide which object launches the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetRuleDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity() when the builder is created, not
            // when the activity is started.
            super(fragment.getActivity(), SetRuleDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetRuleDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in this order: support fragment, platform fragment, Activity
            // context. On the fragment paths the result goes back to that fragment. A non-Activity
            // context falls back to plain startActivity, so requestCode is not used and no result
            // is delivered.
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
         * 项目id
         */
        public SetRuleDeviceActivity_.IntentBuilder_ projectId(String projectId) {
            // The key written here must match PROJECT_ID_EXTRA.
            return super.extra("projectId", projectId);
        }

        /**
         * 联动配置实体
         */
        public SetRuleDeviceActivity_.IntentBuilder_ linkAgeDetail(LinkAgeDetail linkAgeDetail) {
            // Stored as a Serializable under the same key that injectExtras_ reads back with
            // getSerializable.
            return super.extra("linkAgeDetail", linkAgeDetail);
        }
    }
}
