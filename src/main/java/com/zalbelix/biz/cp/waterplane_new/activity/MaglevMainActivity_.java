/*
 * Sets up MaglevMainActivity with its intent extras and bound views. Before the parent onCreate
 * runs, init_ registers this instance on its own OnViewChangedNotifier and copies the deviceId,
 * deviceName and unitId extras into the inherited fields. Setting the layout then fires
 * onViewChanged, which binds the tab strip and pager and calls init(), so page setup already sees
 * the extras. setIntent copies the extras again from the new intent, and the nested IntentBuilder_
 * writes them under the same keys when launching.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.utils.widget.apst.AdvancedPagerSlidingTabStrip;
import com.zalbelix.biz.cp.waterplane.view.MyViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaglevMainActivity_
    extends MaglevMainActivity
    implements HasViews, OnViewChangedListener
{

    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String UNIT_ID_EXTRA = "unitId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes init_'s static registration attach to this instance; the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the extras are injected, so init(), which this triggers through
        // onViewChanged, reads the passed ids.
        setContentView(R.layout.activity_maglev_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Copies extras before the parent onCreate and before the layout is set, so the ids are
        // ready before any view code runs.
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

    public static MaglevMainActivity_.IntentBuilder_ intent(Context context) {
        return new MaglevMainActivity_.IntentBuilder_(context);
    }

    public static MaglevMainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MaglevMainActivity_.IntentBuilder_(supportFragment);
    }

    public static MaglevMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MaglevMainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both must be found, since init() calls methods on them without null checks.
        maglevTabs = hasViews.internalFindViewById(R.id.maglev_tabs);
        vpMaglev = hasViews.internalFindViewById(R.id.vp_maglev);
        init();
    }

    private void injectExtras_() {
        // An intent without extras leaves all three fields as they were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked separately, so a missing key keeps the field's current value,
            // while a key present with a null value sets null.
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(UNIT_ID_EXTRA)) {
                unitId = extras_.getString(UNIT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent; fragments already built by the adapter keep the
        // ids they were created with.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MaglevMainActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MaglevMainActivity_.class);
        }

        public IntentBuilder_(Fragment supportFragment) {
            super(supportFragment.getActivity(), MaglevMainActivity_.class);
            fragment_ = supportFragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MaglevMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The androidx fragment path passes no options bundle, unlike the other branches.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot deliver results, so the request code is
                        // not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Uses the same key as DEVICE_ID_EXTRA, so the started activity copies it into deviceId.
         */
        public MaglevMainActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public MaglevMainActivity_.IntentBuilder_ deviceName(String deviceName) {
            return super.extra("deviceName", deviceName);
        }

        public MaglevMainActivity_.IntentBuilder_ unitId(String unitId) {
            return super.extra("unitId", unitId);
        }

    }

}
