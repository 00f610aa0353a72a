/*
 * Extends EnergyRoomInfoActivity with its declared wiring. onCreate injects the projectId extra
 * before the parent runs and then sets the layout. The layout change makes onViewChanged bind the
 * title, tab layout and pager, route back-icon clicks to exit(), and call init(), which starts the
 * data request. IntentBuilder_ creates the launching Intent carrying projectId and starts the
 * screen from a Context or from either kind of Fragment.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyRoomInfoActivity_
    extends EnergyRoomInfoActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; the setContentView overrides fire it, and init_ registers
     * this activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Key shared by injectExtras_ and IntentBuilder_.projectId; the intent value must be stored
     * under exactly this name.
     */
    public final static String PROJECT_ID_EXTRA = "projectId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as current only for the duration of super.onCreate,
        // then restores the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects projectId first, so it is set before init() later uses it to build the request
        // URL.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged; until then the view fields are null and
        // init() has not run.
        setContentView(R.layout.activity_energy_room_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a wrong type fails only where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super.setContentView lets the lookups see the new layout; each further call
        // rebinds the views and runs init() again, which adds the titles and fragments once more.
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

    public static EnergyRoomInfoActivity_.IntentBuilder_ intent(Context context) {
        return new EnergyRoomInfoActivity_.IntentBuilder_(context);
    }

    public static EnergyRoomInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EnergyRoomInfoActivity_.IntentBuilder_(fragment);
    }

    public static EnergyRoomInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new EnergyRoomInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and init() then fails on the first use of that field.
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.id_tablayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.id_viewpager));
        {
            View view = hasViews.internalFindViewById(R.id.left_icon);
            // Without a back icon in the layout, no exit handler is attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyRoomInfoActivity_.this.exit();
                    }

                });
            }
        }
        // Called after all the fields are bound, because init() uses the title view, the pager and
        // the tab layout straight away.
        init();
    }

    private void injectExtras_() {
        // With no extras, projectId keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves projectId unchanged; a key mapped to null sets it to null.
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = ((String) extras_.getString(PROJECT_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reads projectId again from any intent set later, though data already loaded is not
        // requested again here.
        injectExtras_();
    }

    /**
     * Builder for the Intent that opens this screen; call projectId(...) before starting it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EnergyRoomInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EnergyRoomInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes the fragment's host activity as the context and keeps the fragment so results
            // go back to it.
            super(fragment.getActivity(), EnergyRoomInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnergyRoomInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority: AndroidX fragment, then platform fragment, then Activity context; any
            // other Context starts the screen without a result, and the AndroidX path ignores
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

        public EnergyRoomInfoActivity_.IntentBuilder_ projectId(String projectId) {
            // Stores projectId under PROJECT_ID_EXTRA for injectExtras_ in the started activity.
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

    }

}
