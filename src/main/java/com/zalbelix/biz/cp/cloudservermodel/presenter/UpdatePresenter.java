/*
 * Requests the latest app version from an UpdateModel and compares dotted version strings locally
 * to decide whether a version is newer.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.UpdateModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UpdateView;

public class UpdatePresenter extends IPresenter {

    private UpdateModel updateModel;
    private UpdateView updateView;

    public UpdatePresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof UpdateView) {
            updateView = (UpdateView) baseView;
        }
    }

    @Override
    public void setModel(IModel iModel) {
        updateModel = (UpdateModel) iModel;
    }

    public void getVersion(int platform, int type) {
        updateModel.getAppVersion(platform,type, updateView);
    }


    /**
     * Returns true when rightVersion is higher, comparing dot-separated parts as integers from the
     * left. Example: "1.2" against "1.2.1" matches on 1 and 2, then the extra part 1 is above
     * zero, so the result is true. "1.10" against "1.9" stops at 10 versus 9 and returns false.
     */
    public boolean checkIsNewVersion(String currentVersion, String rightVersion) {
        String[] left = currentVersion.trim().split("\\.");
        String[] right = rightVersion.trim().split("\\.");
        boolean isNew = false;
        if (right.length > left.length) {
            for (int i = 0; i < left.length; i++) {
                if (strToNum(right[i]) > strToNum(left[i])) {
                    return true;
                } else if (strToNum(right[i]) < strToNum(left[i])) {
                    return false;
                }
            }
            for (int i = left.length; i < right.length; i++) {
                if (strToNum(right[i]) > 0) {
                    return true;
                }
            }
            return false;
        } else if (right.length <= left.length) {
            // When rightVersion has no more parts than the current one, extra current parts are
            // ignored. So "1.2.5" against "1.2" returns false, as do equal versions.
            for (int i = 0; i < right.length; i++) {
                if (strToNum(right[i]) > strToNum(left[i])) {
                    return true;
                } else if (strToNum(right[i]) < strToNum(left[i])) {
                    return false;
                }
            }
            return false;
        }
        return isNew;
    }

    private int strToNum(String version) {
        int versionNum = 0;
        try {
            // Trimming allows spaces around parts. A part that is not an integer counts as 0, so
            // "1.a" compares like "1.0".
            versionNum = Integer.parseInt(version.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            versionNum = 0;
        }
        return versionNum;
    }
}
