/*
 * Shows a row of bottom tabs, each with an icon and a label whose image and text colour follow the
 * item's checked flag. The adapter keeps its own list of the items passed in; tapping an unchecked
 * tab, or calling bottomClick, checks that position, unchecks all others, redraws, and then tells
 * the listener. replaceBottomList swaps in a new list with a chosen position checked.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.bean.HomeBottom;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomAdapter extends RecyclerView.Adapter<HomeBottomAdapter.BottomViewHolder> {

    private OnBottomClickListener clickListener;

    /**
     * Copies the references passed in, so later changes to the caller's list are not seen, though
     * the HomeBottom objects are shared and their checked flags are changed here.
     */
    private List<HomeBottom> bottomList = new ArrayList<>();

    public HomeBottomAdapter(List<HomeBottom> list) {
        bottomList.addAll(list);
    }

    public void setClickListener(OnBottomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public HomeBottomAdapter.BottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_home_bottom, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomViewHolder holder, int position) {
        HomeBottom bottom = bottomList.get(position);
        holder.icon.setImageResource(bottom.isChecked() ? bottom.getSelectImg() : bottom.getNormalImg());
        holder.desc.setText(bottom.getDesc());
        // Checked items use the first colour and unchecked items the second.
        holder.desc.setTextColor(bottom.isChecked() ? 0xFF515151 : 0xFFCCCCCC);

        holder.itemView.setOnClickListener(view -> {
            // Tapping the tab that is already checked does nothing, so the listener is not called
            // again for the current tab.
            if (bottom.isChecked()) return;
            bottomClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return bottomList != null ? bottomList.size() : 0;
    }

    /**
     * The checked state changes before the listener runs, so the listener already sees the new
     * selection.
     */
    public void bottomClick(int position) {
        changeItem(position);
        if (clickListener != null) {
            clickListener.onBottomClick(position);
        }
    }

    private void changeItem(int position) {
        if (bottomList == null || bottomList.size() == 0) return;
        for (int i = 0; i < bottomList.size(); i++) {
            // Example: position 2 in a list of 4 leaves only item 2 checked and items 0, 1 and 3
            // unchecked; a position outside 0..size-1 unchecks every item.
            bottomList.get(i).setChecked(position == i);

        }
        // A full refresh redraws both the previously checked item and the newly checked one.
        notifyDataSetChanged();
    }

    public void replaceBottomList(List<HomeBottom> list, int position) {
        // A null or empty list is ignored, keeping the current tabs and selection.
        if (list == null || list.size() == 0) return;
        bottomList.clear();
        bottomList.addAll(list);
        for (int i = 0; i < bottomList.size(); i++) {
            bottomList.get(i).setChecked(position == i);
        }
        notifyDataSetChanged();
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView desc;

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bottom_icon);
            desc = itemView.findViewById(R.id.bottom_desc);

        }
    }

    public interface OnBottomClickListener {
        void onBottomClick(int position);
    }
}
