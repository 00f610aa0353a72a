package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeedMode;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

/**
 * Converts between fan speeds and the levels (1 = lowest) of the fan slider. The slider's 15 levels
 * cover its whole track: three speeds take five levels each, seven speeds two each (13 to 15 the
 * seventh), as TouchImageViewV2.convertLevel groups them. A speed is drawn at its group's top level.
 */
public class WindConvertHelper {

    /** The slider's levels, TouchImageView.LEVEL_INT. */
    private static final int LEVELS = 15;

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
                return topLevel(i, levels.length);
            }
        }
        return 0;
    }

    /** Speed of a slider level; the lowest speed for a level out of range. */
    public static ModeUtils.WINDLEVEL getWindSpeed(int level, String mode) {
        ModeUtils.WINDLEVEL[] levels = WindSpeedMode.Seven_Stage.name().equals(mode) ? SEVEN_LEVEL : THREE_LEVEL;
        return levels[group(level, levels.length)];
    }

    public static int getSevenWindLevel(WindSpeed.SevenStag speed) {
        for (int i = 0; i < SEVEN.length; i++) {
            if (SEVEN[i] == speed) {
                return topLevel(i, SEVEN.length);
            }
        }
        return 0;
    }

    public static WindSpeed.SevenStag getSevenWindSpeed(int level) {
        return SEVEN[group(level, SEVEN.length)];
    }

    /** Index of the speed (of count) that a slider level gives; the first below level 1, the last above 15. */
    private static int group(int level, int count) {
        return Math.min((Math.max(level, 1) - 1) / (LEVELS / count), count - 1);
    }

    /** Top slider level of the speed at index i (of count); the last fills the track. */
    private static int topLevel(int i, int count) {
        return i == count - 1 ? LEVELS : (i + 1) * (LEVELS / count);
    }
}
