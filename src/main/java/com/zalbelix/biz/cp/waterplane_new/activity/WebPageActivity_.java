/*
 * Carries out what WebPageActivity's annotations ask for: it copies the intent's extras into
 * webUrl and hasShare, looks up the views, attaches the back and share clicks, and then calls
 * init. Control runs from onCreate to injectExtras_, then to super.onCreate and then to
 * setContentView. The setContentView overrides tell the listener registered in onCreate that the
 * views exist, and onViewChanged binds everything before init runs. Callers build the launching
 * intent through IntentBuilder_, whose setters write under the same keys that injectExtras_ reads.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebPageActivity_ extends WebPageActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_; changing one side alone would
     * leave the field at its default value on arrival.
     */
    public static final String WEB_URL_EXTRA = "webUrl";
    public static final String HAS_SHARE_EXTRA = "hasShare";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this activity's own one, so the registration
        // in init_ lands on onViewChangedNotifier_. The previous notifier is put back after
        // super.onCreate, so other objects register where they did before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate and before the layout is set, so init later
        // sees webUrl and hasShare.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout here ends in the int overload of setContentView below, which fires
        // onViewChanged and, through it, init.
        setContentView(com.zalbelix.biz.cp.cloudplatformandroid.R.layout.activity_web_page);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listener, so setting the layout a second time
        // rebinds the views and runs init again.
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
        // init uses all three of these without null checks, so the layout must contain every one
        // of these ids.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        webView = ((WebView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.webview_page));
        rightIcon = ((View) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.right_icon));
        View view_exit = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.left_icon);
        if (view_exit != null) {
            view_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebPageActivity_.this.exit();
                }
            }
            );
        }
        // The share listener goes on the same view as rightIcon, so hiding rightIcon in init also
        // hides the share action.
        View view_share = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.right_icon);
        if (view_share != null) {
            view_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebPageActivity_.this.share();
                }
            }
            );
        }
        // init runs last, after every field and listener above has been set.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(WEB_URL_EXTRA)) {
                webUrl = extras_.getString(WEB_URL_EXTRA);
            }
            if (extras_.containsKey(HAS_SHARE_EXTRA)) {
                hasShare = extras_.getBoolean(HAS_SHARE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes webUrl and hasShare but does not call init, so the page already
        // loaded stays until something reloads it.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<WebPageActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebPageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebPageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WebPageActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks how to start the activity from what the builder was made with: a support fragment
         * first, then a platform fragment, then an Activity context. Any other context starts the
         * activity with no result, so requestCode is never delivered on that path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public WebPageActivity_.IntentBuilder_ webUrl(String webUrl) {
            // Each setter returns this builder, so calls chain, as in
            // intent(context).webUrl(url).hasShare(true).
            return super.extra(WEB_URL_EXTRA, webUrl);
        }

        public WebPageActivity_.IntentBuilder_ hasShare(boolean hasShare) {
            return super.extra(HAS_SHARE_EXTRA, hasShare);
        }

    }
}
