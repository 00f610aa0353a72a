/*
 * Wires DeviceFilterActivity into the annotation framework. It injects the launch extras and runs
 * initStr before the base onCreate. After the content view is set, it binds the header and list
 * views, hooks the header clicks to onClickBack, openSearch and addDevice, and then calls init().
 * The result for request code 255 is routed to closeSearch, and the nested builder puts typed
 * extras into the launch intent and starts the screen for a result from an activity or a fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceFilterActivity_ extends DeviceFilterActivity implements HasViews, OnViewChangedListener {

  /**
   * Extra keys equal the annotated field names; the builder writes them and injectExtras_ reads
   * them back.
   */
  public static final String PROJECT_ID_EXTRA = "projectId";
  public static final String IS_BACK_EXTRA = "isBack";
  public static final String AREA_ID_STR_EXTRA = "areaIdStr";
  public static final String IS_OPEN_FROM_ADD_DEVICE_EXTRA = "isOpenFromAddDevice";
  /**
   * Per-activity notifier that calls onViewChanged once the content view exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier while init_ runs, so the registration inside init_ lands
    // on it; the previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires the notifier, which binds the views and calls init().
    setContentView(R.layout.activity_device_fliter);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // prefBase is assigned before super.onCreate runs.
    this.prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    // The after-inject hook runs here, once the extras are in place and before any view exists.
    initStr();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies listeners, so views are bound whichever overload is
    // used.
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

  public static DeviceFilterActivity_.IntentBuilder_ intent(Context context) {
    return new DeviceFilterActivity_.IntentBuilder_(context);
  }

  public static DeviceFilterActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new DeviceFilterActivity_.IntentBuilder_(fragment);
  }

  public static DeviceFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new DeviceFilterActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Header fields inherited from the base class are bound here together with the three lists.
    tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
    ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
    rvFirst = hasViews.internalFindViewById(R.id.rv_first);
    rvSecond = hasViews.internalFindViewById(R.id.rv_second);
    rvThird = hasViews.internalFindViewById(R.id.rv_third);
    // A click listener is attached only when the view exists in the layout.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onClickBack();
        }
      });
    }
    if (ivRight!= null) {
      ivRight.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          openSearch();
        }
      });
    }
    if (tvRight!= null) {
      tvRight.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          addDevice();
        }
      });
    }
    // Runs only after every view field above has been assigned.
    init();
  }

  private void injectExtras_() {
    // Only keys present are copied; absent ones leave the fields at their defaults (0, false,
    // null).
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(PROJECT_ID_EXTRA)) {
        projectId = extras_.getLong(PROJECT_ID_EXTRA);
      }
      if (extras_.containsKey(IS_BACK_EXTRA)) {
        isBack = extras_.getBoolean(IS_BACK_EXTRA);
      }
      if (extras_.containsKey(AREA_ID_STR_EXTRA)) {
        areaIdStr = extras_.getString(AREA_ID_STR_EXTRA);
      }
      if (extras_.containsKey(IS_OPEN_FROM_ADD_DEVICE_EXTRA)) {
        isOpenFromAddDevice = extras_.getBoolean(IS_OPEN_FROM_ADD_DEVICE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent refreshes the extras but does not run initStr again, so areaIds keeps its
    // earlier value.
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data_) {
    super.onActivityResult(requestCode, resultCode, data_);
    switch (requestCode) {
      // Matches NUM_SEARCH; other request codes reach only the superclass.
      case 255:
        closeSearch(resultCode, data_);
        break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<DeviceFilterActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DeviceFilterActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), DeviceFilterActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), DeviceFilterActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first, then the framework fragment, so the result goes back
      // to the fragment that asked; the support path passes no options.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an activity cannot receive a result, so the screen is started
            // plainly and the request code is dropped.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter writes one extra under its key constant and returns the builder for chaining.
     */
    public DeviceFilterActivity_.IntentBuilder_ projectId(long projectId) {
      return super.extra(DeviceFilterActivity_.PROJECT_ID_EXTRA, projectId);
    }

    public DeviceFilterActivity_.IntentBuilder_ isBack(boolean isBack) {
      return super.extra(DeviceFilterActivity_.IS_BACK_EXTRA, isBack);
    }

    public DeviceFilterActivity_.IntentBuilder_ areaIdStr(String areaIdStr) {
      return super.extra(DeviceFilterActivity_.AREA_ID_STR_EXTRA, areaIdStr);
    }

    public DeviceFilterActivity_.IntentBuilder_ isOpenFromAddDevice(boolean isOpenFromAddDevice) {
      return super.extra(DeviceFilterActivity_.IS_OPEN_FROM_ADD_DEVICE_EXTRA, isOpenFromAddDevice);
    }
  }
}
