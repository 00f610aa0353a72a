/*
 * Extends the control screen and wires it to the platform. In onCreate it installs a view
 * notifier, sets prefBase, reads the intent extras and calls initData, all before the base
 * onCreate runs. The layout is set afterwards, and each setContentView override fires
 * onViewChanged, which binds every view field, attaches click listeners and calls init. refreshUI
 * is routed through the main-thread executor. IntentBuilder_ lets callers start the screen with
 * typed extras under the keys below.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchImageView;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFanControlActivity_
  extends NewFanControlActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Each key equals its field's name and must match both the builder setters and injectExtras_.
   */
  public final static String IMEI_EXTRA = "imei";
  public final static String INNER_NAME_EXTRA = "innerName";
  public final static String M_DEVICE_EXTRA = "mDevice";
  public final static String PROJECT_ID_EXTRA = "projectId";
  public final static String SUB_CODE_EXTRA = "subCode";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier, so the registration in init_ attaches to it; the previous
    // notifier is restored after the base onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the base onCreate, so the extras, mDevice and the presenter are ready when the
    // base class starts.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged, which binds the views and attaches the listeners.
    setContentView(R.layout.activity_new_fan_control);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a caller expecting the wrong view type gets a ClassCastException at
    // its use.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    initData();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies, so view fields and listeners are rebound whenever the content is
    // replaced.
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

  public static NewFanControlActivity_.IntentBuilder_ intent(Context context) {
    return new NewFanControlActivity_.IntentBuilder_(context);
  }

  public static NewFanControlActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new NewFanControlActivity_.IntentBuilder_(supportFragment);
  }

  public static NewFanControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new NewFanControlActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The header fields belong to the base class and are bound here together with this screen's
    // own fields.
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    bt_switch = ((Button) hasViews.internalFindViewById(R.id.btn_ctrl_power));
    bt_wind_auto = ((Switch) hasViews.internalFindViewById(R.id.switch_wind_auto));
    bt_wind = ((TouchImageView) hasViews.internalFindViewById(R.id.tiv_wind_view));
    bt_strong = ((ImageView) hasViews.internalFindViewById(R.id.iv_strong));
    bt_mute = ((ImageView) hasViews.internalFindViewById(R.id.iv_mute));
    shade_head = ((Group) hasViews.internalFindViewById(R.id.gp_offline));
    shade_body = ((View) hasViews.internalFindViewById(R.id.view_not_control));
    bg_head = ((View) hasViews.internalFindViewById(R.id.view_top_bg));
    tv_indoor_tmp = ((TextView) hasViews.internalFindViewById(R.id.tv_tmp));
    tv_indoor_humidity = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity));
    tv_formaldehyde = ((TextView) hasViews.internalFindViewById(R.id.tv_formal));
    tv_pm25 = ((TextView) hasViews.internalFindViewById(R.id.tv_pm));
    // A listener is attached only when the layout has that view; a missing id leaves the field
    // null and unwired.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewFanControlActivity_.this.onClickBack();
        }
      }
      );
    }
    if (bt_switch!= null) {
      bt_switch.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewFanControlActivity_.this.clickSwitch();
        }
      }
      );
    }
    if (bt_mute!= null) {
      bt_mute.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewFanControlActivity_.this.clickMute();
        }
      }
      );
    }
    if (bt_strong!= null) {
      bt_strong.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewFanControlActivity_.this.clickStrong();
        }
      }
      );
    }
    if (ivRight!= null) {
      ivRight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewFanControlActivity_.this.showMorePop();
        }
      }
      );
    }
    // Called last, after every view field is bound and every listener attached.
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // A field is overwritten only when its key is present, so missing keys keep 0 or null; mDevice
    // is read as a Serializable.
    if (extras_!= null) {
      if (extras_.containsKey(PROJECT_ID_EXTRA)) {
        projectId = extras_.getLong(PROJECT_ID_EXTRA);
      }
      if (extras_.containsKey(IMEI_EXTRA)) {
        imei = extras_.getString(IMEI_EXTRA);
      }
      if (extras_.containsKey(SUB_CODE_EXTRA)) {
        subCode = extras_.getString(SUB_CODE_EXTRA);
      }
      if (extras_.containsKey(INNER_NAME_EXTRA)) {
        innerName = extras_.getString(INNER_NAME_EXTRA);
      }
      if (extras_.containsKey(M_DEVICE_EXTRA)) {
        mDevice = ((InnerInfo) extras_.getSerializable(M_DEVICE_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Only re-reads the extras; it does not rerun initData or repaint the screen.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  void refreshUI() {
    // Hands the base refreshUI to the main-thread executor with no delay under an empty id, so
    // callers on any thread can repaint.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewFanControlActivity_.super.refreshUI();
      }
    }
    , 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<NewFanControlActivity_.IntentBuilder_> {

    /**
     * Only one of these is set, by the constructor used, and it decides who receives the result.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewFanControlActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), NewFanControlActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), NewFanControlActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * The precedence is support fragment, then platform fragment, then activity context; any other
     * context starts the screen without a result. The support-fragment path passes no options.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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
     * Stores the value under the key that injectExtras_ reads back into the field.
     */
    public NewFanControlActivity_.IntentBuilder_ projectId(long projectId_) {
      return super.extra(PROJECT_ID_EXTRA, projectId_);
    }

    public NewFanControlActivity_.IntentBuilder_ imei(String imei_) {
      return super.extra(IMEI_EXTRA, imei_);
    }

    public NewFanControlActivity_.IntentBuilder_ subCode(String subCode_) {
      return super.extra(SUB_CODE_EXTRA, subCode_);
    }

    public NewFanControlActivity_.IntentBuilder_ innerName(String innerName_) {
      return super.extra(INNER_NAME_EXTRA, innerName_);
    }

    /**
     * The device travels as an extra and is read back with getSerializable.
     */
    public NewFanControlActivity_.IntentBuilder_ mDevice(InnerInfo mDevice_) {
      return super.extra(M_DEVICE_EXTRA, mDevice_);
    }

  }

}
