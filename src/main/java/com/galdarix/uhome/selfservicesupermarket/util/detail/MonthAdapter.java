/*
 * Shows a vertical list of months, each a title over a seven-column grid that an inner DayAdapter
 * fills from the month's DateEntity cells, with all views built in code rather than inflated. The
 * outer adapter holds the marking state that every grid reads: today's day number, the selected
 * cell index and the month row it belongs to. A tap on a day records its month row in selectParent
 * and reports the month row and cell index to the listener. The grids show a change only when they
 * are bound again.
 */
package com.galdarix.uhome.selfservicesupermarket.util.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarix.uhome.selfservicesupermarket.R;

import java.util.List;

/**
 * 日程月历: one row per month, its title above a seven-column grid of days. Scheduled days carry
 * the range backgrounds; today and the tapped day are marked.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

    /**
     * Receives the month row index and the cell index within that month's cell list, placeholder
     * cells included.
     */
    public interface OnMonthChildClickListener {
        void onMonthClick(int parentPos, int childPos);
    }

    private final Context context;
    private final List<MonthEntity> list;
    /**
     * Day number to mark as today, or -1 to mark none; it is compared only with
     * DateEntity.getDate, not with the month.
     */
    private int today = -1;
    /**
     * Cell index of the selected day within a month's cell list, or -1 to select none.
     */
    private int selectPosition = -1;
    /**
     * Month row of the selected cell; it stays -1 until a day is tapped, and while it is -1 the
     * selected index is marked in every month.
     */
    private int selectParent = -1;
    private OnMonthChildClickListener listener;

    public MonthAdapter(Context context, List<MonthEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setChildClickListener(OnMonthChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        RecyclerView grid = new RecyclerView(context);
        // Seven columns, one per weekday, so the type 5 placeholder cells before day 1 push the
        // first day under its weekday.
        grid.setLayoutManager(new GridLayoutManager(context, 7));
        // The grid sits inside the outer list, so it does not scroll on its own and the outer list
        // takes the gesture.
        grid.setNestedScrollingEnabled(false);
        layout.addView(grid);
        return new MonthHolder(layout, title, grid);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        MonthEntity month = list.get(position);
        holder.title.setText(month.getTitle());
        // A new DayAdapter is built on each bind and carries this row's index as parentPos, which
        // the cells need to match selectParent and to report taps.
        holder.grid.setAdapter(new DayAdapter(position, month.getList()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView grid;

        MonthHolder(View itemView, TextView title, RecyclerView grid) {
            super(itemView);
            this.title = title;
            this.grid = grid;
        }
    }

    private class DayAdapter extends RecyclerView.Adapter<DayHolder> {
        private final int parentPos;
        private final List<DateEntity> days;

        DayAdapter(int parentPos, List<DateEntity> days) {
            this.parentPos = parentPos;
            this.days = days;
        }

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Each cell fills its column's width and is 44 dp tall, converted to pixels with the
            // screen density; at density 3 it is 132 px.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * context.getResources().getDisplayMetrics().density)));
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            TextView desc = new TextView(context);
            desc.setGravity(Gravity.CENTER);
            desc.setTextSize(10);
            cell.addView(day);
            cell.addView(desc);
            return new DayHolder(cell, day, desc);
        }

        @Override
        public void onBindViewHolder(DayHolder holder, final int position) {
            DateEntity e = days.get(position);
            // Clears the background and the click listener first, because a recycled holder keeps
            // those of the cell it showed before.
            holder.itemView.setBackgroundResource(0);
            holder.itemView.setOnClickListener(null);
            // Placeholders get empty text and no click listener, so they cannot be selected.
            if (e.getType() == 5) {
                holder.day.setText("");
                holder.desc.setText("");
                return;
            }
            holder.day.setText(String.valueOf(e.getDate()));
            holder.desc.setText(e.getDesc());
            holder.day.setTextColor(Color.BLACK);
            holder.desc.setTextColor(Color.parseColor("#B2B2B2"));
            // Types 0 to 3 map to the range start, middle, end and single-day backgrounds; any
            // other type keeps no background.
            switch (e.getType()) {
                case 0:
                    holder.itemView.setBackgroundResource(R.drawable.start_range);
                    break;
                case 1:
                    holder.itemView.setBackgroundResource(R.drawable.middle_range);
                    break;
                case 2:
                    holder.itemView.setBackgroundResource(R.drawable.end_range);
                    break;
                case 3:
                    holder.itemView.setBackgroundResource(R.drawable.selected_date_one);
                    break;
                default:
                    break;
            }
            // Today or the selected cell replaces any range background with the selected one and
            // white digits. The selected test needs the same index and either no month recorded
            // yet or this month; with selectPosition 10 and selectParent 2, cell 10 is marked only
            // in month row 2.
            if (e.getDate() == today || (position == selectPosition
                    && (selectParent == -1 || parentPos == selectParent))) {
                holder.itemView.setBackgroundResource(R.drawable.selected);
                holder.day.setTextColor(Color.WHITE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the month before calling the listener, so a rebind started from
                    // inside the listener already sees it.
                    selectParent = parentPos;
                    if (listener != null) listener.onMonthClick(parentPos, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return days == null ? 0 : days.size();
        }
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final TextView desc;

        DayHolder(View itemView, TextView day, TextView desc) {
            super(itemView);
            this.day = day;
            this.desc = desc;
        }
    }
}
