/*
 * Extends DeviceSearchActivity to fill its annotated fields and to offer a builder that starts the
 * screen. During onCreate it installs its own OnViewChangedNotifier so that registering itself as
 * a listener lands there. Every setContentView override then notifies that notifier, and
 * onViewChanged looks up the views, hooks the back button and calls init. IntentBuilder_ writes
 * projectId under the same key that injectExtras_ reads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.common;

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
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceSearchActivity_ extends DeviceSearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Shared by the builder's projectId method and injectExtras_, so both sides use the same key
     * for the id.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and projectId are already set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The override below still notifies this activity's
        // own notifier, which runs onViewChanged.
        setContentView(R.layout.activity_device_search);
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
        // Each content change re-runs onViewChanged, so the view fields point into the new layout
        // and init runs again.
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

    public static DeviceSearchActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceSearchActivity_.IntentBuilder_(context);
    }

    public static DeviceSearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceSearchActivity_.IntentBuilder_(fragment);
    }

    public static DeviceSearchActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceSearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These header fields are inherited rather than declared in DeviceSearchActivity. Any id
        // missing from the layout leaves its field null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvSearchResult = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_search_result));
        edtSearch = ((EditText) hasViews.internalFindViewById(R.id.edt_search));
        // The back view may be absent from the layout, hence the null check before attaching
        // onClickBack.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DeviceSearchActivity_.this.onClickBack();
                }

            }
            );
        }
        // Runs only after every field above is bound, so init can use them.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without the key, projectId keeps its current value, which is 0 on a fresh instance.
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras lets a new intent change projectId. A new intent without the key
        // leaves the old id in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceSearchActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceSearchActivity_.class);
        }

        /**
         * The fragment's activity becomes the builder context. The fragment is kept so that
         * startForResult can start from it and the result goes back to that fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, then an activity
            // context. The support fragment path passes no options, so lastOptions is not used
            // there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so this falls
                        // back to a plain start and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DeviceSearchActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
