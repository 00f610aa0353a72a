package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeedMode;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

/**
 * Converts between fan speeds and the levels (1 = lowest) of the fan slider.
 */
public class WindConvertHelper {

    private static final WindSpeed.SevenStag[] SEVEN = {WindSpeed.SevenStag.first, WindSpeed.SevenStag.second,
            WindSpeed.SevenStag.third, WindSpeed.SevenStag.forth, WindSpeed.SevenStag.fifth,
            WindSpeed.SevenStag.sixth, WindSpeed.SevenStag.seventh};
    private static final ModeUtils.WINDLEVEL[] SEVEN_LEVEL = {ModeUtils.WINDLEVEL.first, ModeUtils.WINDLEVEL.second,
            ModeUtils.WINDLEVEL.third, ModeUtils.WINDLEVEL.forth, ModeUtils.WINDLEVEL.fifth,
            ModeUtils.WINDLEVEL.sixth, ModeUtils.WINDLEVEL.seventh};
    private static final ModeUtils.WINDLEVEL[] THREE_LEVEL = {ModeUtils.WINDLEVEL.LOW, ModeUtils.WINDLEVEL.MID,
            ModeUtils.WINDLEVEL.HIGH};

    /** Slider level of a speed; 0 for auto or an unknown speed. */
    public static int getWindLevel(ModeUtils.WINDLEVEL speed, String mode) {
        ModeUtils.WINDLEVEL[] levels = WindSpeedMode.Seven_Stage.name().equals(mode) ? SEVEN_LEVEL : THREE_LEVEL;
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] == speed) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Speed of a slider level; the lowest speed for a level out of range. */
    public static ModeUtils.WINDLEVEL getWindSpeed(int level, String mode) {
        ModeUtils.WINDLEVEL[] levels = WindSpeedMode.Seven_Stage.name().equals(mode) ? SEVEN_LEVEL : THREE_LEVEL;
        if (level < 1) {
            return levels[0];
        }
        return levels[Math.min(level, levels.length) - 1];
    }

    public static int getSevenWindLevel(WindSpeed.SevenStag speed) {
        for (int i = 0; i < SEVEN.length; i++) {
            if (SEVEN[i] == speed) {
                return i + 1;
            }
        }
        return 0;
    }

    public static WindSpeed.SevenStag getSevenWindSpeed(int level) {
        if (level < 1) {
            return SEVEN[0];
        }
        return SEVEN[Math.min(level, SEVEN.length) - 1];
    }
}
