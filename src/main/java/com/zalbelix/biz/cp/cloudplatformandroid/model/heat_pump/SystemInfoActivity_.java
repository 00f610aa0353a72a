/*
 * Extends SystemInfoActivity by filling in the fields and callbacks the parent uses, and offers a
 * builder that starts the screen with its extras. onCreate installs this instance's notifier and
 * runs init_, which creates the preferences object, registers for view callbacks, copies intent
 * extras into fields and calls initQuery. It then runs the parent's onCreate, restores the
 * previous notifier and inflates the layout. Inflating triggers onViewChanged, which binds every
 * view field, attaches the click handlers and finally calls init(). As a result, initQuery runs
 * before any view field is set, while init runs after all of them are set.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.CircleProgressView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DialView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchScrollView;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

public final class SystemInfoActivity_
  extends SystemInfoActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Keys for the intent extras; injectExtras_ and the builder's setters repeat these same strings
   * as literals, so a change here must be made there too.
   */
  public final static String SYSTEM_NAME_EXTRA = "systemName";
  public final static String SYSTEM_ID_EXTRA = "systemId";
  public final static String PROJECT_ID_EXTRA = "projectId";
  /**
   * One notifier per activity instance; only listeners registered while it is installed as the
   * current notifier get onViewChanged calls from it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps the static current notifier for this instance's, so the registerOnViewChangedListener
    // call inside init_ lands on onViewChangedNotifier_; the previous one is kept for restoring.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the parent's onCreate, so extras, preferences and initQuery's work are already
    // in place when that method runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Puts back the earlier notifier so later registrations elsewhere do not attach to this
    // activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which fires onViewChanged once the layout is
    // inflated.
    setContentView(R.layout.activity_system_info);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // findViewById returns null for an id that is not in the current layout, which is why
    // onViewChanged checks each clickable view for null before using it.
    return findViewById(id);
  }

  /**
   * Order matters: the listener must be registered before setContentView runs, and extras must be
   * read before initQuery so it sees projectId, systemId and systemName.
   */
  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    initQuery();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change re-runs onViewChanged, so view fields and click handlers are rebound
    // and init() runs again.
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
   * Entry points for the builder; the overload used decides whose startActivityForResult is called
   * later.
   */
  public static SystemInfoActivity_.IntentBuilder_ intent(Context context) {
    return new SystemInfoActivity_.IntentBuilder_(context);
  }

  public static SystemInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SystemInfoActivity_.IntentBuilder_(fragment);
  }

  public static SystemInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SystemInfoActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup casts to the expected widget type; an id missing from the layout leaves the
    // field null.
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
    ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
    tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
    layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
    ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
    ivMode = ((ImageView) hasViews.internalFindViewById(R.id.iv_mode));
    dvProgress = ((DialView) hasViews.internalFindViewById(R.id.dv_progress));
    tvTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_temp));
    tvTempUnit = ((TextView) hasViews.internalFindViewById(R.id.tv_temp_unit));
    tvAround = ((TextView) hasViews.internalFindViewById(R.id.tv_around));
    cpvOut = ((CircleProgressView) hasViews.internalFindViewById(R.id.cpv_out));
    cpvIn = ((CircleProgressView) hasViews.internalFindViewById(R.id.cpv_in));
    tvOutTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_out_temp));
    ivRealTime = ((ImageView) hasViews.internalFindViewById(R.id.iv_real_time));
    tvInTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_in_temp));
    tvAroundHint = ((TextView) hasViews.internalFindViewById(R.id.tv_around_hint));
    tsvScroll = ((TouchScrollView) hasViews.internalFindViewById(R.id.tsv_scroll));
    rlContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_container));
    rvError = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_error));
    rlBg = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bg));
    btnControl = ((Button) hasViews.internalFindViewById(R.id.btn_control));
    tvUnit1 = ((TextView) hasViews.internalFindViewById(R.id.tv_unit_1));
    tvUnit2 = ((TextView) hasViews.internalFindViewById(R.id.tv_unit_2));
    ivEmpty = ((ImageView) hasViews.internalFindViewById(R.id.iv_empty));
    tvEmpty = ((TextView) hasViews.internalFindViewById(R.id.tv_empty));
    llyEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_empty));
    llyTitleBar = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_title_bar));
    tvTitleTime = ((TextView) hasViews.internalFindViewById(R.id.tv_title_time));
    tvTitleError = ((TextView) hasViews.internalFindViewById(R.id.tv_title_error));
    viewTitleTime = hasViews.internalFindViewById(R.id.view_title_time);
    viewTitleError = hasViews.internalFindViewById(R.id.view_title_error);
    srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
    llyLoad = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_load));
    givLoad = ((GifImageView) hasViews.internalFindViewById(R.id.giv_load));
    tvOffLine = ((TextView) hasViews.internalFindViewById(R.id.tv_off_line));
    rlIn = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_in));
    rlOut = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_out));
    // Only needed to attach a click handler, so it is kept in a local instead of a field.
    View view_lly_real_data = hasViews.internalFindViewById(R.id.lly_real_data);
    // Each handler is attached only if its view exists, so a layout without that view skips the
    // handler instead of crashing.
    if (ivBack!= null) {
      ivBack.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SystemInfoActivity_ .this.onClickBack();
        }

      }
      );
    }
    if (btnControl!= null) {
      btnControl.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SystemInfoActivity_ .this.showControlPop();
        }

      }
      );
    }
    if (ivRight!= null) {
      ivRight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SystemInfoActivity_ .this.openMoreSetting();
        }

      }
      );
    }
    if (view_lly_real_data!= null) {
      view_lly_real_data.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SystemInfoActivity_ .this.openRealData();
        }

      }
      );
    }
    // Called last, so every view field and click handler is already set when it runs.
    init();
  }

  /**
   * Overwrites a field only when its key is present; absent keys leave the current value, such as
   * 0 for projectId on a fresh instance. A missing bundle changes nothing.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("projectId")) {
        // If the value under this key is not a long, Bundle.getLong returns 0.
        projectId = extras_.getLong("projectId");
      }
      if (extras_.containsKey("systemId")) {
        systemId = extras_.getString("systemId");
      }
      if (extras_.containsKey("systemName")) {
        systemName = extras_.getString("systemName");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras for the new intent but does not re-run initQuery or rebind views, so code
    // that depends on the new ids must be triggered separately.
    injectExtras_();
  }

  /**
   * Builds the launch intent for this activity and starts it from a context, a platform fragment
   * or a support fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SystemInfoActivity_.IntentBuilder_> {

    /**
     * At most one of these two fields is set, depending on the constructor used; startForResult
     * checks them to pick the caller.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SystemInfoActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SystemInfoActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SystemInfoActivity_.class);
      fragmentSupport_ = fragment;
    }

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
            // A context that is not an Activity cannot receive a result, so requestCode is dropped
            // and the activity is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * The setters store extras under the same keys injectExtras_ reads, e.g. projectId(42) arrives
     * as the long field projectId = 42.
     */
    public SystemInfoActivity_.IntentBuilder_ projectId(long projectId) {
      return super.extra("projectId", projectId);
    }

    public SystemInfoActivity_.IntentBuilder_ systemId(String systemId) {
      return super.extra("systemId", systemId);
    }

    public SystemInfoActivity_.IntentBuilder_ systemName(String systemName) {
      return super.extra("systemName", systemName);
    }

  }

}
