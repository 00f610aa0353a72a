/*
 * Subclass that AndroidAnnotations uses to run TipsV2Activity. Once the layout is set, it assigns
 * the header views, the six item rows, their Groups and their arrows by id. It then attaches the
 * back listener and one listener per row that forwards the clicked view to openOrCloseDetail, and
 * calls init(). onCreate swaps in this instance's notifier, runs init_, calls super.onCreate,
 * restores the previous notifier and finally sets the layout, which is the step that triggers the
 * binding. Unlike the TipsActivity subclass it reads no Intent extras, and IntentBuilder_ only
 * starts the screen.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.protocol;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipsV2Activity_
    extends TipsV2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity's view listener; each setContentView override
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with whichever notifier is current at that moment. So the
        // swap must come before it and the restore after super.onCreate, which leaves any outer
        // notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Last step: the setContentView override notifies listeners, which runs onViewChanged, so
        // no view field is assigned before this point.
        setContentView(R.layout.activity_help_tips);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up views through the activity's own findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences object held in prefBase, built before super.onCreate runs.
        prefBase = new SDKPref_(this);
        // Registered before the layout is set, so the first notifyViewChanged reaches
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any of the three overloads re-runs onViewChanged, so replacing the content re-binds
        // every field and re-attaches the listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup .LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching; each returns a builder whose target class is this subclass.
     */
    public static TipsV2Activity_.IntentBuilder_ intent(Context context) {
        return new TipsV2Activity_.IntentBuilder_(context);
    }

    public static TipsV2Activity_.IntentBuilder_ intent(Fragment supportFragment) {
        // Takes a platform android.app.Fragment despite the parameter name; startForResult then
        // routes through that fragment.
        return new TipsV2Activity_.IntentBuilder_(supportFragment);
    }

    public static TipsV2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TipsV2Activity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header fields declared by the parent class are filled here, along with the tip views.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // Rows are plain View fields, so no cast is applied; a row missing from the layout leaves
        // its field null.
        item_1 = hasViews.internalFindViewById(R.id.tips_item_1);
        item_2 = hasViews.internalFindViewById(R.id.tips_item_2);
        item_3 = hasViews.internalFindViewById(R.id.tips_item_3);
        item_4 = hasViews.internalFindViewById(R.id.tips_item_4);
        item_5 = hasViews.internalFindViewById(R.id.tips_item_5);
        item_6 = hasViews.internalFindViewById(R.id.tips_item_6);
        // A cast throws ClassCastException if an id names a view of another type in the layout.
        group1 = ((Group) hasViews.internalFindViewById(R.id.gp_tips_1));
        group2 = ((Group) hasViews.internalFindViewById(R.id.gp_tips_2));
        group3 = ((Group) hasViews.internalFindViewById(R.id.gp_tips_3));
        group4 = ((Group) hasViews.internalFindViewById(R.id.gp_tips_4));
        group5 = ((Group) hasViews.internalFindViewById(R.id.gp_tips_5));
        group6 = ((Group) hasViews.internalFindViewById(R.id.gp_tips_6));
        arrow1 = ((ImageView) hasViews.internalFindViewById(R.id.img_tips_1_right));
        arrow2 = ((ImageView) hasViews.internalFindViewById(R.id.img_tips_2_right));
        arrow3 = ((ImageView) hasViews.internalFindViewById(R.id.img_tips_3_right));
        arrow4 = ((ImageView) hasViews.internalFindViewById(R.id.img_tips_4_right));
        arrow5 = ((ImageView) hasViews.internalFindViewById(R.id.img_tips_5_right));
        arrow6 = ((ImageView) hasViews.internalFindViewById(R.id.img_tips_6_right));
        {
            // Each block attaches a listener only when its view exists, so a row absent from the
            // layout simply ignores taps.
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsV2Activity_.this.onClickBack();
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tips_item_1);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            // Passes the clicked row itself, whose id selects the section in
                            // openOrCloseDetail; the other five rows do the same.
                            TipsV2Activity_.this.openOrCloseDetail(view);
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tips_item_2);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsV2Activity_.this.openOrCloseDetail(view);
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tips_item_3);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsV2Activity_.this.openOrCloseDetail(view);
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tips_item_4);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsV2Activity_.this.openOrCloseDetail(view);
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tips_item_5);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsV2Activity_.this.openOrCloseDetail(view);
                        }

                    }
                    );
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tips_item_6);
            if (view!= null) {
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            TipsV2Activity_.this.openOrCloseDetail(view);
                        }

                    }
                    );
                }
            }
        }
        // init() runs after every field and listener is set.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TipsV2Activity_.IntentBuilder_>
    {

        private Fragment fragment;
        /**
         * At most one of the two fragment fields is set, depending on which constructor ran; both
         * stay null for the Context constructor.
         */
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            // With this constructor, startForResult uses the context directly, as an Activity when
            // it is one.
            super(context, TipsV2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the host activity as context; a detached fragment gives null from
            // getActivity().
            super(fragment.getActivity(), TipsV2Activity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TipsV2Activity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context.
            // Only the last case, a non-Activity context, starts without a result and ignores
            // requestCode. The support-fragment call passes no options.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
