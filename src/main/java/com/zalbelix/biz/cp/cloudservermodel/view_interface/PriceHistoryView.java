/*
 * Paged callbacks for price history: a PriceHistoryBean on success, or a code and message through
 * getFail.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceHistoryBean;

public interface PriceHistoryView extends IBasePageView {
    void getHistorySuccess(PriceHistoryBean data);

    void getFail(String code,String msg);
}
