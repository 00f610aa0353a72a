/*
 * Wires SetRuleDateActivity at startup. onCreate creates the preference object and reads the
 * linkAgeDetail extra, then sets the layout. The layout's view-changed notice binds the header and
 * list views, sets the back and save clicks and calls init. Every setContentView overload sends
 * that notice, and setIntent reads the extra again. IntentBuilder_ builds the intent that starts
 * the screen from a context or from either kind of fragment, and carries the detail.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetRuleDateActivity_
    extends SetRuleDateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key written by IntentBuilder_.linkAgeDetail and read in injectExtras_; both must use
     * this name.
     */
    public final static String LINK_AGE_DETAIL_EXTRA = "linkAgeDetail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier becomes this screen's while init_ runs, so
        // registerOnViewChangedListener(this) lands on onViewChangedNotifier_. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefBase and linkAgeDetail are already set when the
        // superclass starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate. This call triggers onViewChanged, and so init, once all views
        // are bound.
        setContentView(R.layout.activity_set_rule_date);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns; an id missing from the layout gives
        // null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a later setContentView binds the views again and runs init
        // again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static SetRuleDateActivity_ .IntentBuilder_ intent(Context context) {
        return new SetRuleDateActivity_ .IntentBuilder_(context);
    }

    public static SetRuleDateActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetRuleDateActivity_ .IntentBuilder_(fragment);
    }

    public static SetRuleDateActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetRuleDateActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the layout lacks that id; only the back and right views are
        // null-checked below.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rgTiming = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_timing));
        weekRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_week_list));
        monthRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_month_list));
        customRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_custom_list));
        // The back arrow calls onClickBack and the right header text calls save, each only if the
        // view was found.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetRuleDateActivity_.this.onClickBack();
                }

            }
            );
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener((new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    SetRuleDateActivity_.this.save();
                }

            }
            ));
        }
        // Called last, after every field above is bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // No extras, or no such key, leaves linkAgeDetail as it was.
        if (extras_!= null) {
            if (extras_.containsKey(LINK_AGE_DETAIL_EXTRA)) {
                linkAgeDetail = ((LinkAgeDetail) extras_.getSerializable(LINK_AGE_DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extra again so linkAgeDetail follows an intent that is set later.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetRuleDateActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used; startForResult checks
         * them in turn.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetRuleDateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetRuleDateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetRuleDateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is a support fragment first, then a platform fragment (with options), then
            // an Activity context. A plain context starts the screen without any result, so the
            // request code is lost.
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

        public SetRuleDateActivity_ .IntentBuilder_ linkAgeDetail(LinkAgeDetail linkAgeDetail) {
            // Stores the detail under LINK_AGE_DETAIL_EXTRA, where injectExtras_ reads it back as
            // a Serializable.
            return super.extra(LINK_AGE_DETAIL_EXTRA, linkAgeDetail);
        }

    }

}
