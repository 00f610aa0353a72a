/*
 * Turns a trace callback notification into a DI trace node and adds it to a newly created trace;
 * nothing is forwarded to listeners. The node starts with business id "common", the module, the
 * device id, a null code argument and the SDK version. It is then tagged with the system name,
 * device brand and model, Android release, subsystem, error info and numeric errno. Finally it
 * gets a JSON object holding the uplus id under "typeid".
 */
package com.galdarix.uhome.control.base.handler;

import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.base.json.notify.UcomTraceCbNotify;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class UcomTraceNotifyHandler extends NotifyHandler {

    private static final String BUSINESS_ID = "common";

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        uSDKLogger.d("UcomTraceCbNotifyHandler : %s", basicNotify);
        UcomTraceCbNotify notify = (UcomTraceCbNotify) basicNotify;
        recordTrace(notify);
    }

    private void recordTrace(UcomTraceCbNotify notify) {

        // Casting null in handleReceive succeeds, so this check is what stops a null notification.
        if (notify == null) {
            return;
        }

        Trace trace = Trace.createDITrace();

        // When no trace is available, the notification is dropped without a log entry.
        if (trace == null) {
            return;
        }

        final DITraceNode node = new DITraceNode(BUSINESS_ID,
                notify.getModule(),
                notify.getDevId(),
                null,
                VersionManager.getInstance().getSDKVersion());
        node.add("sys", TraceSystem.USDK.name());
        node.add("bId", BUSINESS_ID);
        // Brand and model are joined by "|", for example "brand|model".
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", android.os.Build.VERSION.RELEASE);
        node.add("subSys", notify.getSubSys());
        node.add("bName", notify.getModule());
        node.add("dId", notify.getDevId());
        node.add("exp", notify.getSysErrInfo());
        // The errno is sent as its decimal string.
        node.add("code", String.valueOf(notify.getUcomErrno()));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeid", notify.getUplusId());

        node.add("ipm", jsonObject.toJSONString());
        trace.addDITraceNode(node);
    }
}
