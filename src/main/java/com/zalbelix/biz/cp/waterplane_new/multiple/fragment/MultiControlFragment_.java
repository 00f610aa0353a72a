/*
 * Wires MultiControlFragment into the fragment lifecycle. onCreate runs init_ while this
 * instance's view notifier is the current one, so the injected managers and the deviceId argument
 * are set before the parent's onCreate. onCreateView uses the parent's view or inflates
 * activity_multiple_control. onViewCreated then fires the notifier, and onViewChanged looks up
 * each bound view, attaches click handlers and calls init() last. onDestroyView clears the content
 * view and every bound view field, so no stale view outlives a view rebuild. builder() creates
 * instances with the device id stored under DEVICE_ID_ARG.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager_;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiTimerManager_;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.MyRollView;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.WindSpeedSlideView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiControlFragment_
    extends MultiControlFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this fragment registers itself into it in init_, and onViewCreated
     * later fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bundle key shared by the builder's deviceId setter and injectFragmentArguments_, so both
     * must use the same string.
     */
    public final static String DEVICE_ID_ARG = "deviceId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the process-wide current notifier and returns the old one, which
        // is restored once onCreate is done so later registrations do not land in this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Called after init_ so the parent's onCreate already sees deviceId and both managers.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups return
        // null and onViewChanged skips those listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_multiple_control, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference here stops the fragment holding the old hierarchy until
        // onCreateView builds a new one.
        contentView_ = null;
        cmd_mul_save = null;
        img_mul_save = null;
        cmd_mul_coho = null;
        id_timing_text = null;
        cmd_mul_ctrl = null;
        title = null;
        image_cool = null;
        image_hot = null;
        image_hum = null;
        image_fans = null;
        image_auto = null;
        layout_container = null;
        id_ctrl_power_btn = null;
        rollview = null;
        fansview = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, which onCreate arranges
        // around this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Managers are looked up with the host activity, which is available because onCreate runs
        // after attach.
        multiTimerManager = MultiTimerManager_.getInstance_(getActivity());
        multiDeviceManager = MultiDeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated; this triggers onViewChanged, which binds the
        // fields and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MultiControlFragment_.FragmentBuilder_ builder() {
        return new MultiControlFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        image_cool = ((ImageView) hasViews.internalFindViewById(R.id.image_cool));
        image_hot = ((ImageView) hasViews.internalFindViewById(R.id.image_hot));
        image_hum = ((ImageView) hasViews.internalFindViewById(R.id.image_hum));
        image_fans = ((ImageView) hasViews.internalFindViewById(R.id.image_fans));
        image_auto = ((ImageView) hasViews.internalFindViewById(R.id.image_auto));
        layout_container = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_container));
        id_ctrl_power_btn = ((Button) hasViews.internalFindViewById(R.id.id_ctrl_power_btn));
        rollview = ((MyRollView) hasViews.internalFindViewById(R.id.rollview));
        fansview = ((WindSpeedSlideView) hasViews.internalFindViewById(R.id.fansview));
        id_timing_text = ((TextView) hasViews.internalFindViewById(R.id.id_timing_text));
        cmd_mul_coho = ((TextView) hasViews.internalFindViewById(R.id.cmd_mul_coho));
        cmd_mul_ctrl = ((TextView) hasViews.internalFindViewById(R.id.cmd_mul_ctrl));
        cmd_mul_save = ((TextView) hasViews.internalFindViewById(R.id.cmd_mul_save));
        img_mul_save = ((ImageView) hasViews.internalFindViewById(R.id.img_mul_save));
        // These three views only get click handlers, so they stay local and are not cleared in
        // onDestroyView.
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_set_time = hasViews.internalFindViewById(R.id.id_set_timing);
        View view_right = hasViews.internalFindViewById(R.id.textview_right);
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.exit();
                }

            });;
        }
        if (image_cool!= null) {
            image_cool.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All five mode images share onClickMode, which receives the tapped view to
                    // tell them apart.
                    MultiControlFragment_.this.onClickMode(view);
                }

            });;
        }
        if (image_hot!= null) {
            image_hot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.onClickMode(view);
                }

            });;
        }
        if (image_hum!= null) {
            image_hum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.onClickMode(view);
                }

            });;
        }
        if (image_fans!= null) {
            image_fans.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.onClickMode(view);
                }

            });;
        }
        if (image_auto!= null) {
            image_auto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.onClickMode(view);
                }

            });;
        }
        if (view_set_time!= null) {
            view_set_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The set-timing view and the timing text both open the same timing action.
                    MultiControlFragment_.this.setTiming();
                }

            });;
        }
        if (id_timing_text!= null) {
            id_timing_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.setTiming();
                }

            });;
        }
        if (id_ctrl_power_btn!= null) {
            id_ctrl_power_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.onClickPower(view);
                }

            });;
        }
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultiControlFragment_.this.onClickRight();
                }

            });;
        }
        // Called last so init() finds every view field bound and every listener already attached.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The containsKey check leaves deviceId untouched when the argument is absent, instead
            // of overwriting it with null.
            if (args_.containsKey(DEVICE_ID_ARG)) {
                deviceId = args_.getString(DEVICE_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <MultiControlFragment_.FragmentBuilder_, MultiControlFragment>
    {


        @Override
        public MultiControlFragment build() {
            // Builds the subclass so the lifecycle wiring above applies, handing it the builder's
            // accumulated args bundle.
            MultiControlFragment_ fragment_ = new MultiControlFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can chain, for example builder().deviceId(id).build().
         */
        public MultiControlFragment_.FragmentBuilder_ deviceId(String deviceId) {
            args.putString(DEVICE_ID_ARG, deviceId);
            return this;
        }

    }

}
