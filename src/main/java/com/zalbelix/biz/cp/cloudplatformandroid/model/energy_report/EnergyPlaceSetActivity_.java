/*
 * Carries out, as a subclass of EnergyPlaceSetActivity, what that class's annotations declare: it
 * reads the projectId extra, looks up the view fields, wires the back and header-right clicks, and
 * offers IntentBuilder_ for starting the screen. In onCreate it installs its own
 * OnViewChangedNotifier, registers itself and injects extras, runs the parent onCreate, restores
 * the previous notifier and then sets the content view. Each setContentView call fires the
 * notifier, which reaches onViewChanged; that binds the views and finally calls init(), so view
 * fields are usable only after content is set.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyPlaceSetActivity_
        extends EnergyPlaceSetActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Must match the key written by IntentBuilder_.projectId.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener calls attach to this
        // instance; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and projectId are already set when the parent
        // code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and calls init(); before this
        // the view fields are null.
        setContentView(R.layout.activity_energy_place_set);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content rebinds all view fields and runs
        // init() again.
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

    public static EnergyPlaceSetActivity_.IntentBuilder_ intent(Context context) {
        return new EnergyPlaceSetActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment overloads let startForResult deliver the result to that fragment.
     */
    public static EnergyPlaceSetActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EnergyPlaceSetActivity_.IntentBuilder_(fragment);
    }

    public static EnergyPlaceSetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EnergyPlaceSetActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        llyTitle = hasViews.internalFindViewById(R.id.lly_title);
        tvPlaceTime = hasViews.internalFindViewById(R.id.tv_place_time);
        tvPlaceLadder = hasViews.internalFindViewById(R.id.tv_place_ladder);
        vpPlaceSet = hasViews.internalFindViewById(R.id.vp_place_set);
        viewLine = hasViews.internalFindViewById(R.id.view_line);
        // Header views may be absent from the layout, so listeners are set only on views that were
        // found.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyPlaceSetActivity_.this.onClickBack();
                }
            });
        }
        if (tvRight != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyPlaceSetActivity_.this.openHistory();
                }
            });
        }
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no "projectId" key, projectId keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so getIntent returns the new intent before extras are read
        // again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EnergyPlaceSetActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, EnergyPlaceSetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since getActivity() supplies the context.
            super(fragment.getActivity(), EnergyPlaceSetActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnergyPlaceSetActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Targets are tried in order: support fragment, platform fragment, Activity context;
            // any other context gets a plain startActivity and no result.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public EnergyPlaceSetActivity_.IntentBuilder_ projectId(long projectId) {
            // Stored under "projectId", the key injectExtras_ reads.
            return super.extra("projectId", projectId);
        }

    }

}
