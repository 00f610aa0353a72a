/*
 * Wires GroupSetActivity at runtime: it injects the groupId and groupName extras, binds the
 * annotated view fields and click handlers, and offers a fluent intent builder to start the
 * screen. In onCreate it installs its own OnViewChangedNotifier, registers itself and injects the
 * extras before super.onCreate, then restores the previous notifier and sets the layout. Each
 * setContentView call fires notifyViewChanged, which runs onViewChanged to find the views, attach
 * the listeners and finally call init. So init sees bound views and injected extras, and it runs
 * before onResume.
 */
package com.zalbelix.biz.cp.waterplane_new.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSetActivity_ extends GroupSetActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier lets the static registerOnViewChangedListener call
        // in init_ attach to it; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds the views
        // and calls init.
        setContentView(R.layout.activity_group_set);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a view of the wrong type throws ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant runs view binding, listener setup and init again through
        // the notifier.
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

    public static GroupSetActivity_.IntentBuilder_ intent(Context context) {
        return new GroupSetActivity_.IntentBuilder_(context);
    }

    public static GroupSetActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new GroupSetActivity_.IntentBuilder_(fragment);
    }

    public static GroupSetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GroupSetActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout leave their fields null, and the listeners below are
        // attached only to views that were found.
        textViewTitle = (TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        id_right_img = (ImageView) hasViews.internalFindViewById(R.id.id_right_img);
        id_txt_myname = (TextView) hasViews.internalFindViewById(R.id.id_txt_myname);
        id_myportrait = (ImageView) hasViews.internalFindViewById(R.id.id_myportrait);
        id_txt_groupname = (TextView) hasViews.internalFindViewById(R.id.id_txt_groupname);
        id_group_user_count = (TextView) hasViews.internalFindViewById(R.id.id_group_user_count);
        id_recyclerview = (RecyclerView) hasViews.internalFindViewById(R.id.id_recyclerview);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View viewId_layout_name = hasViews.internalFindViewById(R.id.id_layout_name);
        View viewId_layout_portrait = hasViews.internalFindViewById(R.id.id_layout_portrait);
        View viewId_layout_groupname = hasViews.internalFindViewById(R.id.id_layout_groupname);
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exit();
                }
            });
        }
        // Both the title and the member count call clickTitle for the double-tap scroll to top.
        if (textViewTitle != null) {
            textViewTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickTitle();
                }
            });
        }
        if (id_group_user_count != null) {
            id_group_user_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickTitle();
                }
            });
        }
        if (viewId_layout_name != null) {
            viewId_layout_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickLayoutName();
                }
            });
        }
        if (viewId_layout_portrait != null) {
            viewId_layout_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPortrait();
                }
            });
        }
        if (viewId_layout_groupname != null) {
            viewId_layout_groupname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickGroupname();
                }
            });
        }
        // init runs last, after every field and listener above is in place.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the extras overwrite the fields; when a key or the whole bundle is
        // absent, the current values stay (null at first).
        if (extras_ != null) {
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getString(GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(GROUP_NAME_EXTRA)) {
                groupName = extras_.getString(GROUP_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent reads its extras into groupId and groupName again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static final String GROUP_ID_EXTRA = "groupId";

    public static final String GROUP_NAME_EXTRA = "groupName";

    public static class IntentBuilder_ extends ActivityIntentBuilder<GroupSetActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupSetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupSetActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), GroupSetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context, so the result returns to whichever started it. A non-Activity context
            // starts the screen without asking for a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!=null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under the same key that injectExtras_ reads.
         */
        public GroupSetActivity_.IntentBuilder_ groupId(String groupId) {
            return super.extra("groupId", groupId);
        }

        public GroupSetActivity_.IntentBuilder_ groupName(String groupName) {
            return super.extra("groupName", groupName);
        }
    }
}
