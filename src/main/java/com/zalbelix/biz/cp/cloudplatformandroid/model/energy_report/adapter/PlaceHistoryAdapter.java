/*
 * Renders an expandable history list with two row kinds in one RecyclerView. Title rows
 * (HistoryTitle) show the update time and operation type, and child rows (HistoryChild) show the
 * operator and the price settings. Tapping a title calls the base adapter's expand or collapse,
 * which adds or removes that title's children below it. The arrow and background are redrawn from
 * isExpanded when the row is next bound. convert casts by view type, so every type-0 item must be
 * a HistoryTitle and every type-1 item a HistoryChild.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.utils.CommonUtils;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

import java.util.List;

public class PlaceHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids. Each is mapped to a layout in the constructor and must equal the item type
     * the entities report, or the casts in convert fail.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Layouts are registered here, before any row is bound, so that each view type can be
     * inflated.
     */
    public PlaceHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_place_history_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_place_history_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Branches on the holder's view type instead of the item's class, so each cast depends on
        // the registered type ids.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final HistoryTitle title = (HistoryTitle) item;
                // An expanded title gets the up arrow and the top-rounded background so it joins
                // the child rows below it. A collapsed title gets the down arrow and the fully
                // rounded background.
                holder.setText(R.id.tv_time, title.getUpdateTime())
                        .setImageResource(R.id.iv_icon, title.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down_arrow)
                        .setBackgroundRes(R.id.lly_title, title.isExpanded() ? R.drawable.shape_history_top_round_gray:R.drawable.shape_history_round_gray)
                        .setText(R.id.tv_type, title.getOperationType());
                // 每个parent添加展开/折叠事件
                final PlaceHistoryAdapter adapter = this;
                holder.itemView.setOnClickListener(v -> {
                    // The position is read when the click happens, not when the row is bound,
                    // because expanding or collapsing an earlier title shifts the positions of
                    // later rows.
                    int pos = holder.getAdapterPosition();
                    if (title.isExpanded()) {
                        adapter.collapse(pos, true);
                    } else {
                        adapter.expand(pos, true);
                    }
                    LogHelper.e("click title " + pos + "\t bean.isExpanded()" + title.isExpanded());
                });
                break;
            case TYPE_LEVEL_1:
                final HistoryChild child = (HistoryChild) item;

                // Type only decides which block is visible. Every tier and time text is still set
                // on each bind, so a recycled row shows the current item's values in whichever
                // block is visible.
                String type = child.getType();
                String unit = mContext.getString(R.string.energy_kwh);
                String unitUp = mContext.getString(R.string.energy_kwh_up);
                String unitPlace = mContext.getString(R.string.energy_place_unit);
                // The same range fields mean different things by type. For type "1" rangeThree and
                // rangeOne hold ';'-separated time periods, shown as low and high time. Otherwise
                // they are tier ranges.
                String bean1 = child.getRangeThree();
                String bean2 = child.getRangeOne();
                // Only one trailing ';' is removed. For example "08:00-12:00;18:00-22:00;" becomes
                // "08:00-12:00;18:00-22:00", which the replace below turns into two lines with no
                // empty last line.
                if (bean1.endsWith(";")) {
                    bean1 = bean1.substring(0, bean1.length()-1);
                }
                if (bean2.endsWith(";")) {
                    bean2 = bean2.substring(0, bean2.length()-1);
                }

                // Type "1" shows the time block and hides the ladder block. Any other value,
                // including null, does the opposite.
                holder.setGone(R.id.lly_time, "1".equals(type))
                        .setText(R.id.tv_person, CommonUtils.getHideMobile(child.getOperatorMobile()))
                        .setGone(R.id.lly_ladder, !"1".equals(type))
                        .setText(R.id.tv_first, child.getRangeOne() + unit)
                        .setText(R.id.tv_high_time, bean2.replace(";", "\n"))
                        .setText(R.id.tv_first_place, child.getChargeOne() + unitPlace)
                        .setText(R.id.tv_high_place, child.getChargeOne() + unitPlace)
                        .setText(R.id.tv_second, child.getRangeTwo() + unit)
                        .setText(R.id.tv_second_place, child.getChargeTwo() + unitPlace)
                        .setText(R.id.tv_usually_place, child.getChargeTwo() + unitPlace)
                        .setText(R.id.tv_third, child.getRangeThree() + unitUp)
                        .setText(R.id.tv_low_time, bean1.replace(";", "\n"))
                        .setText(R.id.tv_third_place, child.getChargeThree() + unitPlace)
                        .setText(R.id.tv_low_place, child.getChargeThree() + unitPlace);
                break;
            default:
                break;
        }
    }
}
