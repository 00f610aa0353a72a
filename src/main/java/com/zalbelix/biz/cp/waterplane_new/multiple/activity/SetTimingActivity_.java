/*
 * Wires the layout of a timer-setting screen to the inherited fields and click handlers of
 * SetTimingActivity, and offers a builder that starts the screen. onCreate briefly installs this
 * activity's own OnViewChangedNotifier, registers the activity as its listener and fetches the
 * shared timer manager, then restores the previous notifier and sets the layout. Setting any
 * content view fires the notifier, which calls onViewChanged. That method looks up the views,
 * fills the typed fields, attaches click listeners that forward to superclass handlers, and
 * finally calls init. IntentBuilder_ builds the launching Intent and chooses which component
 * starts it for a result.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class SetTimingActivity_ extends SetTimingActivity implements HasViews, OnViewChangedListener {

  /**
   * Owned by this instance, so view-change notifications from this activity reach only the
   * listeners registered during its own creation.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier before init_ and super.onCreate sends any listener
    // registrations made during those calls to onViewChangedNotifier_. The notifier returned here
    // is kept so it can be put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restored before the layout is set, because notifying uses the onViewChangedNotifier_ field
    // directly and no longer needs it to be the current static notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate. The overridden setContentView therefore
    // triggers view binding and init once the superclass has finished its own creation.
    setContentView(R.layout.activity_set_timing);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This is an unchecked cast that trusts the caller's target type. Asking for the wrong view
    // type shows up as a ClassCastException where the result is used, and an id missing from the
    // layout yields null.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Fills the inherited multiTimerManager field with this activity as context. Because this runs
    // before super.onCreate, the superclass can already use the field there.
    multiTimerManager = MultiTimerManager_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies after the layout is in place. Calling any of them a
    // second time re-runs onViewChanged, which rebinds fields, attaches fresh listeners and calls
    // init again.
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
   * For example, SetTimingActivity_.intent(context).startForResult(requestCode) opens this screen.
   * The fragment overloads below route the result back to that fragment.
   */
  public static SetTimingActivity_.IntentBuilder_ intent(Context context) {
    return new SetTimingActivity_.IntentBuilder_(context);
  }

  public static SetTimingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SetTimingActivity_.IntentBuilder_(fragment);
  }

  public static SetTimingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SetTimingActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Typed fields are cast directly. An id absent from the layout leaves its field null here
    // without failing, so code that reads these fields has to allow for that.
    id_scrollview = ((ScrollView) hasViews.internalFindViewById(R.id.id_scrollview));
    id_on_hour = ((WheelView) hasViews.internalFindViewById(R.id.id_on_hour));
    id_on_minute = ((WheelView) hasViews.internalFindViewById(R.id.id_on_minute));
    id_off_hour = ((WheelView) hasViews.internalFindViewById(R.id.id_off_hour));
    id_off_minute = ((WheelView) hasViews.internalFindViewById(R.id.id_off_minute));
    switch_button_on = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_on));
    switch_button_off = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_off));
    layout_power_on = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_power_on));
    layout_power_off = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_power_off));
    id_set_temp = ((TextView) hasViews.internalFindViewById(R.id.id_set_temp));
    id_mode_name = ((TextView) hasViews.internalFindViewById(R.id.id_mode_name));
    id_fans_name = ((TextView) hasViews.internalFindViewById(R.id.id_fans_name));
    id_ctrl_name = ((TextView) hasViews.internalFindViewById(R.id.id_ctrl_name));
    id_set_mode = ((ImageView) hasViews.internalFindViewById(R.id.id_set_mode));
    id_set_fans = ((ImageView) hasViews.internalFindViewById(R.id.id_set_fans));
    layout_mode_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_mode_select));
    layout_fans_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_fans_select));
    layout_ctrl_select = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_ctrl_select));
    // These views are needed only to attach listeners, so they stay local. Each listener below is
    // attached only when its view exists in the layout.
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
    View view_id_cancel = hasViews.internalFindViewById(R.id.id_cancel);
    View view_id_ok = hasViews.internalFindViewById(R.id.id_ok);
    View view_id_plus = hasViews.internalFindViewById(R.id.id_plus);
    View view_id_minus = hasViews.internalFindViewById(R.id.id_minus);
    View view_layout_container = hasViews.internalFindViewById(R.id.layout_container);
    if (view_layout_mode != null) {
      view_layout_mode.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.selectMode();
        }
      });
    }
    // All five mode buttons share onClickMode and pass it the clicked view, so the handler must
    // tell them apart from the view itself.
    if (view_id_mode_auto != null) {
      view_id_mode_auto.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickMode(view);
        }
      });
    }
    if (view_id_mode_fans != null) {
      view_id_mode_fans.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickMode(view);
        }
      });
    }
    if (view_id_mode_wet != null) {
      view_id_mode_wet.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickMode(view);
        }
      });
    }
    if (view_id_mode_hot != null) {
      view_id_mode_hot.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickMode(view);
        }
      });
    }
    if (view_id_mode_cold != null) {
      view_id_mode_cold.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickMode(view);
        }
      });
    }
    if (view_layout_fans != null) {
      view_layout_fans.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.selectFans();
        }
      });
    }
    // The four fan buttons likewise share onClickFans, with the clicked view as the argument.
    if (view_id_fans_1 != null) {
      view_id_fans_1.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickFans(view);
        }
      });
    }
    if (view_id_fans_2 != null) {
      view_id_fans_2.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickFans(view);
        }
      });
    }
    if (view_id_fans_auto != null) {
      view_id_fans_auto.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickFans(view);
        }
      });
    }
    if (view_id_fans_3 != null) {
      view_id_fans_3.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickFans(view);
        }
      });
    }
    if (view_layout_ctrl_mode != null) {
      view_layout_ctrl_mode.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.selectCtrlMode();
        }
      });
    }
    // The three control buttons share onClickCtrlMode in the same way.
    if (view_id_ctrl_0 != null) {
      view_id_ctrl_0.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickCtrlMode(view);
        }
      });
    }
    if (view_id_ctrl_1 != null) {
      view_id_ctrl_1.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickCtrlMode(view);
        }
      });
    }
    if (view_id_ctrl_2 != null) {
      view_id_ctrl_2.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickCtrlMode(view);
        }
      });
    }
    // Cancel and OK share clickButton, and plus and minus share onClickTemp. Each handler
    // distinguishes its buttons through the view passed in.
    if (view_id_cancel != null) {
      view_id_cancel.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.clickButton(view);
        }
      });
    }
    if (view_id_ok != null) {
      view_id_ok.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.clickButton(view);
        }
      });
    }
    if (view_id_plus != null) {
      view_id_plus.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickTemp(view);
        }
      });
    }
    if (view_id_minus != null) {
      view_id_minus.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickTemp(view);
        }
      });
    }
    // A click on the container background goes to onClickBlank, which takes no view.
    if (view_layout_container != null) {
      view_layout_container.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          SetTimingActivity_.this.onClickBlank();
        }
      });
    }
    // init runs last, after every field is bound and every listener is attached, so it can use any
    // of these views.
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SetTimingActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SetTimingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The host fragment's activity serves as the context. getActivity returns null for a
      // fragment that is not attached to an activity.
      super(fragment.getActivity(), SetTimingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SetTimingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launcher is chosen in a fixed order: the support fragment first, then the platform
      // fragment, then the context if it is an Activity. Only these three routes deliver the
      // result to an onActivityResult callback.
      if (fragmentSupport_!= null) {
        // This route passes only the intent and requestCode, so no options bundle is handed to the
        // launch.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result. In that case the screen
            // is started plainly and requestCode goes unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Every branch returns a PostActivityStarter bound to the same context.
      return new PostActivityStarter(context);
    }

  }

}
