/*
 * Holds permission name strings for the RongCloud messaging SDK and JPush as constants, so code
 * can refer to them without repeating literals.
 */
package com.zalbelix.biz.cp.cloudplatformandroid;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cn.rongcloud.im.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.zalbelix.biz.cp.cloudplatformandroid.permission.JPUSH_MESSAGE";

    /**
     * 小米推送
     */
    public static final String MIPUSH_RECEIVE = "cn.rongcloud.im.permission.MIPUSH_RECEIVE";
  }
}
