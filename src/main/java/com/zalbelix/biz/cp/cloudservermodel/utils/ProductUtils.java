/*
 * Holds fixed product type identifier strings as public constants, one per product category named
 * in the comments, for comparison elsewhere.
 */
package com.zalbelix.biz.cp.cloudservermodel.utils;

public class ProductUtils {
    /** 多联机  */
    public static final String TYPE_ID_MULTI = "C2CF9E590BEACA2D";
    /** 多联机模块机 */
    public static final String TYPE_ID_MULTI_BILL = "1E15197484B6D340";
    /** 嵌入式新风 */
    public static final String TYPE_ID_EMBED = "769304957824BE22";
    /** 风机 */
    public static final String TYPE_ID_WIND_MILL = "85834DD97588FC88";
}
