/*
 * Subclass of ErrorManagerActivity that fills its fields from the launching intent, binds its
 * views and click handlers, and offers a fluent builder that launches it with the errorStr,
 * projectId and isOpenFromList extras. onCreate makes this instance's notifier current and runs
 * init_, which sets preferences, registers the listener, reads the extras and then calls initData.
 * It then calls the parent onCreate, restores the previous notifier and sets the layout. Setting
 * the layout fires onViewChanged, which looks up the views, attaches listeners and finally calls
 * init. So initData always runs before the views are bound, and init runs after.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ErrorManagerActivity_ extends ErrorManagerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. injectExtras_ and the builder setters use the same literal strings, so a change
     * to a key must be made in all three places.
     */
    public static final String ERROR_STR_EXTRA = "errorStr";
    public static final String IS_OPEN_FROM_LIST_EXTRA = "isOpenFromList";
    public static final String PROJECT_ID_EXTRA = "projectId";
    /**
     * Per-instance notifier. Listeners registered while it is the current notifier are called when
     * this activity's content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registerOnViewChangedListener call in
        // init_ attaches this activity to it. The previous notifier is put back right after the
        // parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the parent onCreate. Through the override below it triggers onViewChanged,
        // which binds views and calls init.
        setContentView(R.layout.activity_error_manager);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before the parent onCreate runs, so prefBase is already set there.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads extras and calls initData before any setContentView, so the view fields this class
        // binds are not yet assigned at that point.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each later call to setContentView rebinds the views,
        // reattaches listeners and runs init again.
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

    public static ErrorManagerActivity_.IntentBuilder_ intent(Context context) {
        return new ErrorManagerActivity_.IntentBuilder_(context);
    }

    public static ErrorManagerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ErrorManagerActivity_.IntentBuilder_(fragment);
    }

    public static ErrorManagerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ErrorManagerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and the cast passes null
        // through, so any of these fields may end up null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvErrorName = ((TextView) hasViews.internalFindViewById(R.id.tv_error_name));
        tvSystem = ((TextView) hasViews.internalFindViewById(R.id.tv_system));
        tvDeviceType = ((TextView) hasViews.internalFindViewById(R.id.tv_device_type));
        tvStartTime = ((TextView) hasViews.internalFindViewById(R.id.tv_start_time));
        ll_reason = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_reason));
        tv_gzyy = ((TextView) hasViews.internalFindViewById(R.id.tv_gzyy));
        tv_xiangMu = ((TextView) hasViews.internalFindViewById(R.id.tv_xiangMu));
        // Kept only as a local because the button is used just to attach a click handler.
        View view_btn_connect = hasViews.internalFindViewById(R.id.btn_connect);
        // Listeners are attached only to views that were found, so a layout without one of these
        // ids does not throw here.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ErrorManagerActivity_.this.onClickBack();
                }

            });
        }
        if (tvSystem!= null) {
            // The system text and the connect button both open the same dialog, each passing
            // itself as the clicked view.
            tvSystem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ErrorManagerActivity_.this.showConnectDialog(view);
                }

            });
        }
        if (view_btn_connect!= null) {
            view_btn_connect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ErrorManagerActivity_.this.showConnectDialog(view);
                }

            });
        }
        // Runs last, after all views and listeners are in place.
        init();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent carries none, and then every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present. An intent without projectId
            // keeps the previous or default value instead of getting 0 from getLong.
            if (extras_.containsKey("errorStr")) {
                errorStr = extras_.getString("errorStr");
            }
            if (extras_.containsKey("projectId")) {
                projectId = extras_.getLong("projectId");
            }
            if (extras_.containsKey("isOpenFromList")) {
                isOpenFromList = extras_.getBoolean("isOpenFromList");
            }
        }
        // Runs whether or not extras exist, and runs again on each setIntent.
        initData();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent and reruns initData. Keys absent from the new intent
        // leave the old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ErrorManagerActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used. Both are null when the
         * builder was made from a Context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ErrorManagerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ErrorManagerActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ErrorManagerActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter stores its value under the key injectExtras_ reads back.
         */
        public ErrorManagerActivity_.IntentBuilder_ errorStr(String errorStr) {
            return super.extra("errorStr", errorStr);
        }

        public ErrorManagerActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

        public ErrorManagerActivity_.IntentBuilder_ isOpenFromList(boolean isOpenFromList) {
            return super.extra("isOpenFromList", isOpenFromList);
        }

    }

}
