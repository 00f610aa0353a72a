/*
 * A FrameLayout that builds a seven-column grid of days from CalendarDataUtil.createWeekCalendar
 * and preselects today. When a day is clicked it moves the selection there and reports that day's
 * date through OnCalendarListener. All three constructors run init, so the view works whether it
 * is created in code or inflated from XML.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 店铺中的日历
 */
public class ShopWeekCalendar extends FrameLayout {
    CalendarDataUtil calendarDataUtil;
    ShopWeekAdapter adapter;
    RecyclerView recyclerView;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public interface OnCalendarListener{
        void onChange(long time);
    }

    private OnCalendarListener onCalendarListener;

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }


    public ShopWeekCalendar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShopWeekCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopWeekCalendar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        calendarDataUtil = new CalendarDataUtil();

        // The view is inflated without attaching it and then added, so the findViewById below can
        // find the RecyclerView inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_week_calendar, this, false);
        addView(view);

        recyclerView = findViewById(R.id.rv_week_calendar);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        List<CalendarDateBean> data =  calendarDataUtil.createWeekCalendar();
        // Only the first bean whose date is today is marked; if no bean is today, nothing starts
        // selected. This initial selection does not call the listener.
        for(CalendarDateBean calendarDateBean:data){
            if(DateItemUtil.isToday(calendarDateBean.getDate())){
                calendarDateBean.setItemStatus(1);
                break;
            }
        }
        adapter = new ShopWeekAdapter(context,data);
        recyclerView.setAdapter(adapter);
        // updateChoose runs before the date is read, so the list is redrawn first; if no listener
        // has been set, the click only moves the highlight.
        adapter.setOnDateClickListener(position->{
            adapter.updateChoose(position);
            CalendarDateBean dateBean = adapter.getData().get(position);
            if(onCalendarListener != null){
                onCalendarListener.onChange(dateBean.getDate());
            }
        });


    }


}
