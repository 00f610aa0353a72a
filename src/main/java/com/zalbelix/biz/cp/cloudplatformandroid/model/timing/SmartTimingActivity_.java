/*
 * Extends the list activity to handle its wiring: it reads the projectId extra, creates the
 * preference store, finds the header and list views, attaches their click handlers, sends activity
 * results to closeCreate, and runs setData on the UI thread. onCreate installs its own view
 * notifier while super.onCreate runs, so the listener registered in init_ attaches to it, and
 * restores the previous notifier afterwards. Setting the content view then fires onViewChanged,
 * which looks up every view and only then calls init. IntentBuilder_ starts this screen from a
 * context or from either kind of fragment, and carries projectId.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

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

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmartTimingActivity_
        extends SmartTimingActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key under which projectId travels; the builder writes it and injectExtras_ reads the same
     * literal.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";

    private void init_(Bundle savedInstanceState) {
        // The preference store exists before super.onCreate, so it is ready when initUI reads
        // permission and user id.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set only after the notifier swap, and this overridden setContentView
        // then triggers onViewChanged.
        setContentView(R.layout.activity_smart_timing);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; a view of the wrong type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the header fields inherited from BaseActivity as well as this screen's refresh
        // layout and list.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        srlContent = hasViews.internalFindViewById(R.id.srl_content);
        rvTimingList = hasViews.internalFindViewById(R.id.rv_timing_list);
        // Listeners are attached only to views the layout actually has; a missing view is skipped.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (tvRight != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createRepeat();
                }
            });
        }
        // init runs only after every view field has been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no projectId key, the field stays at its default of 0.
        if (extras_!= null) {
            if (extras_.containsKey("projectId")) {
                projectId = extras_.getLong("projectId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras when the intent is replaced, so projectId follows the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are passed to super only.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SmartTimingActivity.NUM_OPEN_INFO:
            closeCreate(resultCode);
            break;
            default:
            break;
        }
    }

    @Override
    void setData(final List<CreateTimingInfo> list) {
        // Posts the parent's setData to the UI thread with no delay, so presenter callbacks may
        // arrive from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SmartTimingActivity_.super.setData(list);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SmartTimingActivity_ .IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SmartTimingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SmartTimingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SmartTimingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context;
            // a plain context gets startActivity, which gives no result back.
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

        public SmartTimingActivity_ .IntentBuilder_ projectId(long projectId) {
            // Stored under the key that injectExtras_ reads.
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
