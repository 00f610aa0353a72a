/*
 * Subclass that wires up the annotated activity above. On creation it registers itself with a
 * per-instance notifier; after that, each setContentView call notifies it, and onViewChanged finds
 * every annotated view by id, attaches the click listeners and finally calls init. Because
 * setContentView is called inside onCreate, init runs before onResume and therefore before the
 * first data request. The static intent methods return an IntentBuilder_ that starts this subclass
 * from a Context, a platform Fragment or an androidx Fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This is the class that must actually be launched; the intent builder below targets it.
 */
public final class EnergyApplyDetailActivity_ extends EnergyApplyDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. Only listeners registered while it is the current notifier receive
     * its view-changed calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registration in init_ lands on it rather
        // than on another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so other instances created later are not affected by this
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the views and calls init.
        setContentView(R.layout.activity_energy_apply_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's declared field type must match the view behind the
        // id.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views.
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
     * Entry points for callers; each returns a builder that targets this subclass.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id and becomes null if the current layout has no view with
        // that id.
        textviewTitle = hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        id_left_dot0 = hasViews.internalFindViewById(R.id.id_left_dot0);
        id_left_dot1 = hasViews.internalFindViewById(R.id.id_left_dot1);
        id_left_dot2 = hasViews.internalFindViewById(R.id.id_left_dot2);
        id_left_dot3 = hasViews.internalFindViewById(R.id.id_left_dot3);
        process_title0 = hasViews.internalFindViewById(R.id.process_title0);
        process_title1 = hasViews.internalFindViewById(R.id.process_title1);
        process_title2 = hasViews.internalFindViewById(R.id.process_title2);
        process_title3 = hasViews.internalFindViewById(R.id.process_title3);
        id_left_line1_up = hasViews.internalFindViewById(R.id.id_left_line1_up);
        id_left_line2_up = hasViews.internalFindViewById(R.id.id_left_line2_up);
        id_left_line3_up = hasViews.internalFindViewById(R.id.id_left_line3_up);
        id_left_line0_down = hasViews.internalFindViewById(R.id.id_left_line0_down);
        id_left_line1_down = hasViews.internalFindViewById(R.id.id_left_line1_down);
        id_left_line2_down = hasViews.internalFindViewById(R.id.id_left_line2_down);
        process_time0 = hasViews.internalFindViewById(R.id.process_time0);
        process_time1 = hasViews.internalFindViewById(R.id.process_time1);
        btn_view_data = hasViews.internalFindViewById(R.id.btn_view_data);
        id_data_arrow = hasViews.internalFindViewById(R.id.id_data_arrow);
        btn_view_solution = hasViews.internalFindViewById(R.id.btn_view_solution);
        id_solution_arrow = hasViews.internalFindViewById(R.id.id_solution_arrow);
        id_txt_contact = hasViews.internalFindViewById(R.id.id_txt_contact);
        id_txt_tel = hasViews.internalFindViewById(R.id.id_txt_tel);
        id_txt_loc = hasViews.internalFindViewById(R.id.id_txt_loc);
        id_txt_detail_loc = hasViews.internalFindViewById(R.id.id_txt_detail_loc);
        id_txt_time = hasViews.internalFindViewById(R.id.id_txt_time);
        id_txt_type = hasViews.internalFindViewById(R.id.id_txt_type);
        id_txt_build_time = hasViews.internalFindViewById(R.id.id_txt_build_time);
        // These two views serve only as click targets, so they are kept in locals rather than in
        // fields.
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_id_layout_contact = hasViews.internalFindViewById(R.id.id_layout_contact);
        // Listeners are attached only to views present in the layout, so a missing view is skipped
        // instead of failing.
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyApplyDetailActivity_.this.exit();
                }
            });
        }
        if (view_id_layout_contact != null) {
            view_id_layout_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyApplyDetailActivity_.this.clickLayout();
                }
            });
        }
        if (btn_view_data != null) {
            btn_view_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyApplyDetailActivity_.this.onClickViewData();
                }
            });
        }
        if (btn_view_solution != null) {
            btn_view_solution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnergyApplyDetailActivity_.this.onClickSchemaData();
                }
            });
        }
        // Called last, after every field is assigned, because init builds its arrays from these
        // fields.
        init();
    }

    /**
     * Remembers which kind of fragment, if any, started it, so that results go back to that
     * fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EnergyApplyDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EnergyApplyDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnergyApplyDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the androidx fragment first, then the platform fragment, then an Activity context.
         * Only the last fallback starts the screen with no result delivered. The androidx branch
         * does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                ((androidx.fragment.app.Fragment) fragmentSupport_).startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is dropped
                        // here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
