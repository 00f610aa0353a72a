/*
 * Subclass of EnergyDataActivity that fills in its view fields, click handlers and intent extras,
 * plus a builder that starts it. During onCreate it installs its own view-change notifier,
 * registers itself with it and copies extras into the parent's fields, then restores the previous
 * notifier before setting the layout. Each setContentView overload fires that notifier, which
 * calls onViewChanged to look up the views, attach click handlers and run the parent's init().
 * IntentBuilder_ puts projectId, imuSerialCode and orderResolveUrl into the intent and launches
 * from a fragment, activity or plain context.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyDataActivity_ extends EnergyDataActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; this activity is its registered listener, so each notification
     * rebinds this activity's own views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in globally while init_ runs, because
        // registerOnViewChangedListener adds to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the parent's onCreate can already read
        // projectId, imuSerialCode and orderResolveUrl.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made later by other components off
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate has run; this call triggers
        // onViewChanged, so init() runs after super.onCreate.
        setContentView(R.layout.activity_energy_data);
    }

    /**
     * The notifier calls back through this method to find views in the activity's current content.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after the content is replaced, so every call rebinds all view fields
     * and runs init() again.
     */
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

    /**
     * Static entry points returning a builder; chain the extra setters, then start the activity.
     */
    public static EnergyDataActivity_.IntentBuilder_ intent(Context context) {
        return new EnergyDataActivity_.IntentBuilder_(context);
    }

    public static EnergyDataActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EnergyDataActivity_.IntentBuilder_(fragment);
    }

    public static EnergyDataActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EnergyDataActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title id comes from a different R class than the rest of the layout ids.
        textviewTitle = hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        button_ok = hasViews.internalFindViewById(R.id.button_ok);
        recyclerView = hasViews.internalFindViewById(R.id.id_recyclerview);
        lineChart = hasViews.internalFindViewById(R.id.linechart_analysis);
        textviewDateTime = hasViews.internalFindViewById(R.id.textview_date_time);
        textViewEngPower = hasViews.internalFindViewById(R.id.textview_eng_power);
        textViewEngCold = hasViews.internalFindViewById(R.id.textview_eng_cold);
        textViewEngCop = hasViews.internalFindViewById(R.id.textview_eng_cop);
        powerKw = hasViews.internalFindViewById(R.id.power_kw);
        coldKw = hasViews.internalFindViewById(R.id.cold_kw);
        id_avg_cop = hasViews.internalFindViewById(R.id.id_avg_cop);
        id_txt_temp = hasViews.internalFindViewById(R.id.id_txt_temp);
        id_txt_hum = hasViews.internalFindViewById(R.id.id_txt_hum);
        id_txt_host = hasViews.internalFindViewById(R.id.id_txt_host);
        id_txt_pump1 = hasViews.internalFindViewById(R.id.id_txt_pump1);
        id_txt_pump2 = hasViews.internalFindViewById(R.id.id_txt_pump2);
        id_txt_pump = hasViews.internalFindViewById(R.id.id_txt_pump);
        id_txt_tower = hasViews.internalFindViewById(R.id.id_txt_tower);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_textview_right = hasViews.internalFindViewById(R.id.textview_right);
        // Click handlers are attached only when the view exists in the current layout; a missing
        // view stays null and gets no listener.
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exit();
                }
            });
        }
        if (button_ok != null) {
            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUrl();
                }
            });
        }
        if (view_textview_right != null) {
            view_textview_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRight();
                }
            });
        }
        // init() runs last, so it can rely on every view field above already being assigned, or
        // null if absent from the layout.
        init();
    }

    private void injectExtras_() {
        // A key missing from the extras leaves the matching field at its current value rather than
        // setting it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getString(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(IMU_SERIAL_CODE_EXTRA)) {
                imuSerialCode = extras_.getString(IMU_SERIAL_CODE_EXTRA);
            }
            if (extras_.containsKey(ORDER_RESOLVE_URL_EXTRA)) {
                orderResolveUrl = extras_.getString(ORDER_RESOLVE_URL_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras, so fields follow the new intent; values present
     * only in the old intent remain.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Extra keys; the builder setters below write the same string literals, so the two must stay
     * equal.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";

    public static final String IMU_SERIAL_CODE_EXTRA = "imuSerialCode";

    public static final String ORDER_RESOLVE_URL_EXTRA = "orderResolveUrl";

    /**
     * The constructor used decides what startForResult launches from; the platform and support
     * fragment fields are each set only by their own constructor.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<EnergyDataActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EnergyDataActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EnergyDataActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnergyDataActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch precedence is support fragment, then platform fragment, then an Activity context;
         * the support fragment path is the only one that does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result, so a non-Activity context falls back
                    // to a plain start.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // This branch ignores requestCode, so no result is delivered to the
                        // caller.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder for chaining; a null value is still stored under the
         * key, and injectExtras_ then sets the field to null.
         */
        public EnergyDataActivity_.IntentBuilder_ projectId(String projectId) {
            return super.extra("projectId", projectId);
        }

        public EnergyDataActivity_.IntentBuilder_ imuSerialCode(String imuSerialCode) {
            return super.extra("imuSerialCode", imuSerialCode);
        }

        public EnergyDataActivity_.IntentBuilder_ orderResolveUrl(String orderResolveUrl) {
            return super.extra("orderResolveUrl", orderResolveUrl);
        }
    }
}
