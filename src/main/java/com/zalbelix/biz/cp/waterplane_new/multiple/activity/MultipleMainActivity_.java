/*
 * Runs MultipleMainActivity with its layout and clicks wired, and offers an intent builder to
 * start it. In onCreate this instance's notifier is made current, the activity registers itself on
 * it, and the old notifier is put back. setContentView then fires onViewChanged, which attaches a
 * listener to each tab and to the back icon and finally calls init. The nested IntentBuilder_
 * keeps the fragment or context it was made from and uses it to pick how to start the activity for
 * a result.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultipleMainActivity_ extends MultipleMainActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this activity while onViewChangedNotifier_ is the current notifier, which is
        // why it runs between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout goes through the overridden setContentView, which notifies and so
        // binds the clicks and calls init.
        setContentView(com.zalbelix.biz.cp.cloudplatformandroid.R.layout.activity_multiple_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through HasViews.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so clicks are bound whichever way content is
        // set.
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
        View view_showControl = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tab_multi_control);
        // A view missing from the layout is skipped, leaving that action unbound rather than
        // failing.
        if (view_showControl != null) {
            view_showControl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MultipleMainActivity_.this.showControl();
                }
            }
            );
        }
        View view_showFault = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tab_multi_fault);
        if (view_showFault != null) {
            view_showFault.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MultipleMainActivity_.this.showFault();
                }
            }
            );
        }
        View view_showInfo = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tab_multi_info);
        if (view_showInfo != null) {
            view_showInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MultipleMainActivity_.this.showInfo();
                }
            }
            );
        }
        View view_exit = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.left_icon);
        if (view_exit != null) {
            view_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MultipleMainActivity_.this.exit();
                }
            }
            );
        }
        // init runs only after all four listeners are attached.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MultipleMainActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by the constructor used; both stay null for the Context
         * form.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MultipleMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's activity.
            super(fragment.getActivity(), MultipleMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MultipleMainActivity_.class);
            fragmentSupport_ = fragment;
        }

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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
