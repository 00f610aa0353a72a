/*
 * Extends CostOwnerDetailActivity to provide the wiring its fields and hooks rely on. On creation
 * it builds the preference helper, copies the launch intent's extras into the inherited fields,
 * and sets the owner-detail layout. Setting the layout fires this instance's notifier, which calls
 * onViewChanged; that looks up every view, attaches the click listeners and finally calls init().
 * The nested IntentBuilder_ writes the same six extra keys that injectExtras_ reads back, and it
 * chooses a launch route based on whether it was built from a context, a platform fragment or an
 * androidx fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CostOwnerDetailActivity_
        extends CostOwnerDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The IntentBuilder_ setters and injectExtras_ both use these keys, so a value written by one
     * is read back by the other. Renaming a key on only one side leaves the matching field at its
     * default.
     */
    public static final String M_PRODUCT_ID_EXTRA = "mProductId";
    public static final String CHARGING_METHOD_EXTRA = "chargingMethod";
    public static final String FIND_OWNER_RESULT_EXTRA = "findOwnerResult";
    public static final String START_TIME_EXTRA = "startTime";
    public static final String END_TIME_EXTRA = "endTime";
    public static final String OFFLINE_EXTRA = "offline";
    /**
     * This notifier belongs to this activity. Listeners that register while it is the static
     * current notifier receive its notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one, so the
        // registerOnViewChangedListener call in init_ attaches this activity to it. The returned
        // previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the inherited onCreate, so prefBase and the extra-backed fields
        // already hold their values when the base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that objects created later do not register on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so view binding and init() happen here,
        // after the inherited onCreate has finished.
        setContentView(R.layout.activity_owner_detail_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. Assigning the result to the wrong view type throws
        // ClassCastException at the caller, and an id that is absent from the layout yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is an inherited field. It is built with this activity as its context.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification is sent only after the content is in place, so lookups in onViewChanged
        // find the new views. Calling any overload again rebinds every field, attaches fresh
        // listeners and runs init() a second time.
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
     * Each factory returns a new builder; chain the extra setters on it, then start the activity.
     */
    public static CostOwnerDetailActivity_.IntentBuilder_ intent(Context context) {
        return new CostOwnerDetailActivity_.IntentBuilder_(context);
    }

    public static CostOwnerDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CostOwnerDetailActivity_.IntentBuilder_(fragment);
    }

    public static CostOwnerDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CostOwnerDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The first five lookups are the shared header views and the rest belong to the
        // owner-detail body. Any id missing from the layout leaves its field null, and the
        // matching listener block below is then skipped.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_ownerFor = ((TextView) hasViews.internalFindViewById(R.id.tv_ownerFor));
        ll_ownerPhone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_ownerPhone));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_rechargeList = ((TextView) hasViews.internalFindViewById(R.id.tv_rechargeList));
        ll_afterRecharge = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_afterRecharge));
        ll_beforeRecharge = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_beforeRecharge));
        tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
        tv_countContent = ((TextView) hasViews.internalFindViewById(R.id.tv_countContent));
        tv_count = ((TextView) hasViews.internalFindViewById(R.id.tv_count));
        tv_recharge = ((TextView) hasViews.internalFindViewById(R.id.tv_recharge));
        tv_web = ((TextView) hasViews.internalFindViewById(R.id.tv_web));
        tv_ownerName = ((TextView) hasViews.internalFindViewById(R.id.tv_ownerName));
        tv_innerNum = ((TextView) hasViews.internalFindViewById(R.id.tv_innerNum));
        tv_offLineInner = ((TextView) hasViews.internalFindViewById(R.id.tv_offLineInner));
        view_line = hasViews.internalFindViewById(R.id.view_line);
        view_phoneLine = hasViews.internalFindViewById(R.id.view_phoneLine);
        // The header back arrow goes to onClickBack. The seven body views below, iv_back among
        // them, all go to the single onClick(view), so that method must tell them apart by the
        // view's id.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClickBack();
                }
            });
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClick(view);
                }
            });
        }
        if (tv_ownerFor != null) {
            tv_ownerFor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClick(view);
                }
            });
        }
        if (ll_ownerPhone != null) {
            ll_ownerPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClick(view);
                }
            });
        }
        if (tv_rechargeList != null) {
            tv_rechargeList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClick(view);
                }
            });
        }
        if (ll_afterRecharge != null) {
            ll_afterRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClick(view);
                }
            });
        }
        if (tv_offLineInner != null) {
            tv_offLineInner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CostOwnerDetailActivity_.this.onClick(view);
                }
            });
        }
        // init() is called last, after every field is assigned and every listener is attached, so
        // it can use any bound view. A view missing from the layout may still be null.
        init();
    }

    private void injectExtras_() {
        // getIntent() returns the current intent. After setIntent, this reads the new one.
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras at all, every field keeps whatever value it already had.
        if (extras_!= null) {
            // Each key is checked on its own, and an absent key leaves its field unchanged. For
            // example, if setIntent delivers only startTime, mProductId keeps the value from the
            // previous intent.
            if (extras_.containsKey(M_PRODUCT_ID_EXTRA)) {
                mProductId = extras_.getString(M_PRODUCT_ID_EXTRA);
            }
            if (extras_.containsKey(CHARGING_METHOD_EXTRA)) {
                chargingMethod = extras_.getInt(CHARGING_METHOD_EXTRA);
            }
            if (extras_.containsKey(FIND_OWNER_RESULT_EXTRA)) {
                // The value is cast from Serializable. Any other type stored under this key throws
                // ClassCastException here.
                findOwnerResult = ((FindOwnerResult) extras_.getSerializable(FIND_OWNER_RESULT_EXTRA));
            }
            if (extras_.containsKey(START_TIME_EXTRA)) {
                startTime = extras_.getString(START_TIME_EXTRA);
            }
            if (extras_.containsKey(END_TIME_EXTRA)) {
                endTime = extras_.getString(END_TIME_EXTRA);
            }
            if (extras_.containsKey(OFFLINE_EXTRA)) {
                offline = extras_.getInt(OFFLINE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so the fields follow the replacement intent. The views are not
        // refreshed by this call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects extras into an Intent aimed at CostOwnerDetailActivity_ and remembers which kind of
     * caller created it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CostOwnerDetailActivity_.IntentBuilder_> {

        /**
         * Only one of these two fields is set, chosen by the constructor used; the Context
         * constructor leaves both null.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CostOwnerDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its getActivity() supplies the context the
            // Intent is built with.
            super(fragment.getActivity(), CostOwnerDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CostOwnerDetailActivity_.class);
            this.fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The checks run in a fixed order: androidx fragment, then platform fragment, then an
            // Activity context, then any other context. The androidx branch does not pass
            // lastOptions. A fragment branch delivers the result to that fragment rather than to
            // its activity.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity)(((Activity) context)));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped here and nothing comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The PostActivityStarter wraps the same context this builder was created with.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its typed value under the matching key and returns this builder, so
         * calls can be chained.
         */
        public CostOwnerDetailActivity_.IntentBuilder_ mProductId(String mProductId) {
            return super.extra(M_PRODUCT_ID_EXTRA, mProductId);
        }

        public CostOwnerDetailActivity_.IntentBuilder_ chargingMethod(int chargingMethod) {
            return super.extra(CHARGING_METHOD_EXTRA, chargingMethod);
        }

        public CostOwnerDetailActivity_.IntentBuilder_ findOwnerResult(FindOwnerResult findOwnerResult) {
            return super.extra(FIND_OWNER_RESULT_EXTRA, findOwnerResult);
        }

        public CostOwnerDetailActivity_.IntentBuilder_ startTime(String startTime) {
            return super.extra(START_TIME_EXTRA, startTime);
        }

        public CostOwnerDetailActivity_.IntentBuilder_ endTime(String endTime) {
            return super.extra(END_TIME_EXTRA, endTime);
        }

        public CostOwnerDetailActivity_.IntentBuilder_ offline(int offline) {
            return super.extra(OFFLINE_EXTRA, offline);
        }

    }

}
