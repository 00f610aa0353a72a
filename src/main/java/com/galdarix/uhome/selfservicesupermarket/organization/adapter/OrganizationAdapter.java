/*
 * Binds organization entries to item_organization rows and marks the chosen row. The owner sets
 * two positions: mSelectPosition greys that row's background and, when tag is 0 or 3, shows the
 * blue left_line. mTextSelectPosition turns that row's "more" label blue. Only tag 2 lists show
 * "more", and only for entries whose tree_leaf is not "1". Tapping "more" records the row, redraws
 * every row and asks the presenter to load that organization with 3 as the second argument.
 */
package com.galdarix.uhome.selfservicesupermarket.organization.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.organization.OrganizationContract;
import com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean;

import java.util.List;

public class OrganizationAdapter extends BaseQuickAdapter<OrganizationBean.OrgListBean, BaseViewHolder> {

    private int tag;
    /**
     * -1 matches no layout position, so no row is highlighted until a setter is called.
     */
    private int mSelectPosition = -1;
    private int mTextSelectPosition = -1;
    private OrganizationContract.Present mPresent;

    public OrganizationAdapter(@Nullable List<OrganizationBean.OrgListBean> data, int tag, OrganizationContract.Present present) {
        super(R.layout.item_organization, data);
        this.tag = tag;
        this.mPresent = present;
    }

    @Override//Adapter实现convert方法，该方法将数据与组件绑定
    protected void convert(final BaseViewHolder helper, final OrganizationBean.OrgListBean item) {
        //单个背景的修改
        if (helper.getLayoutPosition() == mSelectPosition) { helper.setBackgroundColor(R.id.o_background, Color.parseColor("#f9f9f9")); }
        else { helper.setBackgroundColor(R.id.o_background, Color.parseColor("#ffffff")); }

        //选择的地址的前面添加一个蓝色条的修改
        if ((tag == 0 || tag == 3) && helper.getLayoutPosition() == mSelectPosition) {
            // BaseViewHolder.setGone(id, true) makes the view visible and false sets it to GONE,
            // so the line appears only on the selected row.
            helper.setGone(R.id.left_line, true);
        } else {
            helper.setGone(R.id.left_line, false);
        }
        //tag==2且不是叶子节点时才有“更多”
        if (tag == 2 && mData.size() != 0 && !item.getTree_leaf().equals("1")) {
            helper.setGone(R.id.organization_more,true);
            if (helper.getLayoutPosition() == mTextSelectPosition) { helper.setTextColor(R.id.organization_more, Color.parseColor("#3b81e1")); }
            else { helper.setTextColor(R.id.organization_more, Color.parseColor("#b6b6b6")); }
        } else { helper.setGone(R.id.organization_more,false); }

        //点击“更多”时刷新选中状态并加载下一级组织
        helper.setText(R.id.organization_name, item.getName());
        helper.setOnClickListener(R.id.organization_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct if rows have moved since binding.
                setTextSelectPosition(helper.getLayoutPosition());
                // A full refresh is needed so the previously tapped row's label goes back to grey.
                notifyDataSetChanged();
                mPresent.organization(item.getOrganizationId(), 3);
            }
        });
    }

    /**
     * Only stores the value, so the caller must refresh the list, for example with
     * notifyDataSetChanged, before rows repaint.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    public void setTextSelectPosition(int position) {
        mTextSelectPosition = position;
    }
}
