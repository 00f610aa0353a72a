/*
 * Subclass that wires CostBaseSettingActivity to its layout and intent. It reads the mProductId
 * extra, binds the header and settings views whenever content is set, hooks the back button, and
 * offers IntentBuilder_ for launching the screen. During onCreate its own notifier is made
 * current, so the listener registered in init_ attaches to it. Each setContentView call then fires
 * onViewChanged, which binds the fields and finally calls init().
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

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

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostBaseSettingActivity_
  extends CostBaseSettingActivity
  implements HasViews, OnViewChangedListener
{

  public static final String M_PRODUCT_ID_EXTRA = "mProductId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap must enclose init_ and the parent onCreate, because
    // registerOnViewChangedListener targets whichever notifier is current; restoring the previous
    // one afterwards leaves other components' notifiers as they were.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_cost_base_setting_layout);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
    // the result is assigned, not here.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // The inherited prefBase gets an SDKPref_ bound to this activity before the parent onCreate
    // runs, so the parent can already use it.
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change rebinds the view fields, so references to views from an earlier layout
    // are replaced. The two overloads below do the same.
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

  public static CostBaseSettingActivity_.IntentBuilder_ intent(Context context) {
    return new CostBaseSettingActivity_.IntentBuilder_(context);
  }

  public static CostBaseSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CostBaseSettingActivity_.IntentBuilder_(fragment);
  }

  public static CostBaseSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new CostBaseSettingActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for an id that is not in the current layout, so any of these
    // fields, including the header ones, can stay null.
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    tv_balanceReminderThreshold = ((TextView) hasViews.internalFindViewById(R.id.tv_balanceReminderThreshold));
    tv_shutdownThreshold = ((TextView) hasViews.internalFindViewById(R.id.tv_shutdownThreshold));
    lly_fixed_charge = ((View) hasViews.internalFindViewById(R.id.lly_fixed_charge));
    switch_fixed = ((ImageView) hasViews.internalFindViewById(R.id.switch_fixed));
    tv_fixed_charge = ((TextView) hasViews.internalFindViewById(R.id.tv_fixed_charge));
    // The back listener is attached only when the layout actually contains the header back button.
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CostBaseSettingActivity_.this.onClickBack();
        }
      }
      );
    }
    // init() runs only after every field above is assigned, so the code it reaches can use the
    // bound views.
    init();
  }

  private void injectExtras_() {
    // mProductId is overwritten only when the key is present; with no extras or no key it keeps
    // its previous value, which is null on first creation.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_PRODUCT_ID_EXTRA)) {
        mProductId = extras_.getString(M_PRODUCT_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CostBaseSettingActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CostBaseSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CostBaseSettingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CostBaseSettingActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * A support fragment is used first, then a framework fragment, then an Activity context; the
     * framework fragment and Activity paths pass lastOptions, but the support fragment path does
     * not. A non-Activity context cannot receive a result, so it simply starts the activity and
     * requestCode goes unused.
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
     * Stores the id under M_PRODUCT_ID_EXTRA, the same key that injectExtras_ reads back in the
     * started activity.
     */
    public CostBaseSettingActivity_.IntentBuilder_ mProductId(String mProductId) {
      return ((CostBaseSettingActivity_.IntentBuilder_) super.extra(M_PRODUCT_ID_EXTRA, mProductId));
    }

  }

}
