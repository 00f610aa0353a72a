/*
 * Subclass of UserUsageProtocolActivity that binds its header views and web view, reads the
 * isProtocol extra, and provides a builder for starting it. onCreate installs its own notifier
 * while init_ registers the activity as a listener and injects extras, then restores the previous
 * notifier and sets the layout. Each setContentView override fires the notifier, which calls
 * onViewChanged to look up views, attach the back click handler and finally call init().
 * IntentBuilder_ writes the isProtocol flag into the intent and chooses a fragment, an activity or
 * a plain context to launch from.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.protocol;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
 * 使用协议
 */
public final class UserUsageProtocolActivity_
    extends UserUsageProtocolActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the boolean isProtocol travels in the launching intent;
     * IntentBuilder_.isProtocol writes it and injectExtras_ reads it.
     */
    public final static String IS_PROTOCOL_EXTRA = "isProtocol";
    /**
     * Per-instance notifier that the setContentView overrides use to deliver the onViewChanged
     * callback once a layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes to whichever notifier is current, so this one is
        // installed first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and with it init(), runs after the
        // superclass onCreate and after the extras were injected.
        setContentView(R.layout.activity_user_protocol);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase and isProtocol are already set when the superclass
     * and init() use them.
     */
    private void init_(Bundle savedInstanceState) {
        this.prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static UserUsageProtocolActivity_.IntentBuilder_ intent(Context context) {
        return new UserUsageProtocolActivity_.IntentBuilder_(context);
    }

    public static UserUsageProtocolActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserUsageProtocolActivity_.IntentBuilder_(fragment);
    }

    public static UserUsageProtocolActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UserUsageProtocolActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up each view by id; any that are absent stay null, and the back listener is attached
     * only if that view exists. init() is called last, after all fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        wbProtocol = hasViews.internalFindViewById(R.id.webViewUserProtocol);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserUsageProtocolActivity_.this.onClickBack();
                }

            });
        }
        init();
    }

    /**
     * If the intent has no extras or lacks the key, isProtocol keeps its prior value rather than
     * being reset.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_PROTOCOL_EXTRA)) {
                isProtocol = ((boolean) extras_.getBoolean(IS_PROTOCOL_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras whenever a new intent replaces the current one, so isProtocol follows
     * the latest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects the target class and extras; the two fragment fields record which kind of caller
     * built it, and that decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserUsageProtocolActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserUsageProtocolActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserUsageProtocolActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserUsageProtocolActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. Only
         * the last fallback, a non-Activity context, uses startActivity, so no result comes back
         * in that case.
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
         * Stores the flag under IS_PROTOCOL_EXTRA and returns the builder for chaining, e.g.
         * intent(ctx).isProtocol(true).start().
         */
        public UserUsageProtocolActivity_.IntentBuilder_ isProtocol(boolean isProtocol) {
            return super.extra(IS_PROTOCOL_EXTRA, isProtocol);
        }

    }

}
