/*
 * Extends the search activity with the view binding, intent extras and launch builder that the
 * base class relies on. onCreate swaps in this instance's notifier, runs init_ to create the
 * preference object, register as view listener and read the project list extra, then calls the
 * parent onCreate, restores the previous notifier and sets the layout. Each setContentView
 * override fires the notifier, which calls onViewChanged to look up the header, search box, empty
 * and history views and both lists, attach the click handlers and call init(). Callers launch the
 * screen through intent(...), optionally passing projectList.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ProductInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeSearchActivity_ extends HomeSearchActivity implements HasViews, OnViewChangedListener {

    /**
     * Bundle key used both by the builder's projectList setter and by injectExtras_, so both sides
     * must use this exact string.
     */
    public static final String PROJECT_LIST_EXTRA = "projectList";
    /**
     * Owned by this instance; onViewChanged runs only when this notifier is told of a content
     * change by one of the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while init_ and the parent onCreate run, so the
        // registerOnViewChangedListener call in init_ lands on this instance's notifier; the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which binds the views and calls init(); this
        // happens only after the parent onCreate has returned.
        setContentView(R.layout.activity_search_project);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller chooses T; if the view found is of another type, the cast fails at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase and projectList are already set when the parent
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs onViewChanged, which re-binds the fields, re-attaches the
        // listeners and calls init() again.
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
     * The Fragment variants keep the fragment so that startForResult delivers the result to it
     * rather than to its activity.
     */
    public static HomeSearchActivity_.IntentBuilder_ intent(Context context) {
        return new HomeSearchActivity_.IntentBuilder_(context);
    }

    public static HomeSearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HomeSearchActivity_.IntentBuilder_(fragment);
    }

    public static HomeSearchActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HomeSearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        editText = (DeleteEditText) hasViews.internalFindViewById(R.id.edt_search);
        emptyView = hasViews.internalFindViewById(R.id.empty_view_layout);
        historyView = hasViews.internalFindViewById(R.id.search_history_view);
        tv_emptyTips = (TextView) hasViews.internalFindViewById(R.id.empty_tips);
        historyRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.shop_search_history_recycler);
        searchRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.home_search_recycler);
        // These two views are only needed to attach listeners, so they stay local instead of
        // becoming fields.
        View view_shop_search_del = hasViews.internalFindViewById(R.id.shop_search_del);
        View tv_head_diy_cancel = hasViews.internalFindViewById(R.id.tv_head_diy_cancel);
        // A view missing from the layout comes back null and its listener is simply skipped.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchActivity_.this.onClickBack();
                }
            });
        }
        if (view_shop_search_del != null) {
            view_shop_search_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchActivity_.this.clearHistory();
                }
            });
        }
        if (tv_head_diy_cancel != null) {
            tv_head_diy_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchActivity_.this.cancelSearch();
                }
            });
        }
        // Called last, after every field above is bound and the listeners are attached.
        init();
    }

    /**
     * If the intent has no extras or no projectList key, the field keeps whatever value it already
     * had; the cast expects an ArrayList of ProductInfo.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PROJECT_LIST_EXTRA)) {
                projectList = ((ArrayList<ProductInfo>) extras_.getSerializable(PROJECT_LIST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates projectList; views are not re-bound
        // here.
        injectExtras_();
    }

    /**
     * Builds the launch intent; which of the two fragment fields is set depends on the constructor
     * used, and the context constructor sets neither.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<HomeSearchActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), HomeSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HomeSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, then framework fragment, then an Activity context;
            // any other context starts the activity plainly, so requestCode has no effect there.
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
         * Stores the list under PROJECT_LIST_EXTRA, which injectExtras_ reads back with
         * getSerializable.
         */
        public HomeSearchActivity_.IntentBuilder_ projectList(ArrayList<ProductInfo> projectList) {
            return super.extra(PROJECT_LIST_EXTRA, projectList);
        }
    }
}
