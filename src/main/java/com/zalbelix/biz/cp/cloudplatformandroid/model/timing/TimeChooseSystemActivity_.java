/*
 * Wraps TimeChooseSystemActivity with AndroidAnnotations view binding, extra injection and an
 * intent builder. In onCreate, init_ runs while this instance's notifier is the current one. It
 * creates the preference object, registers this activity as the view-changed listener and reads
 * the systemIds extra. The later setContentView fires the notifier, so onViewChanged binds the
 * header, search, list and checkbox views, attaches the click handlers and then calls init().
 * IntentBuilder_ puts systemIds under the same key that injectExtras_ reads and chooses how to
 * launch for a result.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeChooseSystemActivity_ extends TimeChooseSystemActivity implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's systemIds setter and injectExtras_, so a value put by one is
     * read back by the other.
     */
    public final static String SYSTEM_IDS_EXTRA = "systemIds";
    /**
     * Notifier owned by this instance: onCreate makes it current while init_ registers the
     * listener, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first makes registerOnViewChangedListener inside
        // init_ attach to it rather than to whichever notifier was current; the previous one is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which runs onViewChanged; without it
        // the view fields stay null and init() is never called.
        setContentView(R.layout.activity_time_choose_system);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses through the HasViews interface.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase and systemIds are already set when the parent's
     * onCreate starts.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the base call, so views are bound again whenever
     * the content is replaced.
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

    public static TimeChooseSystemActivity_ . IntentBuilder_ intent(Context context) {
        return new TimeChooseSystemActivity_ . IntentBuilder_(context);
    }

    public static TimeChooseSystemActivity_ . IntentBuilder_ intent(Fragment supportFragment) {
        return new TimeChooseSystemActivity_ . IntentBuilder_(supportFragment);
    }

    public static TimeChooseSystemActivity_ . IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TimeChooseSystemActivity_ . IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        ed_search = hasViews.internalFindViewById(R.id.et_search_system);
        rv_list = hasViews.internalFindViewById(R.id.rv_system_list);
        tv_choose_count = hasViews.internalFindViewById(R.id.tv_choose_count);
        check_all = hasViews.internalFindViewById(R.id.check_all_system);
        // The clear and commit buttons are needed only for their click handlers, so they are held
        // in locals rather than fields.
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_commit = hasViews.internalFindViewById(R.id.bt_commit);
        // Each null check skips a view the layout lacks: its field stays null and no handler is
        // attached.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            });
        }
        if (view_bt_clear!= null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearSystem();
                }

            });
        }
        if (check_all!= null) {
            check_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseAll();
                }

            });
        }
        if (view_bt_commit!= null) {
            view_bt_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCommit(view);
                }

            });
        }
        // Called last so init() sees every view bound and every click handler in place.
        init();
    }

    /**
     * With no extras or no systemIds key, the field keeps its current value instead of being reset
     * to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SYSTEM_IDS_EXTRA)) {
                systemIds = extras_.getString(SYSTEM_IDS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps systemIds in step with the newest intent passed to
        // setIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for this activity and picks the launcher from what it was created
     * with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimeChooseSystemActivity_ . IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimeChooseSystemActivity_.class);
        }

        /**
         * The fragment must be attached, since its getActivity() supplies the context the intent
         * is built against.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TimeChooseSystemActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimeChooseSystemActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, platform fragment, Activity context,
            // then any other context. The last path uses startActivity, so no request code is
            // attached and no result comes back.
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

        public TimeChooseSystemActivity_ . IntentBuilder_ systemIds(String systemIds) {
            return super.extra(SYSTEM_IDS_EXTRA, systemIds);
        }

    }

}
