/*
 * Sticky-header list adapter for fault and warning records, grouped under one header per calendar
 * day. Each record's time is a seconds string; it is converted to milliseconds to show HH:mm:ss on
 * the row, the day and month on the header, and a yyyy-MM-dd key for the header id. Rows show the
 * content and a cause line built from the solution text. Type "1" uses the fault template and
 * every other type uses the warning template. Clicks go to an optional OnItemClickListener
 * together with the record and its position.
 */
package com.zalbelix.biz.cp.waterplane.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.net.entity.FaultResultBean;
import com.zalbelix.biz.cp.waterplane.utils.AppConstants;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 故障、预警数据adapter
 */
public class OpDataAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    LayoutInflater inflater;
    Context context;
    List<FaultResultBean.DataBean> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Day-level key used only by getHeaderId. It formats in the device's default time zone, so
     * grouping follows local days.
     */
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat formatHMS = new SimpleDateFormat("HH:mm:ss");
    /**
     * Held for callers through the setter and getter. The rendering code in this adapter does not
     * read it.
     */
    int preTogglePosition = -1;

    public interface OnItemClickListener {
        void onItemClick(FaultResultBean.DataBean bean, int position);
    }

    public OpDataAdapter(Context context, List<FaultResultBean.DataBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataList(List<FaultResultBean.DataBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value. It does not trigger a redraw.
     */
    public void setProTogglePosition(int position) {
        preTogglePosition = position;
    }

    public int getPreTogglePosition() {
        return preTogglePosition;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public FaultResultBean.DataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view recycling: a new row inflates and caches its views in a tag, and a
        // recycled row reuses the cached holder.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_opdata, parent, false);
            viewHolder.layoutFaultTitle = (LinearLayout) convertView.findViewById(R.id.layout_fault_title);
            viewHolder.textviewTime = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.textviewOpValue = (TextView) convertView.findViewById(R.id.textview_opvalve);
            viewHolder.textviewDetail = (TextView) convertView.findViewById(R.id.textview_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FaultResultBean.DataBean dataBean = getItem(position);

        // Times arrive as seconds. For example, "90" becomes 90000 ms. Whatever
        // ParseUtils.parseLong returns for bad input is multiplied the same way.
        long timestamp = ParseUtils.parseLong(dataBean.getTime()) * 1000;
        String strTime = formatHMS.format(new Date(timestamp));
        viewHolder.textviewTime.setText(strTime);
        viewHolder.textviewOpValue.setText(dataBean.getContent());
        // An empty or null solution shows the fixed text 暂无 ("none yet") in place of the cause.
        String strSolution = TextUtils.isEmpty(dataBean.getSolution()) ? "暂无" : dataBean.getSolution();
        // Type "1" passes the solution as a format argument to getString. Any other type,
        // including null, formats the warning template with String.format.
        if ("1".equals(dataBean.getType())) {
            viewHolder.textviewDetail.setText(context.getString(R.string.string_fault_cause, strSolution));
        } else {
            viewHolder.textviewDetail.setText(String.format(context.getString(R.string.string_warn_cause), strSolution));
        }
        // Each bind resets the background and the detail visibility, because a recycled view may
        // still hold the state that hideDetail set.
        viewHolder.layoutFaultTitle.setBackgroundResource(R.drawable.list_bg_up);
        viewHolder.textviewDetail.setVisibility(View.VISIBLE);
        // A fresh listener per bind captures this row's record and position. If no listener is
        // set, the click is ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(dataBean, position);

            }
        });
        return convertView;
    }

    /**
     * Switches a row between the collapsed warning look, with the detail hidden, and the normal
     * look, with the detail shown. A null holder is ignored.
     */
    void hideDetail(ViewHolder viewHolder, boolean isWarning) {
        if (viewHolder == null) {
            return;
        }
        if (isWarning) {
            viewHolder.layoutFaultTitle.setBackgroundResource(R.drawable.list_warning_bg);
            viewHolder.textviewDetail.setVisibility(View.GONE);
        } else {
            viewHolder.layoutFaultTitle.setBackgroundResource(R.drawable.list_bg_up);
            viewHolder.textviewDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_optitle, viewGroup, false);

            viewHolder.day = (TextView) convertView.findViewById(R.id.textview_day);
            viewHolder.month = (TextView) convertView.findViewById(R.id.textviw_month);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Header i is drawn from the record at position i, so it shows that record's local day of
        // month and month.
        FaultResultBean.DataBean bean = getItem(i);
        long timestamp = ParseUtils.parseLong(bean.getTime()) * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        viewHolder.day.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January reads AppConstants.MONTH[0].
        viewHolder.month.setText(AppConstants.MONTH[calendar.get(Calendar.MONTH)]);
        return convertView;
    }

    /**
     * Rows whose yyyy-MM-dd strings match get the same hashCode, and so the same id and the same
     * header.
     */
    @Override
    public long getHeaderId(int i) {
        FaultResultBean.DataBean bean = getItem(i);
        long timestamp = ParseUtils.parseLong(bean.getTime()) * 1000;

        return format.format(new Date(timestamp)).hashCode();
    }

    class ViewHolder {
        LinearLayout layoutFaultTitle;
        TextView textviewTime;
        TextView textviewOpValue;
        TextView textviewDetail;
        boolean isOpen = false;
    }

    class HeaderViewHolder {
        TextView day;
        TextView month;
    }
}
