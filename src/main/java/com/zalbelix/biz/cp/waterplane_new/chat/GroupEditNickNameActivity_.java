/*
 * Subclass of GroupEditNickNameActivity that does the AndroidAnnotations wiring. onCreate injects
 * the nickName extra and then sets the layout, and the setContentView override calls
 * onViewChanged. That call fills the view fields, attaches the two click handlers and runs init.
 * IntentBuilder_ is how callers start the screen with the nickName extra, from a Context, a
 * platform Fragment or an AndroidX Fragment, with or without a result. setIntent injects the extra
 * again, so a later intent replaces the stored nickname.
 */
package com.zalbelix.biz.cp.waterplane_new.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupEditNickNameActivity_
    extends GroupEditNickNameActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra key for the nickname; the builder writes it and injectExtras_ reads it, so both
     * must use this constant.
     */
    public final static String NICK_NAME_EXTRA = "nickName";
    /**
     * Per-instance notifier; onViewChanged is reached only through this object's
     * notifyViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ and super.onCreate run, so the listener
        // registered there attaches here; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the extras are injected, so onViewChanged and init already
        // see the incoming nickName.
        setContentView(R.layout.activity_group_edit_nick_name);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Serves HasViews lookups from this activity's own view hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the layout is in place, so the view
        // fields and click handlers are bound to the new views.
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
     * Entry point for starting the screen; chain nickName(...) and then start or startForResult.
     */
    public static GroupEditNickNameActivity_ .IntentBuilder_ intent(Context context) {
        return new GroupEditNickNameActivity_ .IntentBuilder_(context);
    }

    public static GroupEditNickNameActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GroupEditNickNameActivity_ .IntentBuilder_(fragment);
    }

    public static GroupEditNickNameActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GroupEditNickNameActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        id_edit_nickname = ((EditText) hasViews.internalFindViewById(R.id.id_edit_nickname));
        imageview_clear = ((ImageView) hasViews.internalFindViewById(R.id.imageview_clear));
        View view_left_txt = hasViews.internalFindViewById(R.id.left_txt);
        View view_right_txt = hasViews.internalFindViewById(R.id.right_txt);
        // A missing view is skipped, so a layout without the button simply gets no handler.
        if (view_left_txt!= null) {
            view_left_txt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click goes to exit in the base class.
                    GroupEditNickNameActivity_.this.exit();
                }
            }
            );
        }
        if (view_right_txt!= null) {
            view_right_txt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click goes to clickRightTxt, which validates the text and sends it.
                    GroupEditNickNameActivity_.this.clickRightTxt();
                }
            }
            );
        }
        // Runs last because init writes into id_edit_nickname, which has only just been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no nickName key, the field keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(NICK_NAME_EXTRA)) {
                nickName = extras_.getString(NICK_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injects again so that a nickname in the new intent replaces the old one.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupEditNickNameActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupEditNickNameActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity(), and the fragment is kept so that
            // startForResult can start from it.
            super(fragment.getActivity(), GroupEditNickNameActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), GroupEditNickNameActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: AndroidX fragment, then platform fragment, then an Activity
            // context for a result. A non-Activity context falls back to a plain start, which
            // drops requestCode.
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

        public GroupEditNickNameActivity_ .IntentBuilder_ nickName(String nickName) {
            // Stores the nickname under NICK_NAME_EXTRA and returns the builder for chaining.
            return super.extra(NICK_NAME_EXTRA, nickName);
        }

    }

}
