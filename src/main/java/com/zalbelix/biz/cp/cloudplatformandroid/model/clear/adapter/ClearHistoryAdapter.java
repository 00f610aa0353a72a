/*
 * Binds a two-level expandable history list. Title rows (HistoryTitle) show a time and an
 * operation type, and their arrow icon and background follow the expanded state. Child rows
 * (HistoryChild) show a time and, in one case, an operator mobile. Tapping a title row expands or
 * collapses its children through the base adapter.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.clear.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.HistoryChild;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.HistoryTitle;
import com.zalbelix.biz.cp.cloudservermodel.utils.CommonUtils;

import java.util.List;

public class ClearHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public ClearHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item's getItemType must return one of these two constants. convert casts by view
        // type, so a type-0 item that is not a HistoryTitle, or a type-1 item that is not a
        // HistoryChild, throws ClassCastException.
        addItemType(TYPE_LEVEL_0, R.layout.item_place_history_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_clear_history_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                HistoryTitle title = (HistoryTitle) item;
                helper.setText(R.id.tv_time, title.getUpdateTime())
                        .setImageResource(R.id.iv_icon, title.isExpanded() ? R.drawable.ic_up : R.drawable.ic_down_arrow)
                        .setBackgroundRes(R.id.lly_title, title.isExpanded() ? R.drawable.shape_history_top_round_gray :
                                R.drawable.shape_history_round_gray)
                        .setText(R.id.tv_type, title.getOperationType())
                ;
                helper.itemView.setOnClickListener(view -> {
                    // The position is read at tap time rather than bind time because expanding or
                    // collapsing earlier groups shifts rows. A position captured at bind time
                    // could point at the wrong item.
                    int pos = helper.getAdapterPosition();

                    if (title.isExpanded()) {
                        collapse(pos, true);
                    } else {
                        expand(pos, true);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                HistoryChild child = (HistoryChild) item;
                // The mobile block and its divider get isShowAccount as their visibility flag.
                // They appear only when a mobile exists and chargeTwo is exactly "-1", so
                // chargeTwo "0" hides both even when a mobile is set.
                boolean isShowAccount = !TextUtils.isEmpty(child.getOperatorMobile()) && "-1".equals(child.getChargeTwo());

                helper.setText(R.id.tv_person, CommonUtils.getHideMobile(child.getOperatorMobile()))
                        .setGone(R.id.lly_mobile, isShowAccount) //是否显示个人信息
                        .setGone(R.id.view_line, isShowAccount)
                        .setText(R.id.tv_time_, child.getChargeOne());
                break;
            default:
                break;
        }
    }
}
