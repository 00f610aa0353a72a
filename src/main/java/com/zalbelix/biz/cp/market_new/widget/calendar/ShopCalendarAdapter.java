/*
 * Renders a flat list of CalendarDateBean rows in a RecyclerView. Each bean's type picks a month
 * header, a clickable day cell or a blank filler cell. Day cells before today are disabled and
 * greyed. Cells whose item status is 1 get the selected text colour and a background drawable; in
 * single mode the drawable depends on singleDay, and in range mode on startDay, endDay and the
 * bean's week and dayPoint values, which shape the range ends and row edges. Clicks only report
 * the layout position through OnDateClickListener, so the caller must update the bean statuses and
 * selection fields and then refresh.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CalendarDateBean> data = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * -1 means no single position is chosen; resetCalendar restores this value.
     */
    int singlePosition = -1;     //单选选中position
    /**
     * singleDay, startDay and endDay are compared directly with bean.getDate(), so they must use
     * the same units; 0 means unset, and resetCalendar puts all three back to 0.
     */
    long singleDay; //单选选中
    long startDay;//多选开始日
    long endDay;//多选结束日
    private int enableColor;
    private int normalColor;
    private Context context;
    private boolean single;
    private int selectedColor;
    private int normalBg;

    public interface OnDateClickListener {
        void onItemClick(int position);
    }

    private OnDateClickListener onDateClickListener;

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }




    public ShopCalendarAdapter(Context context) {
        this.context = context;
        // enableColor is the colour applied to days before today, and normalColor is applied to
        // selectable days.
        enableColor = context.getResources().getColor(R.color.calendar_text_enable);
        normalColor = context.getResources().getColor(R.color.calendar_text_normal);
        selectedColor = context.getResources().getColor(R.color.calendar_text_selected);
        normalBg = context.getResources().getColor(R.color.transparent);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The viewType comes from getItemViewType, that is the bean's type: 1 is a day, 2 is a
        // blank and 0 is a month header.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
            DayViewHolder holder =  new DayViewHolder(view);
            // The listener is attached once per holder and reads getLayoutPosition when the click
            // happens, so a recycled holder reports the position it currently shows.
            holder.tv_day.setOnClickListener(v -> {
                if(onDateClickListener != null){
                    onDateClickListener.onItemClick(holder.getLayoutPosition());
                }
            });
            return holder;
        }else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
            // Blank cells reuse the day layout but get no click listener, so filler cells never
            // report clicks.
            return  new EmptyViewHolder(view);
        }else if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_month, parent, false);
            return  new MonthViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  MonthViewHolder){
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            monthViewHolder.tv_month.setText(data.get(position).getMonthLabel());
        }else if(holder instanceof  EmptyViewHolder){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.tv_empty.setText("");
        }else {

            CalendarDateBean bean = data.get(position);
            DayViewHolder dayViewHolder = (DayViewHolder) holder;
            dayViewHolder.tv_day.setText(bean.getDayOfMonth() + "");

            //大于今天可选
            boolean isEnable = !DateItemUtil.lessThanToday(bean.getDate());
            // A disabled TextView does not perform clicks, so days before today cannot reach
            // onDateClickListener.
            dayViewHolder.tv_day.setEnabled(isEnable);
            dayViewHolder.tv_day.setTextColor(isEnable ? normalColor : enableColor);
            // The colour and background are reset before the status check because holders are
            // recycled; otherwise a highlight from an earlier bind would stay on an unselected
            // day.
            dayViewHolder.tv_day.setBackgroundColor(normalBg);

            // Only beans with status 1 get selection styling, so the date comparisons below are
            // made only for beans the caller has marked.
            if(bean.getItemStatus() == 1){
                //判断单双
                if(single){
                    // In single mode only the bean whose date equals singleDay gets the anchor;
                    // other status-1 beans keep the normal look.
                    if(bean.getDate() == singleDay){
                        dayViewHolder.tv_day.setTextColor(selectedColor);
                        dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_anchor);
                    }
                }else {
                    //多选
                    if(bean.getDate() == startDay){
                        dayViewHolder.tv_day.setTextColor(selectedColor);

                        // The start day gets a full anchor when no end has been chosen yet (endDay
                        // is 0), or when dayPoint is 1 or week is 6; otherwise it gets the start
                        // shape that joins the strip.
                        if(endDay == 0 ||  bean.getDayPoint() == 1  || bean.getWeek() == 6){
                            dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_anchor);
                        }else {
                            dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_anchor_start);
                        }
                    }else if(bean.getDate() == endDay){
                        dayViewHolder.tv_day.setTextColor(selectedColor);
                        // The end day gets a full anchor when week is 0 or dayPoint is 0;
                        // otherwise it gets the end shape that closes the strip.
                        if(bean.getWeek() == 0 || bean.getDayPoint() == 0){
                            dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_anchor);
                        }else {
                            dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_anchor_end);
                        }
                    }else if(bean.getDate()> startDay && bean.getDate() <  endDay){
                        //除了第一排和最后一排的开头结尾
                        if(bean.getWeek() == 0){
                            //头部
                            if(bean.getDayPoint() == 1){
                                //这行只有一个 末尾半圆
                                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_center_circle);
                            }else {
                                // A week-0 day strictly inside the range opens the row's strip
                                // with the start piece; with dayPoint 1 it is drawn as a circle
                                // instead.
                                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_start);
                            }

                        }else if(bean.getDayPoint() == 0){
                            //尾部
                            if(bean.getWeek() == 6){
                                //本行只有一个，开始半圆
                                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_center_circle);
                            }else {
                                // A dayPoint-0 day that is not week 0 also opens a strip with the
                                // start piece, or becomes a circle when its week is 6.
                                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_start);
                            }

                        }else {
                            //中部
                            if(bean.getWeek() == 6){
                                // A week-6 day inside the range closes the row's strip with the
                                // end piece.
                                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_end);
                            }else if(bean.getDayPoint() == 1) {
                                //尾部
                                if(bean.getWeek() == 0){
                                    //本行只有一个 开始半圆
                                    dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_center_circle);
                                }else {
                                    // Other dayPoint-1 days also close the strip; any remaining
                                    // in-range day gets the plain centre piece.
                                    dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_end);
                                }
                            }else {
                                //普通
                                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_calendar_center);
                            }
                        }

                    }

                }
            }

        }
    }

    /**
     * 0   月份
     * 1   天
     * 2   空白
     */
    @Override
    public int getItemViewType(int position) {
        // This value drives which holder onCreateViewHolder builds and which branch
        // onBindViewHolder takes.
        return data.get(position).getType();
    }


    public class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_month;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
        }
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_day;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.tv_day);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_empty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tv_empty = itemView.findViewById(R.id.tv_day);
        }
    }

    public List<CalendarDateBean> getData() {
        // Returns the live list, so edits to its beans are shown only after the caller triggers a
        // notify.
        return data;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Appends rather than replaces the rows, and sets the mode before notifyDataSetChanged so the
     * redraw uses the new mode.
     */
    public void addNewData(boolean single, List<CalendarDateBean> newData) {
        setSingle(single);
        data.addAll(newData);
        notifyDataSetChanged();

    }


    /**
     * 改变选择
     */
    public void resetCalendar(boolean single){
        // Clears the status only on day beans (type 1), zeroes every selection field and redraws
        // all rows.
        setSingle(single);
        for(CalendarDateBean calendarDateBean: data){
            if(calendarDateBean.getType() == 1){
                calendarDateBean.setItemStatus(0);
            }
        }
        singleDay = 0;
        singlePosition = -1;
        startDay = 0;
        endDay = 0;
        notifyDataSetChanged();

    }


}
