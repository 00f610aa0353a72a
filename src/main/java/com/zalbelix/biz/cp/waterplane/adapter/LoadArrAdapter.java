/*
 * RecyclerView adapter that draws one ring gauge and a percentage label per entry in a list of
 * load strings. While online, each row parses its own string for the ring and formats it for the
 * label. While offline, every row shows "0.0", but the row count still follows the list size.
 * setLoadList swaps the list and the online flag together and redraws every row.
 */
package com.zalbelix.biz.cp.waterplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.StringFormatter;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.List;

/**
 * 负载adapter
 */
public class LoadArrAdapter extends RecyclerView.Adapter<LoadArrAdapter.LoadViewHolder> {
    private Context context;
    private List<String> loadList;
    /**
     * When false, every row shows 0.0 regardless of the list contents.
     */
    private boolean isOnline;
    StringFormatter format = new StringFormatter("##0.0");

    public LoadArrAdapter(Context context, List<String> loadList, boolean isOnline) {
        this.loadList = loadList;
        this.context = context;
        this.isOnline = isOnline;
    }

    /**
     * Replaces both inputs at once, then calls notifyDataSetChanged so all rows rebind with the
     * new flag.
     */
    public void setLoadList(List<String> loadList, boolean isOnline) {
        this.loadList = loadList;
        this.isOnline = isOnline;
        notifyDataSetChanged();
    }

    @Override
    public LoadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutview = LayoutInflater.from(context).inflate(R.layout.item_load, null, false);
        return new LoadViewHolder(layoutview);
    }

    @Override
    public void onBindViewHolder(LoadViewHolder holder, int position) {
        // Default for offline rows. For example, if the list is ["12.5", "80"] while offline, both
        // rows show 0.0.
        String loadValue = "0.0";
        if (isOnline) {
            loadValue = loadList.get(position);
        }
        // The ring takes the parsed float, while the label uses the same raw string formatted by
        // "##0.0" plus a percent sign.
        holder.progressView.setPercent(ParseUtils.parseFloat(loadValue));

        holder.textviewLoadValue.setText(format.formatString(loadValue) + "%");
        // Rows are numbered from 1. Position 0 fills the comp_load template with "1".
        holder.textviewLoad.setText(String.format(context.getString(R.string.comp_load), (position + 1) + ""));
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list size even when offline, so the list must not be null.
        return loadList.size();
    }


    class LoadViewHolder extends RecyclerView.ViewHolder {
        ColorfulRingProgressView progressView;
        TextView textviewLoad;
        TextView textviewLoadValue;

        public LoadViewHolder(View layoutview) {
            super(layoutview);
            progressView = layoutview.findViewById(R.id.progressview_load);
            textviewLoad = layoutview.findViewById(R.id.textview_load);
            textviewLoadValue = layoutview.findViewById(R.id.textview_load_value);
        }
    }
}
