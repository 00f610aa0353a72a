/*
 * Renders AreaTreeInfo areas as name labels styled by two per-item flags, select and check, which
 * the update methods change before refreshing the whole list. For text colour, check wins with
 * blue; otherwise select picks a darker gray and unselected a lighter one. Background reflects
 * only select: white for the first level and light gray otherwise, chosen by the constructor flag,
 * with transparent for unselected rows.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;

import java.util.List;

public class InnerAreaAdapter extends BaseQuickAdapter<AreaTreeInfo, BaseViewHolder> {

  private boolean isFirstArea;
  private Context mContext;

  public InnerAreaAdapter(int layoutResId, Context context, boolean isFirst) {
    super(layoutResId);
    mContext = context;
    isFirstArea = isFirst;
  }

  /**
   * Clears select on every item and then sets it on the given position only. A negative position
   * leaves nothing selected, while a position at or past the list size throws.
   */
  public void updateSelectUI(int position) {
    for (int i = 0; i < getData().size(); i++) {
      getData().get(i).setSelect(false);
    }
    if (position>=0){
      getData().get(position).setSelect(true);
    }
    notifyDataSetChanged();
  }

  /**
   * Recomputes the check flag of the first item whose id equals childId, making it true only if at
   * least one of its sub-zones is checked. If no item matches, the method only refreshes the list.
   */
  public void updateCheckUI(int childId) {
    for (int i = 0; i < getData().size(); i++) {
      AreaTreeInfo info = getData().get(i);
      if (info.getId() == childId) {
        info.setCheck(false);
        // getSubZone must not return null here, since its size is read directly.
        List<AreaTreeInfo> subZoneInfos = info.getSubZone();
        for (int j = 0; j < subZoneInfos.size(); j++) {
          if (subZoneInfos.get(j).isCheck()) {
            info.setCheck(true);
            break;
          }
        }
        break;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Sets check directly on one position without looking at sub-zones, then redraws every row.
   */
  public void setCheckUI(int position, boolean isCheck) {
    AreaTreeInfo info = getData().get(position);
    info.setCheck(isCheck);
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder helper, AreaTreeInfo item) {
    helper.setText(R.id.tv_area_name, item.getName());
    TextView tv_area = helper.getView(R.id.tv_area_name);
    if (item.isCheck()) {
      tv_area.setTextColor(mContext.getResources().getColor(R.color.text_blue_58));
    } else {
      tv_area.setTextColor(item.isSelect() ? mContext.getResources().getColor(R.color.text_gray_3)
          : mContext.getResources().getColor(R.color.text_gray_9));
    }
    if (isFirstArea) {
      tv_area.setBackgroundColor(item.isSelect() ? mContext.getResources().getColor(R.color.white)
          : mContext.getResources().getColor(R.color.transparent));
    } else {
      tv_area.setBackgroundColor(item.isSelect() ? mContext.getResources().getColor(R.color.text_gray_F5)
          : mContext.getResources().getColor(R.color.transparent));
    }
  }
}
