/*
 * Subclass of PlaceLadderFragment that binds its views, its save button and `prefBase`, then runs
 * `initUI`. During `onCreate` it makes its own notifier active and registers itself.
 * `onCreateView` inflates the ladder layout and keeps the root view. `onViewCreated` fires the
 * notifier, so `onViewChanged` can look up the views, wire the save button and start `initUI`.
 * `onDestroyView` drops every view reference. `FragmentBuilder_` creates instances with their
 * arguments attached.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceLadderFragment_
    extends PlaceLadderFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view that lookups search. It is null before `onCreateView` and after
     * `onDestroyView`.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during `init_` and `super.onCreate` attach to this fragment's
        // notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made without a view return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated with attach=false because the fragment manager adds the
            // returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_place_ladder, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are cleared so the fragment does not keep the destroyed view tree. A new
        // view later triggers `onViewChanged` and `initUI` again.
        contentView_ = null;
        edtFirstEnd = null;
        edtSecondEnd = null;
        edtThirdEnd = null;
        edtLadderFirst = null;
        edtLadderSecond = null;
        edtLadderThird = null;
        tvResetTime = null;
        tvSecondStart = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only from this point, so binding happens here and not in `onCreate`.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edtFirstEnd = ((EditText) hasViews.internalFindViewById(R.id.edt_first_end));
        edtSecondEnd = ((EditText) hasViews.internalFindViewById(R.id.edt_second_end));
        edtThirdEnd = ((TextView) hasViews.internalFindViewById(R.id.edt_third_end));
        edtLadderFirst = ((EditText) hasViews.internalFindViewById(R.id.edt_ladder_first));
        edtLadderSecond = ((EditText) hasViews.internalFindViewById(R.id.edt_ladder_second));
        edtLadderThird = ((EditText) hasViews.internalFindViewById(R.id.edt_ladder_third));
        tvResetTime = ((TextView) hasViews.internalFindViewById(R.id.tv_reset_time));
        tvSecondStart = ((TextView) hasViews.internalFindViewById(R.id.tv_second_start));
        // The save button is never stored, only given a listener that leads to `savePrice`.
        View view_btnSave = hasViews.internalFindViewById(R.id.btn_save);
        if (view_btnSave!= null) {
            view_btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    savePrice();
                }

            }
            );
        }
        // Called last so that `initUI`'s listeners attach to the views bound just above.
        initUI();
    }

    /**
     * Creates a builder for PlaceLadderFragment instances.
     */
    public static PlaceLadderFragment_.FragmentBuilder_ builder() {
        return new PlaceLadderFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PlaceLadderFragment_.FragmentBuilder_, PlaceLadderFragment>
    {


        @Override
        public PlaceLadderFragment build() {
            // Returns the subclass so that view binding happens. The arguments collected by the
            // builder travel with it.
            PlaceLadderFragment_ fragment_ = new PlaceLadderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
