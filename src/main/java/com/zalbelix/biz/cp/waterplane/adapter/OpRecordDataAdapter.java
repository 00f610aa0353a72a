/*
 * Sticky-header list adapter for device operation records, grouped by calendar day like the fault
 * list. Each row shows the HH:mm:ss time, the device name, and an operation label built from the
 * record's control id and value. getHeaderView and getHeaderId both convert the record's seconds
 * timestamp into a local date, one to display it and one to build the grouping key. Control ids
 * not covered by the switch leave the label blank.
 */
package com.zalbelix.biz.cp.waterplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.net.entity.OpRecordResultBean;
import com.zalbelix.biz.cp.waterplane.utils.AppConstants;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 操作记录数据adapter
 */
public class OpRecordDataAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    LayoutInflater inflater;
    Context context;
    List<OpRecordResultBean.DataBean> dataList;
    /**
     * Local-date key for getHeaderId. formatHMS produces the row's time of day.
     */
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat formatHMS = new SimpleDateFormat("HH:mm:ss");


    public OpRecordDataAdapter(Context context, List<OpRecordResultBean.DataBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setDataList(List<OpRecordResultBean.DataBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public OpRecordResultBean.DataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through a tag-cached ViewHolder, the same way as in the fault adapter.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_oprecorddata, parent, false);
            viewHolder.layoutFaultTitle = (LinearLayout) convertView.findViewById(R.id.layout_fault_title);
            viewHolder.textviewTime = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.textviewDevName = (TextView) convertView.findViewById(R.id.textview_devname);
            viewHolder.textviewOpValue = (TextView) convertView.findViewById(R.id.textview_opvalve);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OpRecordResultBean.DataBean dataBean = getItem(position);
        // Converts the seconds string to milliseconds before formatting it as local time.
        long timestamp = ParseUtils.parseLong(dataBean.getTime()) * 1000;
        String strTime = formatHMS.format(new Date(timestamp));
        viewHolder.textviewTime.setText(strTime);
        viewHolder.textviewDevName.setText(dataBean.getDeviceName());
        // Each record must carry control data, because its id and value are read without a null
        // check.
        OpRecordResultBean.DataBean.ControlDataBean controlDataBean = dataBean.getControlData();

        // Clears the label first, so a recycled row bound to an id not covered by the switch does
        // not keep the previous row's text.
        viewHolder.textviewOpValue.setText("");
        // Parsing and re-stringifying normalizes the id. For example, "061" becomes 61 and then
        // "61", so it matches its case.
        switch (ParseUtils.parseInt(controlDataBean.getId()) + "") {
            case "61":
                if ("0".equals(controlDataBean.getValue())) {
                    viewHolder.textviewOpValue.setText("制冷");
                } else {
                    viewHolder.textviewOpValue.setText("制热");
                }
                break;
            // Value "1" shows 开机 (power on). Any other value shows 关机 (power off).
            case "40599":
                if ("1".equals(controlDataBean.getValue())) {
                    viewHolder.textviewOpValue.setText("开机");
                } else {
                    viewHolder.textviewOpValue.setText("关机");
                }
                break;
            // The value is in tenths of a degree. "250" becomes 250 / 10 = 25.0, shown as 制冷
            // (cooling) 25.0℃. Case 40211 does the same with 制热 (heating).
            case "40210":
                viewHolder.textviewOpValue.setText("制冷  " + ParseUtils.parseFloat(controlDataBean.getValue()) / 10f + "℃");
                break;
            case "40211":
                viewHolder.textviewOpValue.setText("制热  " + ParseUtils.parseFloat(controlDataBean.getValue()) / 10f + "℃");
                break;
        }

        return convertView;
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
        // The header for position i comes from that record's timestamp in the local time zone.
        OpRecordResultBean.DataBean bean = getItem(i);
        long timestamp = ParseUtils.parseLong(bean.getTime()) * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        viewHolder.day.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so the label array is indexed with January at 0.
        viewHolder.month.setText(AppConstants.MONTH[calendar.get(Calendar.MONTH)]);
        return convertView;
    }

    /**
     * Records from the same local day produce the same yyyy-MM-dd string, so they share an id and
     * one sticky header.
     */
    @Override
    public long getHeaderId(int i) {
        OpRecordResultBean.DataBean bean = getItem(i);
        long timestamp = ParseUtils.parseLong(bean.getTime()) * 1000;

        return format.format(new Date(timestamp)).hashCode();
    }

    class ViewHolder {
        LinearLayout layoutFaultTitle;
        TextView textviewTime;
        TextView textviewDevName;
        TextView textviewOpValue;
        boolean isOpen = false;
    }

    class HeaderViewHolder {
        TextView day;
        TextView month;
    }
}
