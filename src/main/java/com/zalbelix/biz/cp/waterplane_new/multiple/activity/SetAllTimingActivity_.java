/*
 * Extends SetAllTimingActivity to bind its layout views, attach its click handlers and offer
 * intent builders for launching it. In onCreate, init_ registers this activity with its own
 * view-change notifier and assigns multiTimerManager, and only then does the base onCreate run.
 * The later setContentView call fires that notifier, which calls onViewChanged. onViewChanged
 * fills the view fields, attaches listeners that forward clicks to the base class handlers, and
 * finally calls init(). IntentBuilder_ launches the activity from a Context, a platform Fragment
 * or an androidx Fragment, and for results it uses whichever of these it was built with.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiTimerManager_;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.SwitchButton;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel.WheelView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetAllTimingActivity_
    extends SetAllTimingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance and holds the listener registered in init_. Each setContentView
     * override calls notifyViewChanged on it, so binding happens only after content has been set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the static current one and returns the
        // one it replaced. registerOnViewChangedListener in init_ adds to whichever notifier is
        // current, so this swap must come before init_, or the listener would land on some other
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // multiTimerManager is already assigned by init_ when the base onCreate runs, but the view
        // fields are still null at this point.
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps any later registrations elsewhere from being
        // added to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate and after the restore. The override below then
        // calls notifyViewChanged, so onViewChanged, and with it init(), runs inside this call.
        setContentView(R.layout.activity_set_all_timing);
    }

    /**
     * The HasViews lookup that onViewChanged uses. findViewById returns null for an id that is not
     * in the current content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate and must stay inside the notifier swap in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
                // Fetches the MultiTimerManager_ instance, passing this activity as the context.
                multiTimerManager = MultiTimerManager_.getInstance_(this);
    }

    /**
     * Each of the three overloads calls super first and then notifies, so binding sees the new
     * content whichever overload is used. A second setContentView call would repeat the binding,
     * re-attach the listeners and call init() again.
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
     * Static entry points that return a builder tied to the caller. With a fragment,
     * startForResult routes the result back to that fragment instead of the host activity.
     */
    public static SetAllTimingActivity_.IntentBuilder_ intent(Context context) {
        return new SetAllTimingActivity_.IntentBuilder_(context);
    }

    public static SetAllTimingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SetAllTimingActivity_.IntentBuilder_(fragment);
    }

    public static SetAllTimingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetAllTimingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds fields by casting the found views. A missing id leaves the field null, while a view of
     * a different type throws ClassCastException here. The View locals below exist only to attach
     * listeners, and each one is null-checked, so an id absent from the layout simply gets no
     * listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        id_scrollview = ((ScrollView) hasViews.internalFindViewById(R.id.id_scrollview));
        id_on_hour = ((WheelView) hasViews.internalFindViewById(R.id.id_on_hour));
        id_on_minute = ((WheelView) hasViews.internalFindViewById(R.id.id_on_minute));
        id_off_hour = ((WheelView) hasViews.internalFindViewById(R.id.id_off_hour));
        id_off_minute = ((WheelView) hasViews.internalFindViewById(R.id.id_off_minute));
        switch_button_on = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_on));
        switch_button_off = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_off));
        layout_power_on = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_power_on));
        id_power_on_divide = hasViews.internalFindViewById(R.id.id_power_on_divide);
        layout_power_off = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_power_off));
        id_set_temp = ((TextView) hasViews.internalFindViewById(R.id.id_set_temp));
        id_mode_name = ((TextView) hasViews.internalFindViewById(R.id.id_mode_name));
        id_fans_name = ((TextView) hasViews.internalFindViewById(R.id.id_fans_name));
        id_ctrl_name = ((TextView) hasViews.internalFindViewById(R.id.id_ctrl_name));
        id_coho_name = ((TextView) hasViews.internalFindViewById(R.id.id_coho_name));
        id_set_mode = ((ImageView) hasViews.internalFindViewById(R.id.id_set_mode));
        id_set_fans = ((ImageView) hasViews.internalFindViewById(R.id.id_set_fans));
        layout_mode_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_mode_select));
        layout_fans_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_fans_select));
        layout_ctrl_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_ctrl_select));
        layout_coho_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_coho_select));
        layout_mode_container = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_mode_container));
        View view_layout_mode = hasViews.internalFindViewById(R.id.layout_mode);
        View view_id_mode_auto = hasViews.internalFindViewById(R.id.id_mode_auto);
        View view_id_mode_fans = hasViews.internalFindViewById(R.id.id_mode_fans);
        View view_id_mode_wet = hasViews.internalFindViewById(R.id.id_mode_wet);
        View view_id_mode_hot = hasViews.internalFindViewById(R.id.id_mode_hot);
        View view_id_mode_cold = hasViews.internalFindViewById(R.id.id_mode_cold);
        View view_layout_fans = hasViews.internalFindViewById(R.id.layout_fans);
        View view_id_fans_1 = hasViews.internalFindViewById(R.id.id_fans_1);
        View view_id_fans_2 = hasViews.internalFindViewById(R.id.id_fans_2);
        View view_id_fans_auto = hasViews.internalFindViewById(R.id.id_fans_auto);
        View view_id_fans_3 = hasViews.internalFindViewById(R.id.id_fans_3);
        View view_layout_ctrl_mode = hasViews.internalFindViewById(R.id.layout_ctrl_mode);
        View view_id_ctrl_0 = hasViews.internalFindViewById(R.id.id_ctrl_0);
        View view_id_ctrl_1 = hasViews.internalFindViewById(R.id.id_ctrl_1);
        View view_id_ctrl_2 = hasViews.internalFindViewById(R.id.id_ctrl_2);
        View view_layout_coho_mode = hasViews.internalFindViewById(R.id.layout_coho_mode);
        View view_id_coho_0 = hasViews.internalFindViewById(R.id.id_coho_0);
        View view_id_coho_1 = hasViews.internalFindViewById(R.id.id_coho_1);
        View view_id_coho_2 = hasViews.internalFindViewById(R.id.id_coho_2);
        View view_id_cancel = hasViews.internalFindViewById(R.id.id_cancel);
        View view_id_ok = hasViews.internalFindViewById(R.id.id_ok);
        View view_id_plus = hasViews.internalFindViewById(R.id.id_plus);
        View view_id_minus = hasViews.internalFindViewById(R.id.id_minus);
        View view_layout_container = hasViews.internalFindViewById(R.id.layout_container);
        // Tapping the mode row calls selectMode(). The five id_mode_* items below all share
        // onClickMode and receive the tapped view, which is how the handler can tell them apart.
        if (view_layout_mode != null) {
            view_layout_mode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectMode();
                }

            }
            );
        }
        // The first of the five mode items, each wired to the same onClickMode.
        if (view_id_mode_auto != null) {
            view_id_mode_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickMode(view);
                }

            }
            );
        }
        if (view_id_mode_fans != null) {
            view_id_mode_fans.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickMode(view);
                }

            }
            );
        }
        if (view_id_mode_wet != null) {
            view_id_mode_wet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickMode(view);
                }

            }
            );
        }
        if (view_id_mode_hot != null) {
            view_id_mode_hot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickMode(view);
                }

            }
            );
        }
        if (view_id_mode_cold != null) {
            view_id_mode_cold.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickMode(view);
                }

            }
            );
        }
        // Tapping the fan row calls selectFans(). The four id_fans_* items below share onClickFans
        // and pass the tapped view.
        if (view_layout_fans != null) {
            view_layout_fans.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectFans();
                }

            }
            );
        }
        // The fan items are ordered 1, 2, auto, 3 here. The order of attachment does not affect
        // behaviour, because onClickFans receives the clicked view.
        if (view_id_fans_1 != null) {
            view_id_fans_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickFans(view);
                }

            }
            );
        }
        if (view_id_fans_2 != null) {
            view_id_fans_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickFans(view);
                }

            }
            );
        }
        if (view_id_fans_auto != null) {
            view_id_fans_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickFans(view);
                }

            }
            );
        }
        if (view_id_fans_3 != null) {
            view_id_fans_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickFans(view);
                }

            }
            );
        }
        // Tapping the control row calls selectCtrlMode(). The three id_ctrl_* items below share
        // onClickCtrlMode and pass the tapped view.
        if (view_layout_ctrl_mode != null) {
            view_layout_ctrl_mode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectCtrlMode();
                }

            }
            );
        }
        if (view_id_ctrl_0 != null) {
            view_id_ctrl_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCtrlMode(view);
                }

            }
            );
        }
        if (view_id_ctrl_1 != null) {
            view_id_ctrl_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCtrlMode(view);
                }

            }
            );
        }
        if (view_id_ctrl_2 != null) {
            view_id_ctrl_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCtrlMode(view);
                }

            }
            );
        }
        // Tapping the coho row calls selectCoho(). The three id_coho_* items below share
        // onClickCohoMode and pass the tapped view.
        if (view_layout_coho_mode != null) {
            view_layout_coho_mode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectCoho();
                }

            }
            );
        }
        if (view_id_coho_0 != null) {
            view_id_coho_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCohoMode(view);
                }

            }
            );
        }
        if (view_id_coho_1 != null) {
            view_id_coho_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCohoMode(view);
                }

            }
            );
        }
        if (view_id_coho_2 != null) {
            view_id_coho_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCohoMode(view);
                }

            }
            );
        }
        // Cancel and OK both go to clickButton, which receives the view and so must branch on it
        // to tell the two apart.
        if (view_id_cancel != null) {
            view_id_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickButton(view);
                }

            }
            );
        }
        if (view_id_ok != null) {
            view_id_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickButton(view);
                }

            }
            );
        }
        // Plus and minus share onClickTemp, with the tapped view passed to choose the direction.
        if (view_id_plus != null) {
            view_id_plus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickTemp(view);
                }

            }
            );
        }
        if (view_id_minus != null) {
            view_id_minus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickTemp(view);
                }

            }
            );
        }
        // Clicks on the container that are not consumed by a child view reach onClickBlank().
        if (view_layout_container != null) {
            view_layout_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBlank();
                }

            }
            );
        }
        // Called last, after every field is bound and every listener attached, so init() can use
        // any view that the layout contains.
        init();
    }

    /**
     * Builds the launch intent for SetAllTimingActivity_ and records which launcher it came from.
     * startForResult uses that record to decide who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetAllTimingActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, and only by its own constructor. A
         * builder made from a Context leaves both null, so startForResult falls through to the
         * context branches.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetAllTimingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity from getActivity(), while the
            // fragment itself is kept for startForResult.
            super(fragment.getActivity(), SetAllTimingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetAllTimingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks in this order: androidx fragment, platform fragment, Activity context, then any
         * other context. For example, a builder made with intent(applicationContext) reaches the
         * last branch, so a plain startActivity runs and the requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The androidx branch passes no lastOptions, so options set on the builder do not
                // apply on this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat forwards the request code and the options bundle to the
                        // activity, so the result comes back to that activity's onActivityResult.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the activity is
                        // started without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for chaining after the start, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
