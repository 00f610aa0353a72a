/*
 * Holds a list of linkage rules and shows them in a full-screen bottom popup where the user picks
 * one. The list starts with a single default rule of code 0, and setNewLink replaces the whole
 * list. linkCode holds the chosen code and is set by setNewLink, initShowLink or a confirmed
 * choice. showPop marks each rule's uiSelect flag from linkCode, the adapter moves that flag on
 * item taps, and confirm reads back the first flagged rule, stores its code and reports it. The
 * rule objects are shared with every adapter built here, so the flags stay on them after the popup
 * closes.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AllLinkAge;

import java.util.ArrayList;
import java.util.List;

public class AllLinkAgePop {

    /**
     * This list never becomes empty. The constructor adds one entry, and setNewLink only replaces
     * it with a non-empty list, so the get(0) in getDefaultLink cannot run past the end.
     */
    private List<AllLinkAge> linkAgeList = new ArrayList<>();
    private int linkCode = 0;

    public AllLinkAgePop() {
        AllLinkAge defaultRule = new AllLinkAge();
        defaultRule.setLinkageCode(0);
        defaultRule.setLinkageName("新风联动");
        linkAgeList.add(defaultRule);

    }

    /**
     * A null or empty argument is ignored, which keeps the previous rules and linkCode. A real
     * replacement resets the selection to the first new rule's code.
     */
    public void setNewLink(List<AllLinkAge> newLinks) {
        if (newLinks != null && newLinks.size() > 0) {
            linkAgeList.clear();
            linkAgeList.addAll(newLinks);
            linkCode = newLinks.get(0).getLinkageCode();
        }
    }

    /**
     * Returns the constructed default until setNewLink runs, and after that the first rule passed
     * in.
     */
    public AllLinkAge getDefaultLink(){
        return linkAgeList.get(0);
    }

    public int getRuleSize() {
        return linkAgeList.size();
    }


    /**
     * Sets which code showPop will mark as selected. The code is not checked against the list; if
     * no rule matches, nothing is flagged and confirm reports null.
     */
    public void initShowLink(int currentCode) {
        this.linkCode = currentCode;
    }

    /**
     * Returns the first rule whose code matches. An unknown code falls back to the same name the
     * constructor gives its default rule.
     */
    public String getLinkName(int target) {
        for (AllLinkAge link : linkAgeList) {
            if (target == link.getLinkageCode()) {
                return link.getLinkageName();
            }
        }
        return "新风联动";
    }

    public void showPop(Context context, View anchorView, OnLinkChangeListener onLinkChangeListener) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_all_linkage_rule_bottom, null, false);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window.
        PopupWindow mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        View btnConfirm = contentView.findViewById(R.id.btn_confirm);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_all_link);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Flags are rebuilt from linkCode on every showing. Taps in an earlier popup that was
        // cancelled left flags changed on these shared objects, and this step discards them.
        for (AllLinkAge linkAge : linkAgeList) {
            if (linkAge.getLinkageCode() == linkCode) {
                linkAge.setUiSelect(true);
            } else {
                linkAge.setUiSelect(false);
            }
        }
        AllLinkAdapter mAdapter = new AllLinkAdapter(linkAgeList);
        recyclerView.setAdapter(mAdapter);

        btnCancel.setOnClickListener(v -> mPopupWindow.dismiss());
        // With nothing flagged, linkCode stays unchanged, but the listener is still called, with
        // null.
        btnConfirm.setOnClickListener(v -> {
            AllLinkAge selectLink = mAdapter.getSelectLink();
            if (selectLink != null) {
                linkCode = selectLink.getLinkageCode();
            }
            if (onLinkChangeListener != null) {
                onLinkChangeListener.onTypeChange(selectLink);
            }
            mPopupWindow.dismiss();
        });
        // A tap only moves the flag. Nothing is stored until confirm, and cancel leaves linkCode
        // as it was.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.clickChooseLink(position);
        });
        tvTitle.setText("选择规则");

        int bottomStatusHeight = StatusBarUtil.getBottomStatusHeight(context);

        // Clipping is off, so the window may extend past the screen edges. The y offset set to the
        // height StatusBarUtil reports lifts the popup from the bottom by that amount.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomStatusHeight);
    }

    /**
     * Adapts the same list instance the outer class owns, so flag changes made here land on the
     * outer rules.
     */
    private class AllLinkAdapter extends BaseQuickAdapter<AllLinkAge, BaseViewHolder> {

        public AllLinkAdapter(@Nullable List<AllLinkAge> data) {
            super(R.layout.adapter_all_link_age_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllLinkAge item) {
            TextView textView = helper.getView(R.id.tv_item_link);
            textView.setText(item.getLinkageName());
            textView.setSelected(item.isUiSelect());
            iconDrawable(textView);
        }

        private void iconDrawable(TextView tvRule) {
            // Only a selected row gets the check icon at its end. The padding of minus 20dp pulls
            // the icon back toward the text.
            int end = tvRule.isSelected() ? R.drawable.icon_ok : 0;
            tvRule.setCompoundDrawablesWithIntrinsicBounds(0, 0, end, 0);
            tvRule.setCompoundDrawablePadding(-ConvertUtils.dp2px(20f));
        }

        /**
         * Exactly one row ends up flagged, the tapped one, and every other row is cleared before a
         * full rebind.
         */
        private void clickChooseLink(int position) {
            List<AllLinkAge> data = getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setUiSelect(position == i);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the first flagged rule, or null when no row is flagged.
         */
        private AllLinkAge getSelectLink() {
            List<AllLinkAge> data = getData();
            AllLinkAge result = null;
            for (AllLinkAge link : data) {
                if (link.isUiSelect()) {
                    result = link;
                    break;
                }
            }
            return result;
        }
    }

    public interface OnLinkChangeListener {
        void onTypeChange(AllLinkAge linkAge);
    }
}
