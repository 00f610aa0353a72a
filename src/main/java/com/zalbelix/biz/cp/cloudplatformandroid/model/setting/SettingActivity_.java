/*
 * Binds the settings screen's header and row views to the SettingActivity fields, routes their
 * clicks to its handlers, creates the preference helper, and delays two cache callbacks onto the
 * UI thread. During onCreate a per-activity notifier is made current so init_ can register this
 * activity as its listener. Once setContentView inflates the layout, the notifier calls
 * onViewChanged, which looks up views, attaches listeners and finally calls init(). A nested
 * builder starts the screen from a context or from either kind of fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while this activity's notifier is current; each
     * setContentView overload fires it, so onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before init_ so that registerOnViewChangedListener
        // attaches this activity to its own notifier rather than to whichever one was current; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged, so every view field stays null until this
        // line has run and onViewChanged has completed.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look views up through this activity; ids missing from the current
        // layout give null, which is why onViewChanged checks each view before adding a listener.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase is already set when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may give null if the layout lacks the id; only the views that get listeners
        // are null-checked below.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvCache = ((TextView) hasViews.internalFindViewById(R.id.tv_cache));
        ll_msgSet = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_msgSet));
        ll_clear_cache = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_clear_cache));
        ll_update_pwd = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_update_pass));
        view_pwd_line = (hasViews.internalFindViewById(R.id.view_pwd_line));
        tvCancel = ((TextView) hasViews.internalFindViewById(R.id.btn_account_cancel));
        // These two views are needed only for their click listeners, so they stay local instead of
        // being stored in fields.
        View view_postEntrust = hasViews.internalFindViewById(R.id.lly_about);
        View view_exit = hasViews.internalFindViewById(R.id.btn_exit);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (ll_msgSet!= null) {
            ll_msgSet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openAbout(view);
                }
            });
        }
        if (view_postEntrust!= null) {
            view_postEntrust.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openAbout(view);
                }
            });
        }
        if (view_exit!= null) {
            view_exit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    exitApp();
                }
            });
        }
        if (ll_update_pwd!= null) {
            ll_update_pwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    updatePassword();
                }
            });
        }
        if (ll_clear_cache!= null) {
            ll_clear_cache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearCache();
                }
            });
        }
        if (tvCancel!= null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    gotoAccountCancel();
                }
            });
        }
        // Called last so that init() sees every field bound and every listener attached.
        init();
    }

    @Override
    void setCache() {
        // Defers the parent's setCache by 500 ms and runs it on the UI thread, so a call from a
        // background thread can still touch views.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SettingActivity_.super.setCache();
            }
        };
        UiThreadExecutor.runTask("", runnable, ((long) 500));
    }

    @Override
    void clearCacheSucc() {
        // Same pattern as setCache, but with a 1000 ms delay before the parent's clearCacheSucc
        // runs on the UI thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SettingActivity_.super.clearCacheSucc();
            }
        };
        UiThreadExecutor.runTask("", runnable, ((long) 1000));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in priority order: support fragment, then platform fragment, then an
         * Activity context, then any other context. The support fragment path passes no options.
         * The last path uses startActivity, so a non-Activity context gets no result back.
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
