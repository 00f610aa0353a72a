/*
 * Subclass of ProductNewsActivity that fills title and url from the launch Intent's extras and
 * binds the views and click handlers. Extras are read in init_ during onCreate, before the layout
 * is set. setContentView then triggers onViewChanged, which finds the three views, wires the back
 * and reload clicks, and calls init. IntentBuilder_ adds title and url setters that store extras
 * under the same keys that injectExtras_ reads.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductNewsActivity_
        extends ProductNewsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ goes to it; the previous
        // one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so init and initViews run with the extras
        // already injected.
        setContentView(R.layout.activity_product_news);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before setContentView triggers init, so initViews sees the url and title
        // from the Intent.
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

    public static ProductNewsActivity_.IntentBuilder_ intent(Context context) {
        return new ProductNewsActivity_.IntentBuilder_(context);
    }

    public static ProductNewsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProductNewsActivity_.IntentBuilder_(fragment);
    }

    public static ProductNewsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ProductNewsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title view is looked up with the same R class that the field's annotation uses, not
        // the app's own R.
        textViewTitle = (TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        webviewNews = (WebView) hasViews.internalFindViewById(R.id.webview_news);
        textviewLoadError = (TextView) hasViews.internalFindViewById(R.id.textview_load_error);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductNewsActivity_.this.back();
                }
            });
        }
        // The reload listener is attached only if the error text exists in the layout.
        if (textviewLoadError != null) {
            textviewLoadError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductNewsActivity_.this.reload();
                }
            });
        }
        // init runs after all the lookups, so initViews does not meet unbound fields when the
        // layout contains them.
        init();
    }

    private void injectExtras_() {
        // Without extras both fields keep their current values, which are null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite a field. An Intent carrying only "url"
            // therefore keeps the previous title.
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras from the new Intent but does not call init. The displayed page changes
     * only when init runs again, for example through reload.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ProductNewsActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductNewsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ProductNewsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductNewsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null){
                // The androidx Fragment path does not pass lastOptions, unlike the other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }else{
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                    } else {
                        context.startActivity(intent,lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under TITLE_EXTRA. For example, intent(ctx).title(t).url(u) puts both
         * extras that injectExtras_ later reads.
         */
        public ProductNewsActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public ProductNewsActivity_.IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

    }

    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "url";
}
