/*
 * Holds one flag telling whether the cancel form's inputs pass validation; it is set only at
 * construction.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

public class CancelFormState {
    private boolean isDataValid;

    public CancelFormState(boolean isDataValid) {
        this.isDataValid = isDataValid;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
