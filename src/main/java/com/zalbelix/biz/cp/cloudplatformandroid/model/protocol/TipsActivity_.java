/*
 * Subclass that AndroidAnnotations uses to run TipsActivity: it reads the isProtocol extra, binds
 * the header views and the WebView by id after the layout is set, wires the back button, and
 * offers an IntentBuilder_ for launching. Control runs onCreate → init_ (prefs, listener
 * registration, extras) → super.onCreate → setContentView. The setContentView override fires the
 * notifier, which calls onViewChanged to assign views and then init(). Launch through intent(...)
 * so that this subclass, not the base TipsActivity, is the class started.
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

public final class TipsActivity_
    extends TipsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.isProtocol, so the value the builder writes
     * is the one read back.
     */
    public final static String IS_PROTOCOL_EXTRA = "isProtocol";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is current. So
        // this instance's notifier is swapped in first, and the previous one is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers the override below, which notifies onViewChanged; views are
        // therefore bound only after super.onCreate has run.
        setContentView(R.layout.activity_user_protocol);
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
        // Each setContentView overload notifies listeners after the content is replaced, so the
        // view fields are re-bound for the new content.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup .LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TipsActivity_.IntentBuilder_ intent(Context context) {
        return new TipsActivity_.IntentBuilder_(context);
    }

    public static TipsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TipsActivity_.IntentBuilder_(supportFragment);
    }

    public static TipsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TipsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null for any id the current layout lacks; the click listener below is
        // attached only when the back view exists.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        wbProtocol = ((WebView) hasViews.internalFindViewById(R.id.webViewUserProtocol));
        {
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsActivity_.this.onClickBack();
                        }

                    }
                    );
                }
            }
        }
        // init() runs last, once every field above is assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // With no extras, or no "isProtocol" key, isProtocol keeps its current value, which is
            // false on first launch.
            if (extras_.containsKey(IS_PROTOCOL_EXTRA)) {
                isProtocol = extras_.getBoolean(IS_PROTOCOL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so isProtocol follows any Intent passed to setIntent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TipsActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TipsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context; getActivity() returns null when the
            // fragment is detached, so build from an attached fragment.
            super(fragment.getActivity(), TipsActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TipsActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is the support fragment, then the platform fragment, then an Activity
            // context. A non-Activity context can only use startActivity, so requestCode is
            // dropped and no result returns. The support-fragment path passes no options.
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

        public TipsActivity_.IntentBuilder_ isProtocol(boolean isProtocol) {
            return super.extra(IS_PROTOCOL_EXTRA, isProtocol);
        }

    }

}
