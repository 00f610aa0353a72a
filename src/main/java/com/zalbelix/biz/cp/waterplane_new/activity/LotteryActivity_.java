/*
 * Hosts the lottery screen on top of LotteryActivity, binding its views and click handlers once a
 * content view is set. onCreate makes this instance's OnViewChangedNotifier the current one while
 * it registers itself and runs the parent onCreate, then puts the previous notifier back. It then
 * sets the layout, and every setContentView override fires the notifier. That runs onViewChanged,
 * which looks up the view fields, attaches the two icon listeners and finally calls init(). The
 * nested IntentBuilder_ starts the activity from a Context, a platform Fragment or an androidx
 * Fragment.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LotteryActivity_
    extends LotteryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged only runs if this activity was registered on it before
     * a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ land on this instance's notifier rather
        // than on whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored and after registration, so setting the
        // layout here fires onViewChanged exactly for this activity.
        setContentView(R.layout.activity_lottery);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The generic return lets callers assign to any View subtype without a cast; a wrong type
        // only fails where the result is used.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the parent has installed the views, so the
        // lookups in onViewChanged find the new hierarchy.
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
     * Each factory returns a fresh builder; which one is used decides how startForResult launches
     * the activity.
     */
    public static LotteryActivity_.IntentBuilder_ intent(Context context) {
        return new LotteryActivity_.IntentBuilder_(context);
    }

    public static LotteryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LotteryActivity_.IntentBuilder_(supportFragment);
    }

    public static LotteryActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LotteryActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title and right icon ids come from other packages' R classes, so those ids must
        // exist in the inflated layout or the fields stay null.
        textViewTitle = hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        statusText1 = ((TextView) hasViews.internalFindViewById(R.id.id_text1));
        statusText2 = ((TextView) hasViews.internalFindViewById(R.id.id_text2));
        sorryLateView = hasViews.internalFindViewById(R.id.sorry_late);
        potencyHintView = hasViews.internalFindViewById(R.id.id_potency);
        idShake = ((ImageView) hasViews.internalFindViewById(R.id.id_shake));
        pb = ((ProgressBar) hasViews.internalFindViewById(R.id.pb));
        rightIcon = ((ImageButton) hasViews.internalFindViewById(io.rong.imkit.R.id.right_icon));
        {
            // The left icon is not kept in a field; it only gets a listener that calls exit(), and
            // is skipped if the layout lacks it.
            View view = hasViews.internalFindViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LotteryActivity_.this.exit();
                    }

                }
                );
            }
        }
        {
            // Uses the field bound just above, so a layout without this id leaves refresh()
            // unreachable from the icon.
            if (rightIcon!= null) {
                rightIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LotteryActivity_.this.refresh();
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is in place, so init() can rely on them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LotteryActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LotteryActivity_.class);
        }

        /**
         * Despite the parameter name this takes a platform Fragment; the context comes from its
         * host activity, so the fragment must be attached.
         */
        public IntentBuilder_(Fragment supportFragment) {
            super(supportFragment.getActivity(), LotteryActivity_.class);
            fragment_ = supportFragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LotteryActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch preference is androidx fragment, then platform fragment, then an Activity
         * context, and only the first receives no options bundle.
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
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain work on the launching context after the start call.
            return new PostActivityStarter(context);
        }

    }

}
