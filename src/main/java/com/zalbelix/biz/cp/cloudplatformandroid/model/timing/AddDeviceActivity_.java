/*
 * A subclass of AddDeviceActivity that fills in its extras and views and connects its callbacks.
 * onCreate makes a per-activity notifier current while init_ creates the preference helper,
 * registers this activity as a view listener and copies the intent extras into idList, nameList
 * and mTimingInfo. setContentView then fires onViewChanged, which binds the header and list views,
 * hooks the back and add clicks and calls init(). Results for request code 204 are forwarded to
 * addDeviceOver, and a nested builder puts the three extras into an intent and starts the screen.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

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
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDeviceActivity_
    extends AddDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters and injectExtras_; changing one without the other
     * leaves the field unset.
     */
    public final static String ID_LIST_EXTRA = "idList";
    public final static String NAME_LIST_EXTRA = "nameList";
    public final static String M_TIMING_INFO_EXTRA = "mTimingInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this activity's
        // notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, before the layout is set, so the fields are filled before
        // onViewChanged calls init().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged through the notifier, which binds the view fields.
        setContentView(R.layout.acticvity_add_device);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static AddDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new AddDeviceActivity_.IntentBuilder_(context);
    }

    public static AddDeviceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddDeviceActivity_.IntentBuilder_(fragment);
    }

    public static AddDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddDeviceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        // tvRight is both the header text and the add button whose click runs addDevice.
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDeviceList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_device_list));
        ll_empty = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_empty));
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addDevice();
                }
            });
        }
        // Runs after all views are bound and all listeners are set.
        init();
    }

    private void injectExtras_() {
        // With no extras at all, every field keeps its current value; otherwise only the keys that
        // are present overwrite their field.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_LIST_EXTRA)) {
                idList = extras_.getString(ID_LIST_EXTRA);
            }
            if (extras_.containsKey(NAME_LIST_EXTRA)) {
                nameList = extras_.getString(NAME_LIST_EXTRA);
            }
            if (extras_.containsKey(M_TIMING_INFO_EXTRA)) {
                // The cast throws ClassCastException if the stored Serializable is not a
                // CreateTimingInfo.
                mTimingInfo = ((CreateTimingInfo) extras_.getSerializable(M_TIMING_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so the fields follow the new intent; keys absent from it leave
        // the old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 204 matches NUM_ADD_DEVICE; other request codes are seen only by the parent.
        switch (requestCode) {
            case 204 :
                addDeviceOver(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context; with
         * any other context the screen starts through startActivity and no result comes back. The
         * support fragment path drops lastOptions.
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining.
         */
        public AddDeviceActivity_.IntentBuilder_ idList(String idList) {
            return super.extra(ID_LIST_EXTRA, idList);
        }

        public AddDeviceActivity_.IntentBuilder_ nameList(String nameList) {
            return super.extra(NAME_LIST_EXTRA, nameList);
        }

        public AddDeviceActivity_.IntentBuilder_ mTimingInfo(CreateTimingInfo mTimingInfo) {
            return super.extra(M_TIMING_INFO_EXTRA, mTimingInfo);
        }

    }

}
