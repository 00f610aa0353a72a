/*
 * Names three fan-speed step schemes as bare constants without codes, identified only by name and
 * ordinal.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum WindSpeedMode {
    Three_Stage, Seven_Stage, Five_Stag
}
