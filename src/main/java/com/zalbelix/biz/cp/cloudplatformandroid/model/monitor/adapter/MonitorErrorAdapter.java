/*
 * List adapter that shows each fault record as a row with the device label, the fault start time
 * and a message built from the fault code and its definition.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ErrorInfo;

import java.text.SimpleDateFormat;

public class MonitorErrorAdapter extends BaseQuickAdapter<ErrorInfo, BaseViewHolder> {

    public MonitorErrorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrorInfo item) {
        // For code 12 the message is the error_code string, then "12", then the definition. Code 0
        // drops the prefix and the code and shows the definition alone.
        String contentTxt = mContext.getString(R.string.error_code)+item.getFaultCode()+item.getFaultDefinition();
        if(item.getFaultCode()==0){
            contentTxt = item.getFaultDefinition();
        }

        // Two spaces separate the date from the time in the shown text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

        helper.setText(R.id.tv_device_name,item.getSystemName()+item.getDeviceType())
               .setText(R.id.tv_time,formatter.format(item.getFaultStartTime()))
                .setText(R.id.tv_content,contentTxt);

    }
}
