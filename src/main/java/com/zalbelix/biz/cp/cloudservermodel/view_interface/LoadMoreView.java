/*
 * Callbacks for a page of string items, a load failure, and one deletion keyed by time.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import java.util.List;

public interface LoadMoreView extends IBaseView{
    void loadMoreItem(List<String> list);

    void loadFail(String code, String msg);

    void deleteItem(String time);
}
