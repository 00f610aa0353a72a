/*
 * Carries the outcome of one runtime permission request: whether everything was granted, and the
 * denied permissions split into two arrays. Both arrays stay null when the request finishes
 * without asking the user.
 */
package com.galdarix.library.common.util.permissions;

import java.util.Arrays;

public class PermissionGrantResult {
    private boolean allGranted;
    /**
     * ShadowActivity fills this with denials for which no rationale would be shown; every other
     * denial goes to notGranted.
     */
    private String[] failedGranted;
    private String[] notGranted;

    public String[] getFailedGranted() {
        return failedGranted;
    }

    public String[] getNotGranted() {
        return notGranted;
    }

    public boolean isAllGranted() {
        return allGranted;
    }

    public void setAllGranted(boolean allGranted) {
        this.allGranted = allGranted;
    }

    public void setFailedGranted(String[] failedGranted) {
        this.failedGranted = failedGranted;
    }

    public void setNotGranted(String[] notGranted) {
        this.notGranted = notGranted;
    }

    public String toString() {
        return "PermissionGrantResult{allGranted=" + this.allGranted + ", notGranted=" + Arrays.toString(this.notGranted) + ", failedGranted=" + Arrays.toString(this.failedGranted) + '}';
    }
}
