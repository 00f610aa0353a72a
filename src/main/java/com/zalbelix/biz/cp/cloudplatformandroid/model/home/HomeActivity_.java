/*
 * Adds Android wiring to HomeActivity so the home screen is ready to use. In onCreate it loads
 * preferences and the isLogin extra before the base onCreate runs, then sets the home layout.
 * Setting the content view makes this instance's notifier call onViewChanged, which binds the
 * header and bottom-list views, attaches the back handler and calls init. Several base actions are
 * overridden so they are posted to the main thread, one of them with a one-second delay. The
 * nested builder creates and launches the intent that opens this screen.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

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
import com.zalbelix.nbiot.esdk.ESDKManager;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
  extends HomeActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * This key is shared by injectExtras_ and IntentBuilder_.isLogin, so the sender and the
     * receiver always use the same key.
     */
    public final static String IS_LOGIN_EXTRA = "isLogin";
    /**
     * This notifier belongs to one instance. It only calls listeners registered while it was the
     * current notifier, which onCreate sets up.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each overload returns a builder aimed at this class. Use it so the isLogin extra is written
     * under the key that injectExtras_ reads.
     */
    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    public static HomeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's notifier so that
        // registerOnViewChangedListener in init_ attaches here. The previous notifier is put back
        // after super.onCreate, so registrations from different screens do not mix.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that prefBase and isLogin are already set for any
        // base onCreate code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The overridden setContentView still
        // notifies onViewChangedNotifier_, which triggers onViewChanged.
        setContentView(R.layout.activity_home);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is the lookup onViewChanged uses. It returns null when the id is not in the current
        // content view.
        return findViewById(id);
    }

    /**
     * The order is preferences, then listener registration on the notifier that onCreate
     * installed, then the intent extras.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify only after the super call, so view lookups see
        // the newly attached hierarchy.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks its id. Only ivBack is null-checked here before
        // it is used.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        bottomRv = ((RecyclerView) hasViews.internalFindViewById(R.id.home_bottom));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HomeActivity_.this.onClickBack();
                }

            });
        }
        // init runs only after every field above is assigned. It runs again on each later
        // setContentView call, because each call re-binds the views.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // isLogin changes only when the key is present. An intent without it leaves the
            // current value as it is.
            if (extras_.containsKey(IS_LOGIN_EXTRA)) {
                isLogin = extras_.getBoolean(IS_LOGIN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so that a replacement intent updates isLogin.
        injectExtras_();
    }

    @Override
    void showDefaultPage() {
        // The base method is posted to the main thread with zero delay. The caller returns at
        // once, and the work runs later on the UI thread. doConnFail, subScribeProject and
        // logoutForChatKick follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeActivity_.super.showDefaultPage();
            }

        }, 0L);
    }

    @Override
    void doConnFail(final ESDKManager.ConnectError errorCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeActivity_.super.doConnFail(errorCode);
            }

        }, 0L);
    }

    @Override
    void subScribeProject() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeActivity_.super.subScribeProject();
            }

        }, 0L);
    }

    @Override
    void gotoGroupSelect() {
        // With a 1000 ms delay, the base gotoGroupSelect runs about one second after this call, on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeActivity_.super.gotoGroupSelect();
            }

        }, 1000L);
    }

    @Override
    void logoutForChatKick() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                HomeActivity_.super.logoutForChatKick();
            }

        }, 0L);
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_> {

        /**
         * At most one of these two fragment fields is set, depending on which constructor was
         * used. A context-only builder leaves both null.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // This branch passes no lastOptions, unlike the other three launch paths.
                fragmentSupport_.startActivityForResult(((android.content.Intent) intent), requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(((android.content.Intent) intent), requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),((android.content.Intent) intent), requestCode, lastOptions);
                    } else {
                        context.startActivity(((android.content.Intent) intent), lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, whichever path launched the
            // intent.
            return new PostActivityStarter(context);
        }

        public HomeActivity_.IntentBuilder_ isLogin(boolean isLogin) {
            return super.extra(HomeActivity_.IS_LOGIN_EXTRA, isLogin);
        }

    }

}
