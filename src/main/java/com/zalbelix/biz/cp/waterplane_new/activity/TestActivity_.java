/*
 * Subclass of TestActivity that copies the "title" and "pageUrl" intent extras into the parent's
 * fields before super.onCreate. It then sets the layout, binds the title view, the WebView and the
 * back click, and calls init. IntentBuilder_ builds an Intent for this class from a Context or
 * either Fragment type. Its title and pageUrl setters write the same extra keys that injectExtras_
 * reads.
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

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_
    extends TestActivity
    implements HasViews, OnViewChangedListener
{

    public static final String PAGE_URL_EXTRA = "pageUrl";
    public static final String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras are already in the fields when init reads them
        // later.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_test);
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

    public static TestActivity_.IntentBuilder_ intent(Context context) {
        return new TestActivity_.IntentBuilder_(context);
    }

    public static TestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    public static TestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before init, which uses both views.
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title) );
        wbPage = ((WebView) hasViews.internalFindViewById(R.id.wb_page) );
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.back();
                }

            });
        }
        // Called after binding, so init can set the title and load the page.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present overwrite a field; an absent key leaves it null.
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = (extras_.getString(TITLE_EXTRA));
            }
            if (extras_.containsKey(PAGE_URL_EXTRA)) {
                pageUrl = (extras_.getString(PAGE_URL_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras when the Intent is replaced. init is not called here, so the shown title
     * and page do not change.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: androidx fragment, then platform fragment, then an Activity context. A plain
            // Context falls back to startActivity, since it cannot receive a result.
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
         * Stores the value under TITLE_EXTRA, which injectExtras_ copies into the title field.
         */
        public TestActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public TestActivity_.IntentBuilder_ pageUrl(String pageUrl) {
            return super.extra(PAGE_URL_EXTRA, pageUrl);
        }

    }

}
