/*
 * Shows a list of CalendarDateBean days, each with a day number and a lunar label, in one cell
 * layout. A bean with status 1 gets the selected colour and background. Today's date gets its own
 * colours whether or not it is selected. Clicks only report the layout position; the caller is
 * expected to call updateChoose, which leaves exactly one bean selected, and then read the bean.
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

public class ShopWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CalendarDateBean> data = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private int selColor;
    private int normalColor;
    private int lunarNorColor;
    private int lunarSelColor;
    private int normalBg;

    public interface OnDateClickListener {
        void onItemClick(int position);
    }

    private OnDateClickListener onDateClickListener;

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }




    public ShopWeekAdapter(Context context,List<CalendarDateBean> calendarDateBeans) {
        this.context = context;
        // The beans are copied into this adapter's own list, so later adds or removes on the
        // caller's list do not show here. The bean objects themselves are shared, so a status set
        // before construction is shown.
        data.addAll(calendarDateBeans);
        normalColor = context.getResources().getColor(R.color.dev_calendar_date_normal);
        selColor = context.getResources().getColor(R.color.dev_calendar_date_selected);
        lunarNorColor = context.getResources().getColor(R.color.dev_calendar_luna_normal);
        lunarSelColor = context.getResources().getColor(R.color.dev_calendar_luna_selected);
        normalBg = context.getResources().getColor(R.color.transparent);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every viewType inflates the same day layout; the type from getItemViewType does not
        // change the holder built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_week_day, parent, false);
        DayViewHolder holder =  new DayViewHolder(view);
        holder.tv_day.setOnClickListener(v -> {
            if(onDateClickListener != null){
                onDateClickListener.onItemClick(holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CalendarDateBean bean = data.get(position);
            DayViewHolder dayViewHolder = (DayViewHolder) holder;
            dayViewHolder.tv_day.setText(bean.getDayOfMonth() + "");
            dayViewHolder.tv_lunar.setText(bean.getLunar());

            // The selected look takes priority over today's colour for the day number, while the
            // lunar label below is still coloured by whether the day is today.
            if(bean.getItemStatus() == 1){
                dayViewHolder.tv_day.setTextColor(selColor);
                dayViewHolder.tv_day.setBackgroundResource(R.drawable.bg_dev_calendar);
            }else {
                if(DateItemUtil.isToday(bean.getDate())){
                    dayViewHolder.tv_day.setTextColor(lunarSelColor);
                    // The background is reset in both unselected branches because a recycled
                    // holder may still carry the selected drawable.
                    dayViewHolder.tv_day.setBackgroundColor(normalBg);
                }else {
                    dayViewHolder.tv_day.setTextColor(normalColor);
                    dayViewHolder.tv_day.setBackgroundColor(normalBg);
                }
            }

            if(DateItemUtil.isToday(bean.getDate())){
                dayViewHolder.tv_lunar.setTextColor(lunarSelColor);
            }else {
                dayViewHolder.tv_lunar.setTextColor(lunarNorColor);
            }
    }

    /**
     * 0   月份
     * 1   天
     * 2   空白
     */
    @Override
    public int getItemViewType(int position) {
        // The holder choice ignores this type, but RecyclerView keeps separate recycling pools for
        // each type value.
        return data.get(position).getType();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_day;
        public TextView tv_lunar;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_lunar = itemView.findViewById(R.id.tv_lunar);

        }
    }



    public List<CalendarDateBean> getData() {
        return data;
    }

    /**
     * 改变选择
     */
    public void updateChoose(int position){
        // All beans are cleared first, then only the given position is set; a position outside the
        // list makes get throw IndexOutOfBoundsException.
        for(CalendarDateBean dateBean:getData()){
            dateBean.setItemStatus(0);
        }
        getData().get(position).setItemStatus(1);
        notifyDataSetChanged();
    }

}
