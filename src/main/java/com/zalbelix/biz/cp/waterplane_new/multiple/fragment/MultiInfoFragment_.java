/*
 * Generated AndroidAnnotations subclass that wires up MultiInfoFragment. onCreate registers it
 * with a per-fragment notifier and injects MultiDeviceManager_. onCreateView inflates
 * fragment_multiple_info if the base returns no view. onViewCreated then fires the notifier, whose
 * onViewChanged looks up the views, binds left_icon to exit and calls init. onDestroyView clears
 * the view references, and FragmentBuilder_ creates instances that carry arguments.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager_;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiInfoFragment_
    extends MultiInfoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Holds the listeners registered during onCreate and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in so that the registration inside init_ lands on this
        // fragment's notifier; the previous one is restored afterwards, so init_ must stay between
        // the two swaps.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view
        // to search.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to container; the fragment manager adds the returned view
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_multiple_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed views be released, and the base's null check on
        // ptrFrame relies on it.
        contentView_ = null;
        id_multiple_recyclerview = null;
        ptrFrame = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        multiDeviceManager = MultiDeviceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now that contentView_ is set, so the lookups inside it can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Usage: MultiInfoFragment_.builder().build() returns a ready fragment with any builder
     * arguments set.
     */
    public static MultiInfoFragment_.FragmentBuilder_ builder() {
        return new MultiInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        id_multiple_recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.id_multiple_recyclerview));
        ptrFrame = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
        {
            View view = hasViews.internalFindViewById(R.id.left_icon);
            // The click binding is skipped when the layout has no left_icon view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MultiInfoFragment_.this.exit();
                    }

                }
                );
            }
        }
        // init runs last because it uses both views looked up above; calling it earlier would
        // dereference null fields.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MultiInfoFragment_.FragmentBuilder_, MultiInfoFragment>
    {


        @Override
        public MultiInfoFragment build() {
            // Always builds the generated subclass, since only it performs the injection; args
            // come from FragmentBuilder.
            MultiInfoFragment_ fragment_ = new MultiInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
