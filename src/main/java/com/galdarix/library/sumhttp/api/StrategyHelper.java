/*
 * Exposes one shared ConfigStrategy built once at class load with SMART_LINK. Every
 * getConfigStrategy call returns that same object, and its mode cannot change because the field is
 * final.
 */
package com.galdarix.library.sumhttp.api;

/**
 * 当前生效的配网策略；未下发策略时为 SMART_LINK
 */
public class StrategyHelper {

    private static final ConfigStrategy CONFIG_STRATEGY = new ConfigStrategy(ConfigMode.SMART_LINK);

    public static ConfigStrategy getConfigStrategy() {
        return CONFIG_STRATEGY;
    }

    public static class ConfigStrategy {
        private final ConfigMode mode;

        /**
         * Package-private, so code outside this package cannot build another strategy.
         */
        ConfigStrategy(ConfigMode mode) {
            this.mode = mode;
        }

        public ConfigMode getMode() {
            return mode;
        }
    }
}
