/*
 * Pairs a flag that tells whether any inner records exist with the list of InnerInfo records.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.List;

public class SmartModeNumInfo {

    /**
     * existInner 是否存在内机,false：无
     */
    private boolean existInner;

    /**
     * Set separately from existInner, and null until setInnerList runs.
     */
    private List<InnerInfo> innerList;

    public boolean isExistInner() {
        return existInner;
    }

    public void setExistInner(boolean existInner) {
        this.existInner = existInner;
    }

    public List<InnerInfo> getInnerList() {
        return innerList;
    }

    public void setInnerList(List<InnerInfo> innerList) {
        this.innerList = innerList;
    }
}
