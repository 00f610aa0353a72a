/*
 * Subclass of MainActivity that binds the main screen's views and click handlers once content is
 * set, and runs two of its parent's methods on the UI thread. onCreate swaps in this activity's
 * view-change notifier while init_ and the parent's onCreate run, then restores the old one and
 * sets the layout. Every setContentView overload fires that notifier, which calls back
 * onViewChanged to fill the parent's view fields, attach listeners and call init(). The nested
 * IntentBuilder_ starts the activity from a context, a platform fragment or a support fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.utils.widget.apst.AdvancedPagerSlidingTabStrip;
import com.zalbelix.biz.cp.waterplane.view.MyViewPager;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped before init_ so the registration made there lands on this
        // activity's notifier; restoring the previous one afterwards leaves the static slot as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the overridden setContentView, so
        // view fields stay null until this line.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent has installed the content, so lookups in
        // onViewChanged see the new views.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title view id comes from the qiu.niorgai resource class, not the app's own R.
        tvTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        leftIcon = ((ImageButton) hasViews.internalFindViewById(R.id.left_icon));
        apSTS = ((AdvancedPagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabs));
        vpMain = ((MyViewPager) hasViews.internalFindViewById(R.id.vp_main));
        textviewRight = ((TextView) hasViews.internalFindViewById(R.id.textview_right));
        feedbackNotice = ((ImageView) hasViews.internalFindViewById(R.id.iv_feedback_notice));
        ivFeedback = ((ImageView) hasViews.internalFindViewById(R.id.iv_feedback));
        layoutTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_title));
        View view_linearlayout_record = hasViews.internalFindViewById(R.id.linearlayout_record);
        View view_linearlayout_about = hasViews.internalFindViewById(R.id.linearlayout_about);
        // Each listener is attached only when the view exists in the current layout, so a layout
        // without that id does not throw here.
        if (leftIcon!= null) {
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.openDrawer(view);
                }
            });
        }
        if (ivFeedback!= null) {
            ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onClickFeedback();
                }
            });
        }
        if (view_linearlayout_record!= null) {
            view_linearlayout_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onClickRecord();
                }
            });
        }
        if (view_linearlayout_about!= null) {
            view_linearlayout_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onClickAbout();
                }
            });
        }
        // init() runs after every field and listener is bound, so it can use them.
        init();
    }

    @Override
    void logoutForChatKick() {
        // The parent's logout runs as a UI-thread task with an empty id and no delay, so callers
        // on other threads still touch views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.logoutForChatKick();
            }
        }
        , 0L);
    }

    @Override
    void gotoGroupSelect() {
        // The group selection step is posted to the UI thread with a delay of 1000 ms, so it
        // starts about one second after this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.gotoGroupSelect();
            }
        }
        , 1000L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Start order is support fragment first, then platform fragment, then an Activity context;
         * any other context falls back to a plain startActivity, where the request code has no
         * effect.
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

    }

}
