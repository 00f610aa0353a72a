/*
 * A custom view that shows a scrollable month calendar and reports the single day or date range
 * picked by taps. It inflates a layout holding a RecyclerView and lays out the beans from
 * CalendarDataUtil in a seven-column grid, where month titles span the whole row. The selection
 * lives in the adapter's singleDay and singlePosition fields, or in its startDay and endDay
 * fields, with 0 meaning unset. The tap handler updates each bean's itemStatus and forwards the
 * result to OnCalendarListener. showCreateCalendar or showEditCalendar fills the grid.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopCalendar extends FrameLayout {

    RecyclerView recyclerView;
    ShopCalendarAdapter adapter;
    CalendarDataUtil calendarDataUtil;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Number of months passed as length to createCalendar.
     */
    private int needMonth = 120;

    private OnCalendarListener onCalendarListener;

    /**
     * 是否为单选
     */
    private boolean singleFlag;


    public ShopCalendar(Context context) {
        super(context);
        init(context);
    }


    public ShopCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnCalendarListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    private void init(Context context) {
        calendarDataUtil = new CalendarDataUtil();
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_calendar, this, false);
        addView(view);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ShopCalendarAdapter(context);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month titles (type 0) take all 7 spans; days and blanks take one cell each,
                // which keeps the weekdays aligned in columns.
                if (adapter.getData().get(position).getType() == 0) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnDateClickListener(singlePosition -> {
            CalendarDateBean bean = adapter.getData().get(singlePosition);
            if (isSingleFlag()) {
                // Clears the previous pick only when one exists and differs from this tap;
                // singlePosition is the adapter index saved with that pick.
                if (adapter.singleDay != 0 && bean.getDate() != adapter.singleDay) {
                    adapter.getData().get(adapter.singlePosition).setItemStatus(0);
                    adapter.notifyItemChanged(adapter.singlePosition);
                }
                bean.setItemStatus(1);
                adapter.singleDay = bean.getDate();
                adapter.singlePosition = singlePosition;
                adapter.notifyItemChanged(singlePosition);
                // Single mode reports the same day as both start and end.
                calendarChangeCallBack(adapter.singleDay,adapter.singleDay);
            } else {
                if (adapter.startDay == 0 || adapter.endDay == 0) {
                    if (adapter.startDay != 0) {
                        // Re-tapping the start day does nothing.
                        if (adapter.startDay != bean.getDate()) {
                            // A second tap earlier than the start swaps the two, so that startDay
                            // stays before endDay.
                            if (bean.getDate() > adapter.startDay) {
                                adapter.endDay = bean.getDate();
                            } else {
                                adapter.endDay = adapter.startDay;
                                adapter.startDay = bean.getDate();
                            }
                            // Marks every day from start to end inclusive. The whole list is
                            // refreshed because the range can span many rows.
                            changeGroupState(adapter.startDay, adapter.endDay, adapter.getData(), 1);
                            adapter.notifyDataSetChanged();
                            calendarChangeCallBack(adapter.startDay,adapter.endDay);
                        }
                    } else {
                        bean.setItemStatus(1);
                        adapter.startDay = bean.getDate();
                        adapter.notifyItemChanged(singlePosition);
                        // An end of 0 tells the listener that only a start exists so far.
                        calendarChangeCallBack(adapter.startDay,0L);
                    }
                } else {
                    // A tap after a full range clears the old range's marks and starts a new range
                    // at the tapped day.
                    changeGroupState(adapter.startDay, adapter.endDay, adapter.getData(), 0);
                    adapter.startDay = 0L;
                    adapter.endDay = 0L;
                    bean.setItemStatus(1);
                    adapter.notifyDataSetChanged();
                    adapter.startDay = bean.getDate();
                    calendarChangeCallBack(adapter.startDay,0L);
                }

            }
        });
    }

    private void calendarChangeCallBack(long startDate,long endDate){
        if (onCalendarListener != null) {
            onCalendarListener.onChange(startDate, endDate);
        }
    }


    public boolean isSingleFlag() {
        return singleFlag;
    }

    public void setSingleFlag(boolean singleFlag) {
        this.singleFlag = singleFlag;
    }

    public void changeSingleFlag(boolean singleFlag) {
        setSingleFlag(singleFlag);
        adapter.resetCalendar(singleFlag);
    }

    public void showEditCalendar(boolean singleFlag, long start, long end) {
        setSingleFlag(singleFlag);
        // The long variant clamps a future start to today and counts the months from today.
        List<CalendarDateBean> calendarDateBeanList = calendarDataUtil.createCalendar(start, needMonth);
        int targetPosition = 0;
        int calendarPosition = 0;
        if (singleFlag) {
            for (int i = 0; i < calendarDateBeanList.size(); i++) {
                CalendarDateBean date = calendarDateBeanList.get(i);
                // Matching needs start to be a midnight timestamp; otherwise nothing is
                // preselected and targetPosition stays 0.
                if (date.getType() == 1 && date.getDate() == start) {
                    date.setItemStatus(1);
                    adapter.singleDay = start;
                    adapter.singlePosition = i;
                    targetPosition = i;
                    break;
                }
            }
        } else {
            adapter.startDay = start;
            adapter.endDay = end;
            for (int i = 0; i < calendarDateBeanList.size(); i++) {
                CalendarDateBean date = calendarDateBeanList.get(i);
                if (date.getType() == 1 && date.getDate() >= start && date.getDate() <= end) {
                    // When start equals end, only targetPosition is set, and calendarPosition
                    // stays 0.
                    if (date.getDate() == start) {
                        targetPosition = i;
                    } else if (date.getDate() == end) {
                        calendarPosition = i;
                    }
                    date.setItemStatus(1);
                }
            }
        }
        adapter.addNewData(singleFlag, calendarDateBeanList);
        if (singleFlag) {
            // Picks at positions up to 51 scroll to the top instead of to the pick itself.
            if (targetPosition <= 51) {
                targetPosition = 0;
            }
            recyclerView.scrollToPosition(targetPosition);
        } else {
            // Range mode scrolls to the start only when the end lies beyond position 51; otherwise
            // no scroll is requested.
            if (calendarPosition > 51) {
                recyclerView.scrollToPosition(targetPosition);
            }
        }
    }

    public void showCreateCalendar(boolean singleFlag) {
        setSingleFlag(singleFlag);
        // The Date variant starts at the current week's Sunday (or at today if today is the 1st)
        // and ends 120 months later.
        List<CalendarDateBean> calendarDateBeanList = calendarDataUtil.createCalendar(new Date(), needMonth);
        adapter.addNewData(singleFlag, calendarDateBeanList);
    }

    /**
     * Parses yyyy-MM-dd to local-midnight millis. It returns 0, the value the selection fields use
     * for unset, when parsing fails.
     */
    private long formatDay(String dayStr) {
        try {
            Date date = dateFormat.parse(dayStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Sets state on every day bean dated within [start, end]; titles and blanks are skipped by the
     * type check.
     */
    private void changeGroupState(long start, long end, List<CalendarDateBean> list, int state) {
        for (int i = 0; i < list.size(); i++) {
            CalendarDateBean bean = list.get(i);
            if (bean.getType() == 1 && bean.getDate() >= start && bean.getDate() <= end) {
                bean.setItemStatus(state);
            }
        }
    }


    /**
     * 全局回调接口
     */
    public interface OnCalendarListener {
        /**
         * Both values are midnight millis. end is 0 while a range has only its start, and equals
         * start in single mode.
         */
        void onChange(long start,long end);
    }

}
