/*
 * Does the wiring BatchSystemActivity declares through annotations. It reads the type and
 * projectId extras from the launching intent, sets the activity layout, looks up the header and
 * screen views, and routes clicks on back, clear, select-all and commit to their handler methods.
 * The order in onCreate is what makes this work: extras are injected before the base onCreate
 * runs, and setContentView triggers onViewChanged, which binds views and then calls init().
 * IntentBuilder_ builds the launch intent with those same extra keys and starts the activity from
 * a context or either kind of fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class BatchSystemActivity_
    extends BatchSystemActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by injectExtras_ and IntentBuilder_, so a builder-made intent is read back into
     * the same fields.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's own notifier while init_ runs, so the listener registered there
        // is attached to it. The previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the overrides below, so views are bound
        // only after the extras are in place.
        setContentView(R.layout.activity_batch_system);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Creates the preferences helper held by the base class, registers for view changes and copies
     * intent extras into type and projectId.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners after the layout is set, so views are
        // bound again whenever the content changes.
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

    public static BatchSystemActivity_.IntentBuilder_ intent(Context context) {
        return new BatchSystemActivity_.IntentBuilder_(context);
    }

    public static BatchSystemActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BatchSystemActivity_.IntentBuilder_(fragment);
    }

    public static BatchSystemActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BatchSystemActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up each view by id. Click listeners are attached only to views found in the layout, so
     * a missing id leaves that handler unbound instead of failing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        view_control = ((FrameLayout) hasViews.internalFindViewById(R.id.view_control));
        ed_search = ((EditText) hasViews.internalFindViewById(R.id.et_search_system));
        rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_system_list));
        tv_choose_count = ((TextView) hasViews.internalFindViewById(R.id.tv_choose_count));
        tv_label_setting = ((TextView) hasViews.internalFindViewById(R.id.label_setting));
        check_all = ((CheckBox) hasViews.internalFindViewById(R.id.check_all_system));
        View view_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_commit = hasViews.internalFindViewById(R.id.bt_commit);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            }
            );
        }
        if (view_clear != null) {
            view_clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clearSystem();
                }
            }
            );
        }
        if (check_all != null) {
            check_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    chooseAll();
                }
            }
            );
        }
        if (view_commit != null) {
            view_commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    commitCtrl();
                }
            }
            );
        }
        // Runs only after every view and listener above is set.
        init();
    }

    private void injectExtras_() {
        // Only keys present in the intent overwrite the fields. A missing key keeps the current
        // value, which is type 0 and projectId null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getString(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again whenever a new intent replaces the current one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BatchSystemActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BatchSystemActivity_.class);
        }

        /**
         * Fragment constructors take their context from the fragment's activity and keep the
         * fragment so the result is delivered back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BatchSystemActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BatchSystemActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an activity context.
         * A plain context cannot receive a result, so it just starts the activity and the request
         * code goes unused. The support fragment path does not pass the stored options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Both setters put values under the keys injectExtras_ reads, e.g.
         * type(Contants.BATCH_SYSTEM_LOCK) makes loadControlView inflate the mode-lock panel.
         */
        public BatchSystemActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public BatchSystemActivity_.IntentBuilder_ projectId(String projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
