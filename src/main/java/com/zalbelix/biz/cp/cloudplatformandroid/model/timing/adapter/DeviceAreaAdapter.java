/*
 * Shows AreaTreeInfo areas, one name per row, and marks a row's name view as selected when its
 * item's select flag is set, so the layout can style the chosen area; callers read the choice back
 * through getSelectItem.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;

public class DeviceAreaAdapter extends BaseQuickAdapter<AreaTreeInfo, BaseViewHolder> {

  private boolean isFirst = true;

  public DeviceAreaAdapter(int layoutResId) {
    super(layoutResId);
  }

  /**
   * Scans in list order and returns the first item whose select flag is set; returns null when
   * nothing is selected or the list is empty.
   */
  public AreaTreeInfo getSelectItem() {
    for (AreaTreeInfo info : getData()) {
      if (info.isSelect()) return info;
    }
    return null;
  }

  @Override
  protected void convert(BaseViewHolder helper, AreaTreeInfo item) {
    helper.setText(R.id.tv_area_name, item.getName());
    TextView textView = helper.getView(R.id.tv_area_name);

    textView.setSelected(item.isSelect());
  }
}
