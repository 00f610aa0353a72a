/*
 * Subclass of EnergyApplyFragment that binds its four widget fields and the next button's click
 * handler. onCreate registers it on a private notifier, onCreateView inflates
 * activity_energy_saving unless the parent returns a view, and onViewCreated fires onViewChanged,
 * which fills the fields, wires next() and then calls init(). onDestroyView clears the view and
 * the fields, and builder() creates instances that carry the arguments collected by
 * FragmentBuilder_.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyApplyFragment_
    extends EnergyApplyFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ target this instance's notifier; the old
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView and again after onDestroyView, so lookups then return null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_energy_saving, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulls the references so the old views can be freed; onViewChanged sets them again when a
        // new view is created.
        super.onDestroyView();
        contentView_ = null;
        leftIcon = null;
        buttonNext = null;
        textviewTitle = null;
        imgEnergyBg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's own onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EnergyApplyFragment_.FragmentBuilder_ builder() {
        return new EnergyApplyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        leftIcon = ((ImageButton) hasViews.internalFindViewById(R.id.left_icon));
        buttonNext = ((Button) hasViews.internalFindViewById(R.id.button_next));
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        imgEnergyBg = ((ImageView) hasViews.internalFindViewById(R.id.img_energy_bg));
        // No handler is attached when the layout lacks button_next.
        if (buttonNext!= null) {
            buttonNext.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnergyApplyFragment_.this.next();
                }
            });
        }
        // init() uses leftIcon, so it is called after the lookups; leftIcon is still null if its
        // id is absent from the layout.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EnergyApplyFragment_.FragmentBuilder_, EnergyApplyFragment>
    {


        @Override
        public EnergyApplyFragment build() {
            EnergyApplyFragment_ fragment_ = new EnergyApplyFragment_();
            // Hands the collected arguments to the new instance before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
