/*
 * Subclass that connects PeakEnergyActivity to the Android lifecycle. It injects the intent
 * extras, binds the header and list views, dispatches activity results by request code, and
 * provides IntentBuilder_ for starting the screen. onCreate installs its own view notifier, then
 * loads the prefs and extras, which ends in initQuery. It then runs the base onCreate and only
 * afterwards sets the layout, whose setContentView override triggers onViewChanged. So the query
 * exists before any view work, and every view field is bound before init() runs.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeakEnergyActivity_ extends PeakEnergyActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the builder setters and injectExtras_; the two must match.
     */
    public static final String AREA_NAME_EXTRA = "areaName";
    public static final String AREA_ID_EXTRA = "areaId";
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ and super.onCreate run, so the listener
        // registered in init_ attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and that call triggers onViewChanged, so the
        // views are bound only at this point.
        setContentView(R.layout.activity_energy_control);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // showTipsDialog reads prefBase for the device id.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listener, so the views are bound whichever
        // overload is used.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout is returned as null. Only ivBack is null-checked before
        // use.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        flParent = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_parent));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PeakEnergyActivity_.this.onClickBack();
                }
            });
        }
        // init runs only after every view field above has been assigned.
        init();
    }

    private void injectExtras_() {
        // A missing bundle or key keeps the current value, which is 0 or null by default.
        // initQuery then rebuilds mQueryInfo in every case.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(AREA_ID_EXTRA)) {
                areaId = extras_.getLong(AREA_ID_EXTRA);
            }
            if (extras_.containsKey(AREA_NAME_EXTRA)) {
                areaName = extras_.getString(AREA_NAME_EXTRA);
            }
        }
        initQuery();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras and replaces mQueryInfo. Its page number is whatever
        // pageNum holds at that moment, which is not necessarily 1.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the two request codes to their handlers; any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NUM_OPEN_CONTROL:
                refreshInnerInfo(resultCode, data);
                break;
            case NUM_OPEN_AREA_TREE:
                changeArea(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PeakEnergyActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PeakEnergyActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result comes back to it.
            super(fragment.getActivity(), PeakEnergyActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PeakEnergyActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is used first, then a platform fragment, then an Activity
            // context. A context that is not an Activity starts the screen with no result, so
            // requestCode is dropped.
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
         * Each setter writes a key that injectExtras_ reads back when the screen starts.
         */
        public PeakEnergyActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

        public PeakEnergyActivity_.IntentBuilder_ areaId(long areaId) {
            return super.extra(AREA_ID_EXTRA, areaId);
        }

        public PeakEnergyActivity_.IntentBuilder_ areaName(String areaName) {
            return super.extra(AREA_NAME_EXTRA, areaName);
        }

    }

}
