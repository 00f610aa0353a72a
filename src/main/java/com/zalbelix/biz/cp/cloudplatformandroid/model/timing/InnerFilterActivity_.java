/*
 * Subclass of InnerFilterActivity that does the wiring its annotations ask for. It reads the
 * intent extras into the inherited fields, looks up the header and list views once a layout is
 * set, runs dealData on a background executor and posts showUI to the UI thread. onCreate runs
 * init_ (preferences, listener registration, extras, then initStr) before super.onCreate, then
 * sets the layout; the setContentView overrides fire onViewChanged, which binds the views and
 * calls init. IntentBuilder_ gives callers typed setters for the same extra keys and starts this
 * class.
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
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InnerFilterActivity_
    extends InnerFilterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is the same as a field name. IntentBuilder_ writes these keys and injectExtras_
     * reads them, so renaming a key on one side only would drop that value.
     */
    public final static String TIMING_INFO_EXTRA = "timingInfo";
    /**
     * Collects the listeners registered during init_ and notifies them when the content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String IS_CREATE_EXTRA = "isCreate";
    public final static String IS_OPEN_FROM_ADD_DEVICE_EXTRA = "isOpenFromAddDevice";
    public final static String AREA_ID_STR_EXTRA = "areaIdStr";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while init_ and super.onCreate run, so that
        // registerOnViewChangedListener registers here. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so views are bound and init is called only once the base
        // class's onCreate has finished.
        setContentView(R.layout.activity_device_fliter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Extras are injected before initStr, so timingInfo is already set when allInner is taken from
     * it.
     */
    private void init_(Bundle savedInstanceState) {
        // Fills the inherited prefBase field with an SDKPref_ bound to this activity.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        initStr();
    }

    /**
     * All three setContentView variants notify, so views are bound whichever variant is used.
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
     * Entry points for building a launch intent from an activity or context, a platform fragment,
     * or a support fragment.
     */
    public static InnerFilterActivity_.IntentBuilder_ intent(Context context) {
        return new InnerFilterActivity_.IntentBuilder_(context);
    }

    public static InnerFilterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new InnerFilterActivity_.IntentBuilder_(fragment);
    }

    public static InnerFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new InnerFilterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The header fields are inherited. tvRight must be bound here because every list's click
        // handler enables it.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rvFirst = hasViews.internalFindViewById(R.id.rv_first);
        rvSecond = hasViews.internalFindViewById(R.id.rv_second);
        rvThird = hasViews.internalFindViewById(R.id.rv_third);
        // The back icon is wired only when the layout has one, and its click goes to onClickBack.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        // init runs after every view field is set, so anything it calls can use rvFirst, rvSecond
        // and rvThird.
        init();
    }

    /**
     * A field is overwritten only when its key is present, so absent extras keep their defaults
     * (0, false, null). timingInfo is read back as a Serializable.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = extras_.getLong(PROJECT_ID_EXTRA);
            }
            if (extras_.containsKey(IS_CREATE_EXTRA)) {
                isCreate = extras_.getBoolean(IS_CREATE_EXTRA);
            }
            if (extras_.containsKey(AREA_ID_STR_EXTRA)) {
                areaIdStr = extras_.getString(AREA_ID_STR_EXTRA);
            }
            if (extras_.containsKey(IS_OPEN_FROM_ADD_DEVICE_EXTRA)) {
                isOpenFromAddDevice = extras_.getBoolean(IS_OPEN_FROM_ADD_DEVICE_EXTRA);
            }
            if (extras_.containsKey(TIMING_INFO_EXTRA)) {
                timingInfo = ((CreateTimingInfo) extras_.getSerializable(TIMING_INFO_EXTRA));
            }
        }
    }

    /**
     * A new intent re-reads the extras, but initStr is not run again, so allInner keeps the list
     * taken at creation.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the parent's showUI to the main thread with an empty id and no delay.
     */
    @Override
    void showUI(final List<AreaTreeInfo> areaTreeInfoList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InnerFilterActivity_.super.showUI(areaTreeInfoList);
            }
        }, 0L);
    }

    /**
     * Runs the parent's dealData on BackgroundExecutor. Any Throwable it throws is passed to the
     * default uncaught-exception handler rather than being dropped inside the task.
     */
    @Override
    void dealData(final List<AreaTreeInfo> areaTreeInfoList, final List<InnerMachineResult> innerMachineResultList) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InnerFilterActivity_.super.dealData(areaTreeInfoList, innerMachineResultList);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Keeps the fragment it was built from, so startForResult can deliver the result to that
     * fragment rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InnerFilterActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InnerFilterActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), InnerFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InnerFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Targets are tried in this order: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat. A context that is not an Activity can only
         * start the screen without asking for a result. The support-fragment branch does not pass
         * lastOptions.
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
         * Each setter stores its value under the matching key and returns the builder, so calls
         * can be chained before start or startForResult.
         */
        public InnerFilterActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra(PROJECT_ID_EXTRA, projectId);
        }

        public InnerFilterActivity_.IntentBuilder_ isCreate(boolean isCreate) {
            return super.extra(IS_CREATE_EXTRA, isCreate);
        }

        public InnerFilterActivity_.IntentBuilder_ areaIdStr(String areaIdStr) {
            return super.extra(AREA_ID_STR_EXTRA, areaIdStr);
        }

        public InnerFilterActivity_.IntentBuilder_ isOpenFromAddDevice(boolean isOpenFromAddDevice) {
            return super.extra(IS_OPEN_FROM_ADD_DEVICE_EXTRA, isOpenFromAddDevice);
        }

        public InnerFilterActivity_.IntentBuilder_ timingInfo(CreateTimingInfo timingInfo) {
            return super.extra(TIMING_INFO_EXTRA, timingInfo);
        }
    }
}
