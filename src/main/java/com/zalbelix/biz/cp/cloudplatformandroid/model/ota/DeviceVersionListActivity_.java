/*
 * Provides the concrete activity behind DeviceVersionListActivity: it reads the projectId extra,
 * binds the annotated fields and header views by id, and offers an intent builder for starting the
 * screen. The order in onCreate matters. Extras and preferences are set up and initQuery runs
 * before the parent onCreate, and the layout is set afterwards, which fires onViewChanged to bind
 * views and call init. Any later setContentView or setIntent call repeats the binding or the extra
 * injection.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota;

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

public final class DeviceVersionListActivity_ extends DeviceVersionListActivity
    implements HasViews, OnViewChangedListener {

    public final static String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while the parent onCreate runs and the previous
        // one is restored afterwards, so the listener registration in init_ lands on this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the overrides below, after the
        // parent onCreate has finished.
        setContentView(R.layout.activity_system_info_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is assigned here; showGuid in the parent reads the user id from it.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so view fields are rebound to the new
        // content.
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

    public static DeviceVersionListActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceVersionListActivity_.IntentBuilder_(context);
    }

    public static DeviceVersionListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceVersionListActivity_.IntentBuilder_(fragment);
    }

    public static DeviceVersionListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DeviceVersionListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rc_system = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_system_list));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.edt_search));
        iv_arrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow));
        // The back click is wired only when the layout contains the back icon.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceVersionListActivity_.this.onClickBack();
                }

            });
        }
        // init runs only after all view fields are assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // When the extra is absent, projectId keeps its current value (0 on first creation),
            // and initQuery still runs, so the query object always exists.
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
        initQuery();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads projectId and rebuilds the query object.
        injectExtras_();
    }

    /**
     * Returned by the static intent methods; it remembers which fragment, if any, created it so
     * that results go back there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeviceVersionListActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceVersionListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceVersionListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceVersionListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the support fragment if one was given, then the framework fragment, then an
            // activity context. Any other context can only start the screen without a result.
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
         * Stores the id under the same key that injectExtras_ reads.
         */
        public DeviceVersionListActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
