/*
 * Sets up EnergyAIControlActivity with its layout and launch arguments, using AndroidAnnotations
 * helpers. onCreate first swaps in its own view-change notifier, registers itself, and reads
 * projectId, areaId and areaName from the intent. It then restores the previous notifier after the
 * parent's onCreate and sets the content view. Setting the view fires onViewChanged, which looks
 * up the header, list and refresh views, attaches the back handler and runs init. Results from
 * started screens are routed by request code, and the nested IntentBuilder_ builds an intent
 * carrying the same three extras and starts it from a context or a fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyAIControlActivity_ extends EnergyAIControlActivity
    implements HasViews, OnViewChangedListener {

  public final static String PROJECT_ID_EXTRA = "projectId";

  public final static String AREA_ID_EXTRA = "areaId";

  public final static String AREA_NAME_EXTRA = "areaName";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in before init_ so that registerOnViewChangedListener inside it
    // attaches this activity to onViewChangedNotifier_. Restoring the old one afterwards leaves
    // any outer notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last means prefBase and the extras are already in place when
    // onViewChanged runs init.
    setContentView(R.layout.activity_energy_control);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so the type the caller asks for decides T and a wrong view type only
    // fails where the result is used.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each setContentView overload notifies only after the parent call, so onViewChanged finds the
    // newly attached views. Any later call repeats the lookups and runs init again.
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

  public static EnergyAIControlActivity_.IntentBuilder_ intent(Context context) {
    return new EnergyAIControlActivity_.IntentBuilder_(context);
  }

  public static EnergyAIControlActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new EnergyAIControlActivity_.IntentBuilder_(fragment);
  }

  public static EnergyAIControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new EnergyAIControlActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    flParent = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_parent));
    rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
    srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
    // The back handler is attached only when the layout actually contains that view.
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onClickBack();
        }
      }
      );
    }
    init();
  }

  private void injectExtras_() {
    // Only keys present in the bundle overwrite the fields, so a missing extra keeps its earlier
    // value. initQuery runs afterwards even when the bundle is null.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(PROJECT_ID_EXTRA)) {
        projectId = extras_.getLong(PROJECT_ID_EXTRA);
      }
      if (extras_.containsKey(AREA_ID_EXTRA)) {
        areaId = extras_.getLong(AREA_ID_EXTRA);
      }
      if (extras_.containsKey(AREA_NAME_EXTRA)) {
        areaName = extras_.getString(AREA_NAME_EXTRA);
      }
    }
    initQuery();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reading the extras again keeps the fields in step with a replacement intent.
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 238 and 255 are the same values InnerCardFragment uses for its unit-control and
    // area-selection screens. Any other code gets only the parent call.
    switch (requestCode) {
      case 238:
      {
        refreshInnerInfo(resultCode, data);
        break;
      }
      case 255:
      {
        changeArea(resultCode, data);
        break;
      }
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<EnergyAIControlActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, EnergyAIControlActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context, so the fragment must already be attached
      // when the builder is created.
      super(fragment.getActivity(), EnergyAIControlActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), EnergyAIControlActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment is used first, then a platform fragment, then an Activity context. A
      // context that is not an Activity falls back to startActivity, so no result comes back in
      // that case.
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

    public EnergyAIControlActivity_.IntentBuilder_ projectId(long projectId) {
      // These keys match the ones injectExtras_ reads back.
      return super.extra("projectId", projectId);
    }

    public EnergyAIControlActivity_.IntentBuilder_ areaId(long areaId) {
      return super.extra("areaId", areaId);
    }

    public EnergyAIControlActivity_.IntentBuilder_ areaName(String areaName) {
      return super.extra("areaName", areaName);
    }

  }

}
