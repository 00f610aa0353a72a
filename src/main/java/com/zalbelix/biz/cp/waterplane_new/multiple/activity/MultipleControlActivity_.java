/*
 * Subclass of MultipleControlActivity that binds its views and click handlers and provides an
 * intent builder to start it. onCreate registers this object as a view-change listener, runs the
 * parent's onCreate, then sets the layout. Every setContentView override fires onViewChanged,
 * which fills the parent's view fields and attaches click listeners that forward to exit,
 * onClickMode, setTiming and onClickPower, then calls init. The nested IntentBuilder_ starts the
 * screen from a Context, a platform Fragment or a support Fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.MyRollView;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.WindSpeedSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so onViewChanged can look up views through internalFindViewById.
 */
public final class MultipleControlActivity_
    extends MultipleControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate makes it current while init_ registers the listener, and
     * every setContentView override notifies through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it, keeping the
        // previous one to put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The prior notifier is restored before setContentView; the layout change is still
        // delivered because the setContentView overrides call onViewChangedNotifier_ directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds the fields and calls init,
        // so init runs inside onCreate after the parent's onCreate.
        setContentView(R.layout.activity_multiple_control);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as a listener on whichever notifier is current, and onCreate has just
        // made that onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds views and listeners after each layout change; the three overrides together cover
        // every setContentView form.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is taken from the current layout, and an id missing from the layout yields
        // null.
        image_cool = hasViews.internalFindViewById(R.id.image_cool);
        image_hot = hasViews.internalFindViewById(R.id.image_hot);
        image_hum = hasViews.internalFindViewById(R.id.image_hum);
        image_fans = hasViews.internalFindViewById(R.id.image_fans);
        image_auto = hasViews.internalFindViewById(R.id.image_auto);
        layout_container = hasViews.internalFindViewById(R.id.layout_container);
        id_ctrl_power_btn = hasViews.internalFindViewById(R.id.id_ctrl_power_btn);
        rollview = hasViews.internalFindViewById(R.id.rollview);
        fansview = hasViews.internalFindViewById(R.id.fansview);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_set_timing = hasViews.internalFindViewById(R.id.id_set_timing);
        View view_timing_txt = hasViews.internalFindViewById(R.id.id_timing_text);
        // A listener is attached only when its view exists, so a layout without one of these ids
        // does not fail here.
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.exit();
                }

            });
        }
        // All five mode icons share onClickMode, which tells them apart by the id of the clicked
        // view.
        if (image_cool!= null) {
            image_cool.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.onClickMode(view);
                }

            });
        }
        if (image_hot!= null) {
            image_hot.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.onClickMode(view);
                }

            });
        }
        if (image_hum!= null) {
            image_hum.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.onClickMode(view);
                }

            });
        }
        if (image_fans!= null) {
            image_fans.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.onClickMode(view);
                }

            });
        }
        if (image_auto!= null) {
            image_auto.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.onClickMode(view);
                }

            });
        }
        // Both the timing view and its text open the same timing screen.
        if (view_set_timing!= null) {
            view_set_timing.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.setTiming();
                }

            });
        }
        if (view_timing_txt!= null) {
            view_timing_txt.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.setTiming();
                }

            });
        }
        // The power button also gets its own listener, which passes the clicked view to
        // onClickPower.
        if (id_ctrl_power_btn!= null) {
            id_ctrl_power_btn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleControlActivity_.this.onClickPower(view);
                }

            });
        }
        // Called last so initMode finds the image views and the container already bound.
        init();
    }

    /**
     * Factory for a builder that starts this subclass; the fragment overloads take the host
     * activity from the fragment.
     */
    public static MultipleControlActivity_.IntentBuilder_ intent(Context context) {
        return new MultipleControlActivity_.IntentBuilder_(context);
    }

    public static MultipleControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MultipleControlActivity_.IntentBuilder_(fragment);
    }

    public static MultipleControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MultipleControlActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MultipleControlActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MultipleControlActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so that
            // results return to it.
            super(fragment.getActivity(), MultipleControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MultipleControlActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context cannot receive results, so it falls back to startActivity
            // and requestCode goes unused.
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
            // Returned so the caller can chain a transition after the activity is started.
            return new PostActivityStarter(context);
        }

    }

}
