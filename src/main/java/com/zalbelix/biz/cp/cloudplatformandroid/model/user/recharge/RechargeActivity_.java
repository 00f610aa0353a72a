/*
 * Binds the recharge list layout's views into RechargeActivity's fields and provides intent
 * builders that start this class. onCreate installs this instance's view-change notifier while
 * init_ and super.onCreate run, then restores the earlier notifier and sets the layout. Each
 * setContentView overload fires onViewChanged, which looks up the header and list views, wires the
 * back button, aliases tv_head_right to tvRight and then calls init. IntentBuilder_ starts the
 * screen from a Context, a platform Fragment or an androidx Fragment, and routes the result
 * accordingly.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.recharge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeActivity_
    extends RechargeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before. Swapping in this
        // instance's notifier makes the registration in init_ attach to it, and restoring the old
        // one afterwards leaves the outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This calls the override below, so view binding happens only after super.onCreate has
        // returned.
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Sets the inherited prefBase field to an SDKPref_ accessor before super.onCreate runs.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs onViewChanged again, so fields are looked up and init is
        // called once per setContentView call.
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

    public static RechargeActivity_.IntentBuilder_ intent(Context context) {
        return new RechargeActivity_.IntentBuilder_(context);
    }

    public static RechargeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RechargeActivity_.IntentBuilder_(fragment);
    }

    public static RechargeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RechargeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById, so an id that is missing from the layout leaves
        // its field null; only ivBack is checked for null before use.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rc_rechargeList = ((RecyclerView) hasViews.internalFindViewById(R.id.rc_owner));
        edt_owner = ((EditText) hasViews.internalFindViewById(R.id.edt_owner));
        ll_empty = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_empty));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        // tv_head_right and the inherited tvRight refer to the same TextView.
        tv_head_right = tvRight;
        // init runs only after every field above has been assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeActivity_.class);
        }

        /**
         * The fragment's activity supplies the context, and the fragment is kept so startForResult
         * can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RechargeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeActivity_.class);
            fragmentSupport_ = fragment;
        }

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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
