/*
 * Subclass that wires ControlClearActivity into the AndroidAnnotations runtime. It copies the
 * intent extras into the parent's @Extra fields, sets prefBase, looks up views, attaches click
 * handlers and forwards the area-filter result to changeArea. onCreate installs this instance's
 * notifier so that the registration in init_ lands on it. setContentView then fires
 * notifyViewChanged, which runs onViewChanged and finally init(). IntentBuilder_ builds the
 * launching intent with the same extra keys that injectExtras_ reads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.clear;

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

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class ControlClearActivity_
    extends ControlClearActivity
    implements HasViews, OnViewChangedListener
{

    // Extra keys. They must match both the builder setters and the parent's field names.
    public final static String PROJECT_ID_EXTRA = "projectId";
    public final static String AREA_ID_EXTRA = "areaId";
    public final static String AREA_NAME_EXTRA = "areaName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made in
        // between go to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras and prefBase are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet it still reaches onViewChanged,
        // because the overridden setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_control_clear);
    }

    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static ControlClearActivity_.IntentBuilder_ intent(Context context) {
        return new ControlClearActivity_.IntentBuilder_(context);
    }

    public static ControlClearActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ControlClearActivity_.IntentBuilder_(fragment);
    }

    public static ControlClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ControlClearActivity_.IntentBuilder_(fragment);
    }

    // Runs once the content view is set. It assigns the header fields declared in the parent as
    // well as this screen's views, then wires the clicks.
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        tvSelectAll = ((TextView) hasViews.internalFindViewById(R.id.tv_selector_all));
        rlBottomTools = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bottom));
        View view_btn_start_clear = hasViews.internalFindViewById(R.id.btn_start_clear);
        // A view missing from the layout stays null and gets no listener.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlClearActivity_.this.onClickBack();
                }

            }
            );
        }
        if (tvSelectAll!= null) {
            tvSelectAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlClearActivity_.this.selectAll();
                }

            }
            );
        }
        if (view_btn_start_clear!= null) {
            view_btn_start_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlClearActivity_.this.startClear();
                }

            }
            );
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlClearActivity_.this.openHistory();
                }

            }
            );
        }
        // Called only after every view field has been assigned.
        init();
    }

    private void injectExtras_() {
        // A key absent from the extras leaves its field at the default: 0 for projectId and null
        // for areaId and areaName.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PROJECT_ID_EXTRA)) {
                projectId = ((long) extras_.getLong(PROJECT_ID_EXTRA));
            }
            if (extras_.containsKey(AREA_ID_EXTRA)) {
                // areaId travels as a Serializable Long, so the cast can yield null.
                areaId = ((Long) extras_.getSerializable(AREA_ID_EXTRA));
            }
            if (extras_.containsKey(AREA_NAME_EXTRA)) {
                areaName = ((String) extras_.getString(AREA_NAME_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent updates the fields.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the area-filter request code is routed, and changeArea then checks the result code
        // itself.
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == NUM_OPEN_AREA_TREE) {
            changeArea(resultCode, data);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ControlClearActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ControlClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ControlClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ControlClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context. Any other context starts the screen without a result, so requestCode is
            // dropped there. The support-fragment path does not pass lastOptions.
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
         * Stored under the same keys that injectExtras_ reads.
         */
        public ControlClearActivity_.IntentBuilder_ projectId(long projectId) {
            return super.extra("projectId", projectId);
        }

        public ControlClearActivity_.IntentBuilder_ areaId(Long areaId) {
            return super.extra("areaId", areaId);
        }

        public ControlClearActivity_.IntentBuilder_ areaName(String areaName) {
            return super.extra("areaName", areaName);
        }

    }

}
