/*
 * Concrete ImActivity subclass that carries out the view binding and click wiring its annotations
 * describe, and supplies an Intent builder for starting it. onCreate registers this instance with
 * its own OnViewChangedNotifier, and each setContentView overload then notifies it. onViewChanged
 * looks up the title and right-icon views, attaches the click handlers and finally calls init. The
 * builder keeps track of whether it came from a Context, a platform Fragment or an AndroidX
 * Fragment, and starts the activity through that caller.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImActivity_
        extends ImActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ goes to it, then
        // puts the previous notifier back after super.onCreate. Registering before super.onCreate
        // means the listener is already in place for any setContentView called there.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs init; the view
        // fields stay null until this point.
        setContentView(R.layout.activity_im);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view that has that id.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, so click listeners are attached
        // only to views that were found.
        textViewTitle = (TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        id_right_img = (ImageView) hasViews.internalFindViewById(R.id.id_right_img);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImActivity_.this.exit();
                }
            });
        }
        if (id_right_img != null) {
            id_right_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImActivity_.this.clickRightImg();
                }
            });
        }
        // Called last so that init sees bound views. Because every setContentView call notifies,
        // init runs again for each new content view.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ImActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ImActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is AndroidX fragment, then platform fragment, then Activity context, so
            // the result goes back to whichever of them built the intent.
            if (fragmentSupport_!=null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so the activity is simply
                        // started and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
