/*
 * Runs the energy report screen as a subclass of EnergyReportActivity. It binds that class's views
 * and click handlers, reads the projectId extra, routes activity results and provides a builder
 * for starting the screen. onCreate makes this instance's view-change notifier current while init_
 * registers the listener and injects extras, then restores the previous notifier. Each
 * setContentView call fires that notifier, which runs onViewChanged to look up every view field,
 * attach click listeners and finally call init(). Callers start the screen through intent(...) and
 * the nested builder, which stores projectId under PROJECT_ID_EXTRA.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyReportActivity_
        extends EnergyReportActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Bundle key for the project id. It must match the name the builder writes and injectExtras_
     * reads.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to whichever notifier is current. So this
        // instance's notifier is made current first, and the previous one is put back after
        // super.onCreate, leaving any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view binding fires only after prefBase and projectId are in
        // place.
        setContentView(R.layout.activity_energy_report);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast. A view of the wrong type fails with ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Creates prefBase, which initWeb later reads for the access token, before any view
        // binding or init runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is set, so onViewChanged
        // re-binds the fields to whichever layout is current.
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

    /**
     * Entry points for callers. Each returns a builder aimed at this class, built from a Context,
     * a platform Fragment or a support Fragment.
     */
    public static EnergyReportActivity_.IntentBuilder_ intent(Context context) {
        return new EnergyReportActivity_.IntentBuilder_(context);
    }

    public static EnergyReportActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EnergyReportActivity_.IntentBuilder_(fragment);
    }

    public static EnergyReportActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EnergyReportActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header fields from BaseActivity are bound here along with this screen's own views.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        tvEnergyDay = (TextView) hasViews.internalFindViewById(R.id.tv_open_num);
        tvEnergyYesterday = (TextView) hasViews.internalFindViewById(R.id.tv_open_percent);
        tvPriceSet = (TextView) hasViews.internalFindViewById(R.id.tv_fault_set);
        tvEnergyMonth = (TextView) hasViews.internalFindViewById(R.id.tv_energy_month);
        tvEnergyMonthNum = (TextView) hasViews.internalFindViewById(R.id.tv_fault_num);
        tvYesterdayNotice = (TextView) hasViews.internalFindViewById(R.id.tv_yesterday_notice);
        webReport = (WebView) hasViews.internalFindViewById(R.id.web_report);
        ivScale = (ImageView) hasViews.internalFindViewById(R.id.iv_scale);
        rgScaleText = (RadioGroup) hasViews.internalFindViewById(R.id.rg_scale_text);
        llyPrice = (LinearLayout) hasViews.internalFindViewById(R.id.lly_price);
        viewEnd = hasViews.internalFindViewById(R.id.view_end);
        viewNull = hasViews.internalFindViewById(R.id.view_null);
        rb5 = (RadioButton) hasViews.internalFindViewById(R.id.rb_5);
        ll_report = (LinearLayout) hasViews.internalFindViewById(R.id.ll_report);
        tvCarbonYesterday = (TextView) hasViews.internalFindViewById(R.id.tv_yesterday_carbon);
        tvCarbonMouth = (TextView) hasViews.internalFindViewById(R.id.tv_mouth_carbon);
        // A view missing from the layout stays null and gets no listener.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyReportActivity_.this.onClickBack();
                }
            });
        }
        // tv_fault_set and tv_head_right both call openPlaceManager, matching the ids in its
        // @Click.
        if (tvPriceSet != null) {
            tvPriceSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyReportActivity_.this.openPlaceManager();
                }
            });
        }
        if (tvRight != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyReportActivity_.this.openPlaceManager();
                }
            });
        }
        // init() runs only after every field above is bound, so code reached from it can use the
        // views.
        init();
    }

    private void injectExtras_() {
        // If there are no extras or the key is absent, projectId keeps its current value, which is
        // 0 on a first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads projectId whenever the activity's intent is replaced.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code NUM_OPEN_PRICE_SET is forwarded, and only with the result code. The
        // Intent data is not passed on.
        switch (requestCode) {
            case NUM_OPEN_PRICE_SET:
                closeSet(resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<EnergyReportActivity_.IntentBuilder_> {
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EnergyReportActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EnergyReportActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnergyReportActivity_.class);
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
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores projectId as a long under PROJECT_ID_EXTRA, where injectExtras_ reads it back.
         */
        public EnergyReportActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }
    }
}
