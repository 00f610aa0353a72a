/*
 * Subclass of AboutActivity that binds its views, wires its click handlers and provides a builder
 * for starting it. onCreate installs its own notifier while init_ creates prefBase and registers
 * the activity as a listener, then restores the previous notifier and sets the layout. Each
 * setContentView override fires the notifier, so onViewChanged looks up the header views, the
 * version text and four clickable rows, attaches listeners that call back into AboutActivity, and
 * then calls init(). No intent extras are read, so the builder only chooses how to launch.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

/**
 * 关于我们
 */
public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that delivers onViewChanged to this activity after any setContentView
     * call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ targets the current notifier, so this one is installed first
        // and the previous one is restored afterwards, leaving the shared state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view binding and init() run only after the
        // base class has finished its own creation.
        setContentView(R.layout.activity_adout);
    }

    /**
     * Lets onViewChanged resolve ids against the activity's content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase exists when the base class starts.
     */
    private void init_(Bundle savedInstanceState) {
        this.prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static AboutActivity_.IntentBuilder_ intent(Context context) {
        return new AboutActivity_.IntentBuilder_(context);
    }

    public static AboutActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AboutActivity_.IntentBuilder_(fragment);
    }

    public static AboutActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AboutActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each view is looked up once. A missing view leaves its field null and skips its listener
     * instead of failing. init() runs last, so the fields it uses are already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        tvVersionName = hasViews.internalFindViewById(R.id.tv_version_name);
        // These rows are kept as locals because only their click listeners are needed.
        View view_lly_service = hasViews.internalFindViewById(R.id.lly_service);
        View view_lly_privacy = hasViews.internalFindViewById(R.id.lly_privacy);
        View view_lly_check_version = hasViews.internalFindViewById(R.id.lly_check_version);
        View view_lly_share = hasViews.internalFindViewById(R.id.lly_share);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.onClickBack();
                }

            });
        }
        // Each listener forwards to a package-private handler in AboutActivity: openService,
        // openPolicy, checkVersion or openShareWindow.
        if (view_lly_service!= null) {
            view_lly_service.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openService();
                }

            });
        }
        if (view_lly_privacy!= null) {
            view_lly_privacy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openPolicy();
                }

            });
        }
        if (view_lly_check_version!= null) {
            view_lly_check_version.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.checkVersion();
                }

            });
        }
        if (view_lly_share!= null) {
            view_lly_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openShareWindow();
                }

            });
        }
        init();
    }

    /**
     * Records which kind of caller built it; startForResult picks the launch path from those
     * fields.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AboutActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment takes precedence over the platform fragment, which takes precedence
         * over an Activity context. With a plain Context the request code is dropped and
         * startActivity is used. The support fragment path does not pass lastOptions.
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
            // Returned so that follow-up calls can use the launching context.
            return new PostActivityStarter(context);
        }

    }

}
