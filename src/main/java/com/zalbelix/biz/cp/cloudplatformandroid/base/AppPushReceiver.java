/*
 * Turns a broadcast that carries an AppJpMessage under the "push_msg" extra into one of several
 * dialog activities, chosen from the message's JSON extra. onReceive parses the extra into a
 * string map and routes it. If the raw extra contains the text "status", it goes to gotoOTADialog,
 * which parses the same JSON into OtaPushMessage and picks an activity by status. Otherwise a
 * non-empty "evenType" sends it to dealShopMsg, and anything else opens MsgDialogActivity. Every
 * start adds FLAG_ACTIVITY_NEW_TASK, because a receiver's context is not an activity.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.entity.OtaPushMessage;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.EnergyReportDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaAutoDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaHandDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaUndoDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.ShopMsgDialogActivity;

import java.util.Map;

public class AppPushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyJPushMessageReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing "push_msg" extra makes data null, and data.toString() then throws. That error
        // and any parse failure are caught and only printed, so a malformed push shows no dialog.
        try{
            AppJpMessage data = (AppJpMessage) intent.getSerializableExtra("push_msg");
            printLog("AppPushReceiver收到："+data.toString());
            Map<String, String> extraMap = GsonUtils.fromJson(data.getExtra(),new TypeToken<Map<String,String>>(){}.getType());
            // This is a substring test on the raw JSON, not a key lookup. Any extra holding the
            // text "status" anywhere, in a key or a value, takes the OTA path even when it also
            // has an evenType.
            boolean isOta = data.getExtra().contains("status");
            boolean isShopMsg = false;
            if(extraMap.containsKey("evenType") && !TextUtils.isEmpty(extraMap.get("evenType"))){
                isShopMsg = true;
            }
            if(isOta){
                gotoOTADialog(context,data);
            }else if(isShopMsg){
                dealShopMsg(context,data,extraMap);
            }else{
                Intent intent1 = new Intent(context, MsgDialogActivity.class);
                intent1.putExtra("MsgContent",data.getMessage());
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void gotoOTADialog(Context context,AppJpMessage data) {
        try{
            OtaPushMessage otaPushMessage = GsonUtils.fromJson(data.getExtra(),OtaPushMessage.class);
            // The push's message body is copied into updateInfo so the OTA dialog gets that text
            // along with the fields parsed from the extra.
            otaPushMessage.setUpdateInfo(data.getMessage());
            // Status "1" and "0" each pass the parsed message as the "ota" extra. Status "2"
            // starts OtaUndoDialogActivity with no payload, and any other status, or null, starts
            // nothing.
            if("1".equals(otaPushMessage.getStatus())){
                //自动OTA
                Intent intent = new Intent(context, OtaAutoDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ota", otaPushMessage);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if("0".equals(otaPushMessage.getStatus())){
                //手动OTA
                Intent intent = new Intent(context, OtaHandDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ota", otaPushMessage);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if("2".equals(otaPushMessage.getStatus())){
                Intent intent = new Intent(context, OtaUndoDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            printLog("[gotoOTADialog] 转化OTA数据失败");
            e.printStackTrace();
        }
    }

    private void dealShopMsg(Context context, AppJpMessage msg, Map<String, String> extraMap) {
        if(extraMap != null){
            Intent intent;
            // An evenType of "2" opens EnergyReportDialogActivity with no extras. Any other
            // non-empty value opens ShopMsgDialogActivity with the push's content and title.
            if("2".equals(extraMap.get("evenType"))){
               intent = new Intent(context, EnergyReportDialogActivity.class);
            }else{
                intent = new Intent(context, ShopMsgDialogActivity.class);
                intent.putExtra("MsgContent",msg.getMessage());
                intent.putExtra("MsgTitle",msg.getTitle());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }



    private void printLog(String msg) {
        Log.d(TAG, msg);
    }
}
