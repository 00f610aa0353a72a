package com.galdarix.library.common.util.permissions;

/**
 * 运行时权限申请结果
 */
public interface IPermissionGrantCallback {

    /**
     * @param allGranted    是否全部授予
     * @param notGranted    被拒绝的权限
     * @param failedGranted 被拒绝且不再询问的权限
     */
    void onPermissionGrant(boolean allGranted, String[] notGranted, String[] failedGranted);
}
