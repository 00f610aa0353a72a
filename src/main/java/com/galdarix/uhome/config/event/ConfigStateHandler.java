/*
 * Turns both kinds of config state notify into a ConfigStateDto tagged with its kind, and posts it
 * through ConfigNotifier to EventBus. Every notify is logged, whatever its class.
 */
package com.galdarix.uhome.config.event;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.entity.ConfigStateDto;
import com.galdarix.uhome.config.json.notify.ConfigStateNotify;
import com.galdarix.uhome.config.json.notify.ModuleConfigStateNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ConfigStateHandler extends NotifyHandler {
    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // 智能设备配网状态通知
        if (basicNotify.getClass() == ConfigStateNotify.class) {
            ConfigStateNotify notify = (ConfigStateNotify) basicNotify;
            ConfigStateDto stateDto = ConfigStateDto.fromNotify(notify, ConfigStateDto.TYPE_CONFIG_STATE);
            ConfigNotifier.getInstance().postConfigState(stateDto);
        }
        // 模组配网状态通知
        if (basicNotify.getClass() == ModuleConfigStateNotify.class) {
            ModuleConfigStateNotify notify = (ModuleConfigStateNotify) basicNotify;
            ConfigStateDto stateDto = ConfigStateDto.fromNotify(notify, ConfigStateDto.TYPE_MODULE_CONFIG_STATE);
            ConfigNotifier.getInstance().postConfigState(stateDto);
        }

        uSDKLogger.d("config state notify %s", basicNotify);
    }
}
