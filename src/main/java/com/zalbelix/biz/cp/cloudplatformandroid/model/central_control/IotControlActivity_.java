/*
 * Adds the lifecycle wiring for IotControlActivity. onCreate makes this activity's notifier
 * current while init_ builds the preferences object, registers the activity as a view listener and
 * reads the projectId extra. After the parent onCreate, setContentView inflates the layout and
 * fires the notifier. onViewChanged then binds the header and body views, attaches the back and
 * title click handlers and calls init. IntentBuilder_ puts projectId into the launch intent under
 * the key injectExtras_ reads, and starts the activity from a context or a fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class IotControlActivity_
    extends IotControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This key is shared: IntentBuilder_ writes the extra under it and injectExtras_ reads it
     * back.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to onViewChangedNotifier_ because it is current at that
        // moment. The earlier notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here, through the override below, is what triggers onViewChanged and
        // so init.
        setContentView(R.layout.activity_iot_control);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is a plain activity lookup, so ids absent from the current content view give null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so whichever one is used, the view fields are
        // rebound to the new content.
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

    public static IotControlActivity_.IntentBuilder_ intent(Context context) {
        return new IotControlActivity_.IntentBuilder_(context);
    }

    public static IotControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IotControlActivity_.IntentBuilder_(fragment);
    }

    public static IotControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IotControlActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        bodyView = ((FrameLayout) hasViews.internalFindViewById(R.id.body_view));
        flParent = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_parent));
        {
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            // The null check lets a layout without this id skip the handler instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IotControlActivity_.this.onClickBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_head_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // This is the same entry point as the @Click on tv_head_title, so the
                        // child-permission check in showIotPop still applies.
                        IotControlActivity_.this.showIotPop();
                    }

                }
                );
            }
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // projectId is overwritten only when the key exists. Otherwise it keeps its current
            // value, which is 0 on a fresh instance.
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps projectId in step with a replacement intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 255 goes to changeArea with the result code and data. Other codes reach
            // only the parent class.
            case  255:
                changeArea(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IotControlActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IotControlActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result is delivered back to it.
            super(fragment.getActivity(), IotControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IotControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context.
            // Any other context starts the activity without a result channel, so requestCode goes
            // unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IotControlActivity_.IntentBuilder_ projectId(long projectId) {
            // For example, projectId(42) stores 42 under PROJECT_ID_EXTRA, which injectExtras_
            // later reads back with getLong.
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
