/*
 * Subclass of PrizeActivity that carries out what the annotations declare. During onCreate it
 * registers itself with its own OnViewChangedNotifier, and every later setContentView call
 * triggers onViewChanged. That method looks up the button and description views, attaches the back
 * and prize click handlers, and then calls init. The static intent methods return an
 * IntentBuilder_ aimed at this class, built from a Context or from either Fragment type.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrizeActivity_
        extends PrizeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier; all three setContentView overrides fire it after the
     * layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so that
        // registerOnViewChangedListener in init_ adds this activity to it. The previous notifier
        // is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the views are bound and init runs before
        // onCreate returns.
        setContentView(R.layout.activity_prize);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super so the new layout's views can already be found.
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

    public static PrizeActivity_.IntentBuilder_ intent(Context context) {
        return new PrizeActivity_.IntentBuilder_(context);
    }

    public static PrizeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PrizeActivity_.IntentBuilder_(fragment);
    }

    public static PrizeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PrizeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup can return null if the layout lacks the id. Listeners are attached only to
        // views that were found, but init still runs.
        id_txt_prize_btn = (Button) hasViews.internalFindViewById(R.id.id_txt_prize_btn);
        id_txt_prize_desp = (TextView) hasViews.internalFindViewById(R.id.id_txt_prize_desp);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrizeActivity_.this.exit();
                }
            });
        }
        if (id_txt_prize_btn != null) {
            id_txt_prize_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrizeActivity_.this.clickPrizeBtn();
                }
            });
        }
        // init runs last so the fields are bound before loadData draws into them. Because it runs
        // on each setContentView call, every such call reloads the status.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PrizeActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrizeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, and the fragment is kept so
            // startForResult can launch from it.
            super(fragment.getActivity(), PrizeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PrizeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: androidx Fragment, platform Fragment, an
            // Activity context, and otherwise plain startActivity, where no result is delivered.
            // The androidx branch does not pass lastOptions.
            if (fragmentSupport_!= null){
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }else{
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                    } else {
                        context.startActivity(intent,lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }
    }

}
