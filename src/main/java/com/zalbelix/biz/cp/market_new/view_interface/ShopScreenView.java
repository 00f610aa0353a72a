/*
 * Two independent lookups for the screen filter, areas and companies, each with its own success
 * list and error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.AreasEntity;
import com.zalbelix.biz.cp.market_new.entity.CompanyEntity;

import java.util.List;

public interface ShopScreenView extends IBaseView {
    void showAreaData(List<AreasEntity> data);
    void errorArea(String errNo,String errMsg);
    void showCompanyData(List<CompanyEntity> data);
    void errorCompany(String errNo,String errMsg);
}
