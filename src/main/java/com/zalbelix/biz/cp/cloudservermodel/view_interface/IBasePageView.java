/*
 * Exposes getPageNum and getPageCount so a paged list screen supplies its paging values.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

public interface IBasePageView extends IBaseView{
    /**
     * 加载下一页请求
     */
    int getPageNum();

    int getPageCount();
}
