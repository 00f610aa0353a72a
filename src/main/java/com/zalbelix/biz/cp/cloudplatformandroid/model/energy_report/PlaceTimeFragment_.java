/*
 * Subclass that binds PlaceTimeFragment's views and save button and starts its setup at the right
 * point in the fragment lifecycle. onCreate registers this instance with its own
 * OnViewChangedNotifier; onViewCreated then fires onViewChanged, which looks up the views, hooks
 * the save button and calls initUI. onDestroyView clears the view references, and FragmentBuilder_
 * makes instances with arguments attached.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceTimeFragment_
  extends PlaceTimeFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ so the registration there goes to this
    // instance, and the previous one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so a lookup in those periods finds
    // nothing.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates the layout only when the parent class returned no view.
      contentView_ = inflater.inflate(R.layout.fragment_place_time, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the references so the old views can be released; they are looked up again on the next
    // onViewChanged.
    contentView_ = null;
    edtPriceHigh = null;
    edtPriceUsually = null;
    edtPriceLow = null;
    tvResetTime = null;
    rvTimeHigh = null;
    rvTimeLow = null;
  }

  private void init_(Bundle savedInstanceState) {
    prefBase = new SDKPref_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    edtPriceHigh = hasViews.internalFindViewById(R.id.edt_place_high);
    edtPriceUsually = hasViews.internalFindViewById(R.id.edt_place_usually);
    edtPriceLow = hasViews.internalFindViewById(R.id.edt_place_low);
    tvResetTime = hasViews.internalFindViewById(R.id.tv_reset_time);
    rvTimeHigh = hasViews.internalFindViewById(R.id.rv_time_high);
    rvTimeLow = hasViews.internalFindViewById(R.id.rv_time_low);
    View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
    if (view_btn_save!= null) {
      view_btn_save.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PlaceTimeFragment_.this.savePrice();
        }
      });
    }
    // Runs only after every view field is set, since initUI and its helpers use them.
    initUI();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, PlaceTimeFragment> {



    @Override
    public PlaceTimeFragment build() {
      PlaceTimeFragment_ fragment_ = new PlaceTimeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
