/*
 * Wires the screen behind SystemControlActivity at runtime. onCreate first loads preferences and
 * intent extras into inherited fields, then runs the parent's onCreate, then sets the layout.
 * Setting the layout fires the view-changed notifier, whose onViewChanged binds views and click
 * handlers and finally calls init. The nested IntentBuilder_ fills the launch intent under the
 * four extra keys and starts the screen from a fragment, an activity or a plain context. Results
 * for request code 238 are handed to refreshInnerInfo.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemControlActivity_ extends SystemControlActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This class's own notifier is current only while init_ and the parent's onCreate run, so
        // the listener registered in init_ attaches to it. The earlier notifier is restored before
        // the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so that onViewChanged runs after the extras are injected and the
        // parent's onCreate has finished. This works because setContentView is overridden below to
        // notify listeners.
        setContentView(R.layout.activity_system_control);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up views through this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        // Registers with the notifier that is current at this point, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the parent has attached the content, so
        // onViewChanged can find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SystemControlActivity_.IntentBuilder_ intent(Context context) {
        return new SystemControlActivity_.IntentBuilder_(context);
    }

    public static SystemControlActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new SystemControlActivity_.IntentBuilder_(supportFragment);
    }

    public static SystemControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SystemControlActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id. Only the two clickable images are
        // null-checked before their listeners are attached.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_inner));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemControlActivity_.this.onClickBack();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SystemControlActivity_.this.openAiControl();
                }

            }
            );
        }
        // init runs only after every view field and click listener above is set.
        init();
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite the fields, and missing keys leave the earlier
        // values. A null bundle skips injection entirely, but initQuery is still called.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("projectId")) {
                projectId = extras_.getLong("projectId");
            }
            if (extras_.containsKey("systemId")) {
                systemId = extras_.getLong("systemId");
            }
            if (extras_.containsKey("systemName")) {
                systemName = extras_.getString("systemName");
            }
            if (extras_.containsKey("imuCode")) {
                imuCode = extras_.getString("imuCode");
            }
        }
        initQuery();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent reads the extras again and reruns initQuery, so the fields follow
        // the newest intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 238 is routed here. Any other result gets only the parent's handling.
        switch (requestCode) {
            case  238 :
                refreshInnerInfo(resultCode, data);
                break;
        }
    }

    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String SYSTEM_ID_EXTRA = "systemId";
    public final static String SYSTEM_NAME_EXTRA = "systemName";
    public final static String IMU_CODE_EXTRA = "imuCode";

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SystemControlActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SystemControlActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so that
            // startForResult can launch through it.
            super(fragment.getActivity(), SystemControlActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SystemControlActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in this order: support fragment, then platform fragment,
            // then activity context. A context that is not an Activity starts the screen with
            // plain startActivity, so requestCode is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent,lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the same key that injectExtras_ reads back.
         */
        public SystemControlActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

        public SystemControlActivity_.IntentBuilder_ systemId(long systemId) {
            return super.extra("systemId", systemId);
        }

        public SystemControlActivity_.IntentBuilder_ systemName(String systemName) {
            return super.extra("systemName", systemName);
        }

        public SystemControlActivity_.IntentBuilder_ imuCode(String imuCode) {
            return super.extra("imuCode", imuCode);
        }

    }

}
