/*
 * Screen for creating or editing a timing task, built as a subclass of CreateTimingActivity that
 * adds view binding, intent extras, preferences and click wiring through the AndroidAnnotations
 * runtime. In onCreate, init_ runs first: it creates the preference object, registers this
 * instance for view-change callbacks and reads the extras into fields, and only then does the base
 * onCreate run. Setting the layout fires onViewChanged, which looks up the views, attaches click
 * handlers that call base-class methods and finally calls init(). Activity results are routed to
 * handlers by request code. IntentBuilder_ fills the same extra keys and starts the screen from a
 * Context or either Fragment type.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateTimingActivity_
  extends CreateTimingActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * These keys are shared by injectExtras_ and the IntentBuilder_ setters, so renaming one side
   * alone means the extras are no longer read back.
   */
  public final static String USER_ID_EXTRA = "userId";
  public final static String TASK_ID_EXTRA = "taskId";
  public final static String IS_CREATE_EXTRA = "isCreate";
  /**
   * Each instance has its own notifier, which holds the listener that init_ registers and fires it
   * whenever the content view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // This runs before super.onCreate so that prefBase and the extra fields are already set when
    // the base class's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Routed through the overridden setContentView, which calls notifyViewChanged and so triggers
    // onViewChanged, view binding and init().
    setContentView(R.layout.activity_create_timing);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // The preference object must exist before super.onCreate and before init() reads it.
    prefBase = new SDKPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  /**
   * Every overload notifies after setting content, so calling any of them again repeats the view
   * binding, re-attaches the listeners and calls init() once more.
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

  public static CreateTimingActivity_.IntentBuilder_ intent(Context context) {
    return new CreateTimingActivity_.IntentBuilder_(context);
  }

  public static CreateTimingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new CreateTimingActivity_.IntentBuilder_(fragment);
  }

  public static CreateTimingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new CreateTimingActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field gets null if the current layout lacks that id; the base class must handle null
    // for views that have no listener guard.
    tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
    ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
    tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
    layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
    ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
    btnDelete = hasViews.internalFindViewById(R.id.btn_delete);
    tvTime = hasViews.internalFindViewById(R.id.tv_time);
    tvRepeat = hasViews.internalFindViewById(R.id.tv_repeat);
    tvDevice = hasViews.internalFindViewById(R.id.tv_device);
    tvStatus = hasViews.internalFindViewById(R.id.tv_status);
    tvNote = hasViews.internalFindViewById(R.id.tv_note);
    dataView = hasViews.internalFindViewById(R.id.data_view);
    emptyView = hasViews.internalFindViewById(R.id.empty_view_layout);
    emptyTips = hasViews.internalFindViewById(R.id.empty_tips);
    typeView = hasViews.internalFindViewById(R.id.ly_choose_type);
    tv_type = hasViews.internalFindViewById(R.id.tv_type_name);
    root_view = hasViews.internalFindViewById(R.id.root_view);
    tv_target = hasViews.internalFindViewById(R.id.tv_target);
    view_inner_status = hasViews.internalFindViewById(R.id.view_inner_state);
    view_system_status = hasViews.internalFindViewById(R.id.view_system_state);
    tv_system_choose = hasViews.internalFindViewById(R.id.tv_system);
    tv_system_status = hasViews.internalFindViewById(R.id.tv_system_status);
    view_remote_lock = hasViews.internalFindViewById(R.id.lly_device_remote_lock);
    tv_remote_lock = hasViews.internalFindViewById(R.id.tv_state_lock);
    view_mask = hasViews.internalFindViewById(R.id.view_create_time_mask);
    view_clear_state = hasViews.internalFindViewById(R.id.ly_time_clear_state);
    view_clear_lock = hasViews.internalFindViewById(R.id.ly_time_clear_lock);
    // These views are only needed to attach click handlers, so they stay local instead of being
    // kept as fields.
    View view_repeat = hasViews.internalFindViewById(R.id.lly_repeat);
    View view_note = hasViews.internalFindViewById(R.id.lly_note);
    View viewTypeAll = hasViews.internalFindViewById(R.id.view_type_center);
    View view_status = hasViews.internalFindViewById(R.id.lly_device_status);
    View deviceView = hasViews.internalFindViewById(R.id.lly_device);
    View view_time = hasViews.internalFindViewById(R.id.lly_time);
    View view_sys_in = hasViews.internalFindViewById(R.id.lly_target);
    View view_sys = hasViews.internalFindViewById(R.id.lly_system);
    View view_sys_state = hasViews.internalFindViewById(R.id.lly_system_status);
    // A view missing from the layout is skipped, so no handler is attached and there is no error.
    if (ivBack != null) {
      ivBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.onClickBack();
        }
      });
    }
    if (view_clear_state != null) {
      view_clear_state.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.clearInnerState();
        }
      });
    }
    if (view_clear_lock != null) {
      view_clear_lock.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.clearRemoteLock();
        }
      });
    }
    if (view_repeat != null) {
      view_repeat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.openRepeatPage();
        }
      });
    }
    if (view_note != null) {
      view_note.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.showNoteDialog();
        }
      });
    }
    if (viewTypeAll != null) {
      viewTypeAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.showTypePop();
        }
      });
    }
    if (view_status != null) {
      view_status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.showDevice();
        }
      });
    }
    if (deviceView != null) {
      deviceView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.addDevice();
        }
      });
    }
    if (view_time != null) {
      view_time.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.changeTime();
        }
      });
    }
    // The header's right text saves the task, while btnDelete below deletes it.
    if (tvRight != null) {
      tvRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.saveTask();
        }
      });
    }
    if (btnDelete != null) {
      btnDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.deleteTask();
        }
      });
    }
    if (view_sys_in != null) {
      view_sys_in.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.showChooseSysInPop();
        }
      });
    }
    if (view_remote_lock != null) {
      view_remote_lock.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.showChooseRemoteLock();
        }
      });
    }
    if (view_sys != null) {
      view_sys.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.gotoSystemFilter();
        }
      });
    }
    if (view_sys_state != null) {
      view_sys_state.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateTimingActivity_.this.showSystemStatePop();
        }
      });
    }
    // init() is called last, after every field is bound and every listener is set, so it can use
    // the views safely.
    init();
  }

  private void injectExtras_() {
    // Only keys that are present overwrite fields. For example, an intent carrying only
    // isCreate=true leaves taskId and userId at their previous values.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(IS_CREATE_EXTRA)) {
        isCreate = extras_.getBoolean(IS_CREATE_EXTRA);
      }
      if (extras_.containsKey(TASK_ID_EXTRA)) {
        taskId = extras_.getLong(TASK_ID_EXTRA);
      }
      if (extras_.containsKey(USER_ID_EXTRA)) {
        userId = extras_.getString(USER_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading the extras makes a replacement intent's values take effect; keys missing from the
    // new intent keep the old field values.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The base class sees every result first, and then the codes below are sent to their own
    // handlers.
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes 204, 238 and 255 go to repeatClose, chooseSystem and chooseInner, each of
    // which gets resultCode and data; any other code is left to the base class alone.
    switch (requestCode) {
      case 204:
        repeatClose(resultCode, data);
        break;
      case 238:
        chooseSystem(resultCode, data);
        break;
      case 255:
        chooseInner(resultCode, data);
        break;
    }
  }

  /**
   * Fluent builder that chains the setters below and then starts the screen, with or without a
   * result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<CreateTimingActivity_.IntentBuilder_>
  {

    /**
     * At most one of these two fields is set, depending on which constructor was used;
     * startForResult uses it to choose who launches the screen.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CreateTimingActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The intent is built with the fragment's host activity as its context, so the fragment
      // should be attached when this is called.
      super(fragment.getActivity(), CreateTimingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CreateTimingActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Launch order is: support fragment first, then platform fragment, then an Activity context,
     * and otherwise a plain startActivity. The result comes back to whichever fragment or activity
     * started the screen. The support-fragment path passes no launch options.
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
            // A context that is not an Activity cannot receive a result, so requestCode is ignored
            // here and the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // The returned starter wraps the builder's context so that follow-up calls can be chained
      // after the launch.
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores its value under the key that injectExtras_ reads back; extra returns this
     * builder, so calls can be chained, for example
     * intent(ctx).isCreate(false).taskId(5L).startForResult(code).
     */
    public CreateTimingActivity_.IntentBuilder_ isCreate(boolean isCreate) {
      return super.extra(IS_CREATE_EXTRA, isCreate);
    }

    public CreateTimingActivity_.IntentBuilder_ taskId(long taskId) {
      return super.extra(TASK_ID_EXTRA, taskId);
    }

    public CreateTimingActivity_.IntentBuilder_ userId(String userId) {
      return super.extra(USER_ID_EXTRA, userId);
    }

  }

}
