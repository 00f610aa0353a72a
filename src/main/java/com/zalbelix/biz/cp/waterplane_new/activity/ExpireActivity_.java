/*
 * The launchable subclass of ExpireActivity, built on the AndroidAnnotations view-notification
 * API. Before the base onCreate runs, it registers itself with its own notifier and copies the
 * imuSerialCode extra into the field. Setting the layout then notifies, which binds the two text
 * views and the back handler and runs init, and init shows that code. IntentBuilder_ starts the
 * screen from a Context or from either kind of Fragment, and puts the code in under the same key.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpireActivity_ extends ExpireActivity implements HasViews, OnViewChangedListener {

    /**
     * The extra key: IntentBuilder_.imuSerialCode writes under it and injectExtras_ reads it back,
     * so both must keep this value.
     */
    public static final String IMU_SERIAL_CODE_EXTRA = "imuSerialCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ land on it; the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(com.zalbelix.biz.cp.cloudplatformandroid.R.layout.activity_expire);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Extras are copied before super.onCreate and before the layout is set, so imuSerialCode is in
     * place when init formats it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any change of content rebinds the views and runs init again.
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
        // init uses both text views without null checks, so the layout must hold them; only the
        // back view is optional.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        textviewImu = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.textview_imu));
        View view_exit = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.left_icon);
        if (view_exit != null) {
            view_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpireActivity_.this.exit();
                }
            }
            );
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key the field keeps its value, null at first, which init shows
        // as an empty string.
        if (extras_ != null) {
            if (extras_.containsKey(IMU_SERIAL_CODE_EXTRA)) {
                imuSerialCode = extras_.getString(IMU_SERIAL_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A later setIntent replaces the field from the new intent, but the text on screen changes
        // only when init runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ExpireActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpireActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the context, so the fragment must be attached.
            super(fragment.getActivity(), ExpireActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ExpireActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of starters: androidx fragment, platform fragment, an Activity context, then a
            // plain startActivity that returns no result.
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

        public ExpireActivity_.IntentBuilder_ imuSerialCode(String imuSerialCode) {
            // A null code is stored as given and arrives in the field as null.
            return super.extra(IMU_SERIAL_CODE_EXTRA, imuSerialCode);
        }

    }
}
