/*
 * Subclass of SystemDetailActivity built on AndroidAnnotations that fills in what the parent
 * declares. It creates the SDKPref_ preference holder and reads the imuCode and online strings
 * from the launching intent. Once the content view is set, it binds the header and detail views,
 * attaches click handlers and then calls the parent's init(). Order matters: this instance
 * registers as a view-change listener on its own notifier before super.onCreate, so every later
 * setContentView fires onViewChanged. IntentBuilder_ is how callers build and start this screen
 * with those two extras.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota;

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

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemDetailActivity_ extends SystemDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_. Both sides must use the same strings,
     * or the values never arrive.
     */
    public final static String IMU_CODE_EXTRA = "imuCode";
    public final static String ONLINE_EXTRA = "online";
    /**
     * Notifier owned by this instance. Every setContentView overload fires it, so onViewChanged
     * runs after each layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registerOnViewChangedListener inside init_
        // attaches to it rather than to whichever notifier was current. The previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase, imuCode and online are already assigned when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which looks up the view fields and ends
        // by calling init().
        setContentView(R.layout.activity_system_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup hook used by onViewChanged; it delegates straight to the activity's own
        // findViewById.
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
        // Each overload notifies only after the parent has set the view, so lookups see the new
        // hierarchy. Calling setContentView again rebinds the fields and runs init() again.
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
     * Entry points for callers. The Fragment overloads keep the fragment so that startForResult
     * can send the result back to it.
     */
    public static SystemDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SystemDetailActivity_.IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup result is cast to its widget type. An id that maps to a different widget
        // type would throw ClassCastException here.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tv_name_imu = ((TextView) hasViews.internalFindViewById(R.id.tv_name_imu));
        tv_online = ((TextView) hasViews.internalFindViewById(R.id.tv_online));
        tv_device_type = ((TextView) hasViews.internalFindViewById(R.id.tv_device_type));
        tv_inner_num = ((TextView) hasViews.internalFindViewById(R.id.tv_inner_num));
        tv_out_num = ((TextView) hasViews.internalFindViewById(R.id.tv_out_num));
        tv_version = ((TextView) hasViews.internalFindViewById(R.id.tv_version));
        tv_update = ((TextView) hasViews.internalFindViewById(R.id.tv_update));
        tv_update_time = ((TextView) hasViews.internalFindViewById(R.id.tv_update_time));
        tv_update_info = ((TextView) hasViews.internalFindViewById(R.id.tv_update_info));
        {
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            // A listener is attached only when its view exists, so a layout without the back arrow
            // or the update button silently skips that handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View param0) {
                        SystemDetailActivity_.this.onClickBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View param0) {
                        SystemDetailActivity_.this.gotoUpdate();
                    }
                });
            }
        }
        // Called last so that the parent's init() runs after every lookup and both click handlers
        // are in place.
        init();
    }

    private void injectExtras_() {
        // Extras are read only when a bundle is present. A key missing from the bundle leaves its
        // field at its previous value instead of resetting it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IMU_CODE_EXTRA)) {
                imuCode = ((String) extras_.getString(IMU_CODE_EXTRA));
            }
            if (extras_.containsKey(ONLINE_EXTRA)) {
                online = ((String) extras_.getString(ONLINE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so imuCode and online follow the newest
        // intent. Views are not rebound here.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SystemDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor was used. Both stay null for
         * the Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SystemDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SystemDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SystemDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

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
         * Stores the value under the shared key and returns the builder for chaining, for example
         * intent(ctx).imuCode(code).online(state).
         */
        public SystemDetailActivity_.IntentBuilder_ imuCode(String imuCode) {
            return super.extra(IMU_CODE_EXTRA, imuCode);
        }

        public SystemDetailActivity_.IntentBuilder_ online(String online) {
            return super.extra(ONLINE_EXTRA, online);
        }

    }

}
