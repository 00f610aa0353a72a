/*
 * Subclass of MsgSettingActivity that creates the preferences object, binds the header views and
 * iv_switch from the activity_msg_setting layout, routes clicks on the back icon and the switch,
 * and then calls init(). onCreate swaps in this instance's notifier, registers the activity, runs
 * super.onCreate, restores the previous notifier and sets the layout. The setContentView overrides
 * fire onViewChanged. No intent extras are read, so IntentBuilder_ only chooses how to start the
 * screen, from a context or a fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class MsgSettingActivity_ extends MsgSettingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that delivers onViewChanged to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ target
        // it; whichever notifier was current before is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so the view fields are null until
        // this line runs.
        setContentView(R.layout.activity_msg_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Set before super.onCreate, so prefBase is already available while the superclass's
        // onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation lets onViewChanged find the views; all three overloads follow
        // the same order.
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

    public static MsgSettingActivity_.IntentBuilder_ intent(Context context) {
        return new MsgSettingActivity_.IntentBuilder_(context);
    }

    public static MsgSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MsgSettingActivity_.IntentBuilder_(fragment);
    }

    public static MsgSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MsgSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // This is the field MsgSettingActivity declares with @ViewById; the listener below sends
        // its clicks to the @Click method onClick.
        iv_switch = ((ImageView) hasViews.internalFindViewById(R.id.iv_switch));
        // Listeners are attached only to views that the layout actually contains.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgSettingActivity_.this.onClickBack();
                }
            });
        }
        if (iv_switch != null) {
            iv_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MsgSettingActivity_.this.onClick(view);
                }
            });
        }
        // init() runs only after every view field and listener is set.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MsgSettingActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MsgSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MsgSettingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MsgSettingActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Starter priority is support fragment, then platform fragment, then an Activity context.
         * A non-Activity context falls back to startActivity, which ignores requestCode and
         * returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter is built from the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
