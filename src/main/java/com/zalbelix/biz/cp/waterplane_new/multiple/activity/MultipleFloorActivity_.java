/*
 * Subclass of MultipleFloorActivity that injects its dependencies, reads the area extra, binds
 * views and click handlers, and provides an intent builder to start it with an area. Before the
 * parent's onCreate runs, init_ registers the view-change listener, obtains the
 * MultiDeviceManager_ and MultiFloorBean_ instances, and copies the area extra into area. Setting
 * the layout then triggers onViewChanged, which fills the view fields and attaches listeners
 * forwarding to exit, onClickFrameTile, onClickRight and onClickTxtLeft, then calls init.
 * setIntent reads the extras again so that a replacement intent updates area.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager_;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiFloorBean_;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultipleFloorActivity_
    extends MultipleFloorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's area setter and injectExtras_, so both sides write and
     * read the same entry.
     */
    public final static String AREA_EXTRA = "area";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ goes to it; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_multiple_floor);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dependencies and the area extra are set before super.onCreate, so the parent's
        // onCreate and init can already use them.
        multiDeviceManager = MultiDeviceManager_.getInstance_(this);
        multiFloorBean = MultiFloorBean_.getInstance_(this);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view_floor = hasViews.internalFindViewById(R.id.recycler_view_floor);
        // The id for title comes from the qiu.niorgai resource class, not from the app's R.
        title = hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        textview_left = hasViews.internalFindViewById(R.id.textview_left);
        textview_right = hasViews.internalFindViewById(R.id.textview_right);
        id_edit_search = hasViews.internalFindViewById(R.id.id_edit_search);
        layout_search = hasViews.internalFindViewById(R.id.layout_search);
        ptrFrame = hasViews.internalFindViewById(R.id.ptr_frame);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        // The frame title is used only for its click, so it is held in a local variable rather
        // than a field.
        View view_frame_titile = hasViews.internalFindViewById(R.id.frame_title);
        // Listeners are attached only to views present in the layout; a missing id leaves that
        // action unwired.
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleFloorActivity_.this.exit();
                }

            });
        }
        if (view_frame_titile!= null) {
            view_frame_titile.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleFloorActivity_.this.onClickFrameTile();
                }

            });
        }
        if (textview_right!= null) {
            textview_right.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleFloorActivity_.this.onClickRight(view);
                }

            });
        }
        if (textview_left!= null) {
            textview_left.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MultipleFloorActivity_.this.onClickTxtLeft(view);
                }

            });
        }
        // Runs last so init sees every bound field and injected value already in place.
        init();
    }

    public static MultipleFloorActivity_.IntentBuilder_ intent(Context context) {
        return new MultipleFloorActivity_.IntentBuilder_(context);
    }

    public static MultipleFloorActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MultipleFloorActivity_.IntentBuilder_(fragment);
    }

    public static MultipleFloorActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MultipleFloorActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no area key, area keeps its current value instead of being cleared; a
        // key that is present with a null value sets area to null.
        if (extras_!= null) {
            if (extras_.containsKey(AREA_EXTRA)) {
                area = extras_.getString(AREA_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects the extras so area follows an intent delivered later.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MultipleFloorActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MultipleFloorActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), MultipleFloorActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MultipleFloorActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Stores the area under AREA_EXTRA, which injectExtras_ reads on the started screen; for
         * example, intent(context).area(x).start() leaves x in area.
         */
        public MultipleFloorActivity_.IntentBuilder_ area(String area) {
            return super.extra(AREA_EXTRA, area);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same order as the other builder: support fragment, then platform fragment, then
            // Activity context, and finally plain startActivity with no result.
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
            // Returned so the caller can chain a transition after the activity is started.
            return new PostActivityStarter(context);
        }

    }

}
