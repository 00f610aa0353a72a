/*
 * Forwards device version list requests from a DeviceVersionView screen to a DeviceVersionModel,
 * returning results to that view. The view field stays null if the screen does not implement
 * DeviceVersionView, and setModel must be called before either request.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.DeviceVersionModel;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDeviceVersion;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.DeviceVersionView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;

public class DeviceVersionPresenter extends IPresenter {

    private DeviceVersionView versionView;
    private DeviceVersionModel versionModel;

    public DeviceVersionPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof DeviceVersionView) {
            versionView = (DeviceVersionView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        versionModel = (DeviceVersionModel) model;
    }


    public void getDeviceVersionList(QueryDeviceVersion queryDeviceVersion) {
        versionModel.getDeviceVersionList(queryDeviceVersion,versionView);
    }

    public void getAllDeviceVersionList(long projectId,boolean needSearch,String text) {
        // projectId is turned into its decimal string, so 7 becomes "7"; needSearch and text pass
        // through unchanged.
        versionModel.getAllDeviceVersionList(projectId+"",needSearch,text,versionView);
    }
}
