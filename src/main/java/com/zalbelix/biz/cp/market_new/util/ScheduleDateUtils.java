/*
 * Ties nine schedule CheckBoxes to the codes "0" (every day), "1" to "7" (Sunday to Saturday) and
 * "8" (holiday), and keeps "0" exclusive of the others. It can restore a saved selection, lock the
 * boxes to every day, and read the checked codes back as a comma-joined string. init must run
 * first, because the map starts empty and the other methods look views up in it.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.zalbelix.biz.cp.market_new.entity.ScheduleDateType;

import java.util.HashMap;
import java.util.Map;

public class ScheduleDateUtils {

    /**
     * Last value given to setEnableState, starting true, and returned by isEnableClick.
     */
    private boolean enableClick = true;
    /**
     * A HashMap, so the loops below visit the boxes in hash order, not in the order init added
     * them.
     */
    private Map<String,ScheduleDateType> map = new HashMap<>();

    public void init(CheckBox everyDay,CheckBox sunday,CheckBox monday,CheckBox tuesday,CheckBox wednesday,
                     CheckBox thursday,CheckBox friday,CheckBox saturday,CheckBox holiday){
        map.put("0",new ScheduleDateType(everyDay,"0"));
        map.put("1",new ScheduleDateType(sunday,"1"));
        map.put("2",new ScheduleDateType(monday,"2"));
        map.put("3",new ScheduleDateType(tuesday,"3"));
        map.put("4",new ScheduleDateType(wednesday,"4"));
        map.put("5",new ScheduleDateType(thursday,"5"));
        map.put("6",new ScheduleDateType(friday,"6"));
        map.put("7",new ScheduleDateType(saturday,"7"));
        map.put("8",new ScheduleDateType(holiday,"8"));
    }

    public void setDefaultChoose(String executedate){
        //界面默认显示已经设置的重复选项
        if(!TextUtils.isEmpty(executedate)){
            String[] tempArray = FormatUtils.stringToArray(executedate);
            for(String dateType:tempArray){
                // Each code must be one of "0" to "8"; an unknown code gives null here and getView
                // then throws.
                ScheduleDateType dateTemp = map.get(dateType);
                dateTemp.getView().setChecked(true);
            }
        }
    }

    public void changeStatue(String execdate, boolean isChecked){

        // Unchecking a box changes nothing else, so the setChecked(false) calls below never
        // trigger more clearing.
        if(isChecked){
        }else{
            //取消选择事件不处理
            return;
        }
        // Example: checking "0" clears "1" to "8"; checking "3" while "0" is checked clears "0".
        if("0".equals(execdate)){
            //点击每天，取消其他选项
            for(Map.Entry<String, ScheduleDateType> entry:map.entrySet()){
                if(!"0".equals(entry.getKey())){
                    ScheduleDateType dateTemp1 = entry.getValue();
                    dateTemp1.getView().setChecked(false);
                }
            }
        }else{
            //点击每天之外的选项，取消每天选中状态
            if(map.get("0").getView().isChecked()){
                map.get("0").getView().setChecked(false);
            }
        }

    }

    /**设置点击状态*/
    public void setClickState(boolean isClickable){
        // Clickable unlocks and clears every box; not clickable locks every box with only "0" left
        // checked.
        if(isClickable){
            for(Map.Entry<String, ScheduleDateType> entry:map.entrySet()){
                ScheduleDateType dateTemp1 = entry.getValue();
                dateTemp1.getView().setClickable(true);
                dateTemp1.getView().setChecked(false);
            }

        }else{
            for(Map.Entry<String, ScheduleDateType> entry:map.entrySet()){
                ScheduleDateType dateTemp1 = entry.getValue();
                dateTemp1.getView().setClickable(false);
                if("0".equals(dateTemp1.getDateType())){
                    dateTemp1.getView().setChecked(true);
                }else{
                    dateTemp1.getView().setChecked(false);
                }
            }
        }
    }

    /**获取选中项，重复类型*/
    public String getCheckedDate(){
        StringBuffer sb = new StringBuffer();
        for(Map.Entry<String, ScheduleDateType> entry:map.entrySet()){
            ScheduleDateType dateTemp1 = entry.getValue();
            if(dateTemp1.getView().isChecked()){
                sb.append(dateTemp1.getDateType()).append(",");
            }
        }
        // No box checked gives null, not an empty string.
        if(sb.length() == 0){
            return null;
        }else{
            // Cuts the trailing comma, so checked "2" and "4" give "2,4" or "4,2", depending on
            // map order.
            return sb.substring(0, sb.lastIndexOf(","));
        }

    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableState(boolean isEnable){
        enableClick = isEnable;
        for(Map.Entry<String, ScheduleDateType> entry:map.entrySet()){
            ScheduleDateType dateTemp1 = entry.getValue();
            // Greys boxes out through setEnabled, separate from the clickable state that
            // setClickState sets.
            dateTemp1.getView().setEnabled(enableClick);
        }
    }
}
