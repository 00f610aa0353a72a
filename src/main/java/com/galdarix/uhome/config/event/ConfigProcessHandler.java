/*
 * Turns each config process notify into a ConfigProcessDto and posts it to EventBus through
 * ConfigNotifier, so subscribers receive the DTO rather than the raw notify; the DTO is logged
 * after it is posted.
 */
package com.galdarix.uhome.config.event;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.entity.ConfigProcessDto;
import com.galdarix.uhome.config.json.notify.ConfigProcessNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 配网进度信息
 */
public class ConfigProcessHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        ConfigProcessNotify notify = (ConfigProcessNotify) basicNotify;
        ConfigProcessDto processDto = ConfigProcessDto.fromNotify(notify);
        ConfigNotifier.getInstance().postConfigProcess(processDto);
        uSDKLogger.d("CFG&BD", "BLE", "notify config process msg %s", processDto);
    }
}
