/*
 * Subclass of RecordActivity that binds its annotated views and its click handler, and it is the
 * class that actually gets started. onCreate registers this instance as a view listener on a
 * private notifier, runs the parent onCreate, then sets the record layout. Each setContentView
 * variant fires the notifier. onViewChanged then looks up the title, refresh frame and list,
 * attaches the back click to exit, and calls init. The nested builder prepares an Intent for this
 * class from a Context or from either kind of Fragment, and launches it.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class RecordActivity_
    extends RecordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent onCreate, so the listener
        // registered in init_ lands on this instance's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the bound fields and init only become
        // available at this point. Any later setContentView call binds the views again and runs
        // init again.
        setContentView(R.layout.activity_record);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this to look up views in the current content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call means the views of the new content are already attached
        // when onViewChanged looks them up.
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

    public static RecordActivity_.IntentBuilder_ intent(Context context) {
        return new RecordActivity_.IntentBuilder_(context);
    }

    public static RecordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RecordActivity_.IntentBuilder_(fragment);
    }

    public static RecordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RecordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three fields are bound before init runs, because initViews dereferences all of them
        // without null checks.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        ptrFrame = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
        listViewDefault = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.listview_default));
        {
            View view = hasViews.internalFindViewById(R.id.left_icon);
            // A layout without left_icon simply gets no back handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecordActivity_.this.exit();
                    }

                }
                );
            }
        }
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecordActivity_.IntentBuilder_>
    {

        /**
         * At most one fragment field is set, chosen by the constructor used. startForResult uses
         * it so the result goes back to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), RecordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The dispatch order is: support fragment, then framework fragment, then an Activity
            // context. A non-Activity context can only start the activity plainly, so requestCode
            // is dropped there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
