package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据: one page and the total count; onlineNum is read by the system detail as its permission flag.
 */
public class PageDataInfo<T> implements Serializable {

    private List<T> pageData;
    private int total;
    private int onlineNum;

    public List<T> getPageData() {
        return pageData;
    }

    public void setPageData(List<T> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }
}
