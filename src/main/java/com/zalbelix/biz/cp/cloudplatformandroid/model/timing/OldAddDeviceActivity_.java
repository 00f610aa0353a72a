/*
 * Runs the setup of the device list activity: onCreate reads the intent extras into idList and
 * nameList, then sets the layout. Setting the layout fires onViewChanged, which looks up the
 * header and list views, attaches the back and add click handlers, and then calls init(). A nested
 * builder starts the screen with the two extras, and onActivityResult sends request code 204 to
 * addDeviceOver.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OldAddDeviceActivity_
    extends OldAddDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder, which writes them, and injectExtras_, which reads them.
     */
    public final static String ID_LIST_EXTRA = "idList";
    public final static String NAME_LIST_EXTRA = "nameList";
    /**
     * Notifier owned by this instance; it calls onViewChanged each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in so the registration inside init_ lands on it. Extras are
        // read before super.onCreate, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, so the views are bound only after the
        // notifier has been restored.
        setContentView(R.layout.acticvity_add_device);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is created with this activity as its context before any views exist.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after the layout is set, so the view fields are
     * looked up again after any layout change.
     */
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

    /**
     * Entry points for starting this screen from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static OldAddDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new OldAddDeviceActivity_.IntentBuilder_(context);
    }

    public static OldAddDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OldAddDeviceActivity_.IntentBuilder_(fragment);
    }

    public static OldAddDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OldAddDeviceActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * View fields are looked up again on each notification; a view missing from the layout leaves
     * its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rvDeviceList = hasViews.internalFindViewById(R.id.rv_device_list);
        // A click listener is only attached when the view was found.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            }
            );
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addDevice();
                }

            }
            );
        }
        // init() runs only after all the view fields above are assigned and the listeners are
        // attached.
        init();
    }

    /**
     * A field changes only when its key is present. With no extras both stay null, and the list
     * then starts empty.
     */
    private void injectExtras_() {
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_!= null) {
            if (bundle_.containsKey(ID_LIST_EXTRA)) {
                idList = bundle_.getString(ID_LIST_EXTRA);
            }
            if (bundle_.containsKey(NAME_LIST_EXTRA)) {
                nameList = bundle_.getString(NAME_LIST_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras so idList and nameList follow the replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Same value as NUM_ADD_DEVICE; other request codes go only to the superclass.
            case 204 :
                addDeviceOver(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launch intent and starts it from whichever host it was created with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OldAddDeviceActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor ran; both stay null for
         * a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OldAddDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OldAddDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OldAddDeviceActivity_.class);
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

        /**
         * Expects comma-separated ids to be paired by position with nameList.
         */
        public OldAddDeviceActivity_.IntentBuilder_ idList(String idList) {
            return super.extra(ID_LIST_EXTRA, idList);
        }

        /**
         * Expects comma-separated names with the same count and order as idList.
         */
        public OldAddDeviceActivity_.IntentBuilder_ nameList(String nameList) {
            return super.extra(NAME_LIST_EXTRA, nameList);
        }

    }

}
