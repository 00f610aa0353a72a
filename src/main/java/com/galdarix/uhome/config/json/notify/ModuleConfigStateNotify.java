package com.galdarix.uhome.config.json.notify;

/**
 * The module's config state (module_config_state_notify); same fields as ucom_config_state_notify.
 */
public class ModuleConfigStateNotify extends ConfigStateNotify {

    @Override
    public String toString() {
        return "ModuleConfigStateNotify{" + super.toString() + '}';
    }
}
