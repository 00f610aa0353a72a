package com.zalbelix.biz.cp.waterplane_new.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of GroupSelectActivity that does the AndroidAnnotations wiring. onCreate injects the
 * selectedId and isClosed extras and then sets the layout, and the setContentView override calls
 * onViewChanged. That call fills the view fields, attaches the close and OK click handlers and
 * runs init. IntentBuilder_ is how callers start the dialog with both extras, from a Context, a
 * platform Fragment or an AndroidX Fragment, for example startForResult to receive the result code
 * 2 that the normal join path sets. setIntent injects again, so a new intent replaces both values.
 */
public final class GroupSelectActivity_
    extends GroupSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys written by the builder and read by injectExtras_; both sides must use these
     * constants.
     */
    public final static String SELECTED_ID_EXTRA = "selectedId";
    public final static String IS_CLOSED_EXTRA = "isClosed";
    /**
     * Per-instance notifier; onViewChanged is reached only through this object's
     * notifyViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ and super.onCreate run, so the listener
        // registers here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after injection means init already sees isClosed and selectedId when
        // it picks texts and loads rows.
        setContentView(R.layout.activity_group_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Serves HasViews lookups from this activity's own view hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run before setContentView, or notifyViewChanged would have no listener and the view
        // fields would stay null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the layout is in place, so fields and
        // handlers follow the new views.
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
     * Entry point for starting the dialog; chain selectedId(...) and isClosed(...) before starting
     * it.
     */
    public static GroupSelectActivity_ .IntentBuilder_ intent(Context context) {
        return new GroupSelectActivity_ .IntentBuilder_(context);
    }

    public static GroupSelectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GroupSelectActivity_ .IntentBuilder_(fragment);
    }

    public static GroupSelectActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GroupSelectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        id_recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.id_recyclerview));
        id_group_title = ((TextView) hasViews.internalFindViewById(R.id.id_group_title));
        id_group_desp = ((TextView) hasViews.internalFindViewById(R.id.id_group_desp));
        id_ok = ((TextView) hasViews.internalFindViewById(R.id.id_ok));
        activity_group_select = ((ViewGroup) hasViews.internalFindViewById(R.id.activity_group_select));
        View view_id_close_btn = hasViews.internalFindViewById(R.id.id_close_btn);
        // A missing close button is skipped, so a layout without it simply has no close handler.
        if (view_id_close_btn!= null) {
            view_id_close_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupSelectActivity_.this.clickClose();
                }
            }
            );
        }
        // The OK handler is attached to the id_ok field just assigned above, and it calls the same
        // clickOk that row taps use.
        if (id_ok!= null) {
            id_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupSelectActivity_.this.clickOk();
                }
            }
            );
        }
        // Runs last because init writes to id_group_title, id_ok and id_recyclerview.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so an absent isClosed keeps the field's default of
            // false.
            if (extras_.containsKey(SELECTED_ID_EXTRA)) {
                selectedId = extras_.getString(SELECTED_ID_EXTRA);
            }
            if (extras_.containsKey(IS_CLOSED_EXTRA)) {
                isClosed = extras_.getBoolean(IS_CLOSED_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injects again so that both values from the new intent replace the old ones.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupSelectActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupSelectActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity(), and the fragment is kept so that
            // startForResult can start from it.
            super(fragment.getActivity(), GroupSelectActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), GroupSelectActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: AndroidX fragment, then platform fragment, then an Activity
            // context. A non-Activity context only starts the dialog plainly, so no result can
            // come back.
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
         * Stores the group id that the dialog marks as checked when it opens.
         */
        public GroupSelectActivity_ .IntentBuilder_ selectedId(String selectedId) {
            return super.extra(SELECTED_ID_EXTRA, selectedId);
        }

        public GroupSelectActivity_ .IntentBuilder_ isClosed(boolean isClosed) {
            // Passing true opens the dialog in forced mode, where the user cannot dismiss it
            // without picking a group.
            return super.extra(IS_CLOSED_EXTRA, isClosed);
        }

    }

}
