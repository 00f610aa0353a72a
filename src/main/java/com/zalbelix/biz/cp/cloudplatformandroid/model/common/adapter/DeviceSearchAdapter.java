/*
 * Shows each AreaInfo as its area name, passing the current search key, the name and KEY_COLOR to
 * TextHelper.changeKeyColor and rendering the returned string as HTML styled text.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.common.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.TextHelper;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaInfo;

public class DeviceSearchAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {

    private static final String KEY_COLOR = "#5882FC";

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        // Rebinds all rows so that names already on screen are redrawn with the new key; a null
        // key is stored and passed on as it is.
        notifyDataSetChanged();
    }

    public DeviceSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfo item) {
        helper.setText(R.id.tv_area_name, Html.fromHtml(TextHelper.getInstance().changeKeyColor(key, item.getAreaName(), KEY_COLOR)));
    }
}
