/*
 * Subclass of AboutActivity that binds its views and click handlers once content is set, and
 * offers builders that start it. onCreate installs this instance's notifier while the parent runs,
 * so the listener registered in init_ attaches to it, then restores the previous notifier. Each
 * setContentView override then fires onViewChanged, which looks up the title and version text
 * views and wires three click targets to exit, callHotline and surfUrl before calling init.
 * IntentBuilder_ starts this class from a Context, a platform Fragment or an AndroidX Fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.galdarix.uhome.selfservicesupermarket.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_
        extends AboutActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so view changes reach only this activity's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ and super.onCreate so that registration lands on this
        // instance's notifier and not a shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before setContentView, which notifies through the
        // field directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged; fields used by init are null until this call
        // returns.
        setContentView(R.layout.activity_market_about);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change rebinds the fields and listeners and calls init
        // again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the layout lacks the id; the two text fields are assigned
        // without a check.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        id_version_code = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.id_version_code));
        View view_left_icon = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.left_icon);
        View layout_hotline = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.layout_hotline);
        View layout_service_url = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.layout_service_url);
        // Click wiring is skipped for any target missing from the layout.
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity_.this.exit();
                }
            });
        }
        if (layout_hotline!= null) {
            layout_hotline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity_.this.callHotline();
                }
            });
        }
        if (layout_service_url!= null) {
            layout_service_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity_.this.surfUrl();
                }
            });
        }
        // init runs last, after all fields and listeners are bound.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AboutActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; both are null for the
         * Context constructor.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), AboutActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AboutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go back to whichever caller built the intent: AndroidX fragment first, then
            // platform fragment, then activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive a result, so the request code is dropped
                        // and a normal start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain follow-up calls on the context.
            return new PostActivityStarter(context);
        }

    }

}
