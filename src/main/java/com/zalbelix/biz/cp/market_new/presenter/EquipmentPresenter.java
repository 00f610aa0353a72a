/*
 * Forwards equipment requests to the EquipmentModel, passing along the view interface that
 * receives each result. The constructor tests all five interfaces independently, so a view that
 * implements several of them fills each matching field. Fields that do not match stay null and are
 * passed through as they are. setModel must be called before any request, because the model field
 * is null until then.
 */
package com.zalbelix.biz.cp.market_new.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.utils.Md5Utils;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.PostParamEntity;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.view_interface.EquipBindView;
import com.zalbelix.biz.cp.market_new.view_interface.EquipManagerView;
import com.zalbelix.biz.cp.market_new.view_interface.EquipRefreshView;
import com.zalbelix.biz.cp.market_new.view_interface.EquipStateView;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.view_interface.UnBindDeviceView;

public class EquipmentPresenter extends IPresenter {

    private EquipmentModel model;
    private EquipManagerView managerView;
    private EquipStateView stateView;
    private EquipRefreshView refreshView;
    private EquipBindView bindView;
    private UnBindDeviceView unBindView;

    public EquipmentPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof EquipManagerView) {
            managerView = (EquipManagerView) baseView;
        }
        if (baseView instanceof EquipStateView) {
            stateView = (EquipStateView) baseView;
        }
        if (baseView instanceof EquipRefreshView) {
            refreshView = (EquipRefreshView) baseView;
        }
        if (baseView instanceof EquipBindView) {
            bindView = (EquipBindView) baseView;
        }
        if (baseView instanceof UnBindDeviceView) {
            unBindView = (UnBindDeviceView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        this.model = (EquipmentModel) model;
    }

    /**
     * 首页设备管理数量
     */
    public void getEquipManagerData() {
        model.getEquipManagerCount(managerView);
    }

    /**
     * 设备状态列表
     */
    public void getEquipStateList(int dataType, int pageNum, int pageCount, int loadType) {
        // The paged state list reports to refreshView rather than stateView. loadType is passed
        // through unchanged alongside the paging values.
        model.getEquipStateList(dataType, pageNum, pageCount, refreshView, loadType);
    }

    /**
     * 设备列表
     */
    public void getAllEquipList(int dataType) {
        // The full list for a dataType goes to stateView.
        model.getAllEquipList(dataType, stateView);
    }

    /**
     * 绑定设备
     */
    public void bindDevice(PostParamEntity entity) {
        model.bindDevice(entity, bindView);
    }

    /**
     * 解绑设备
     */
    public void unBindDevice(String deviceId) {
        model.unBindDevice(deviceId, unBindView);
    }

    /**
     * 解绑页面，账号验证
     */
    public void unBindCheckPwd(String passWord) {
        // The password is hashed with Md5Utils.encode first, so the model only ever receives the
        // encoded string.
        String password = Md5Utils.encode(passWord);
        model.unBindCheckPwd(password, unBindView);
    }

    public void getAllDeviceList() {
        // The request always uses the fixed MarketConstant.DEVICE_ALL type, and its result is
        // delivered to the unbind view.
        model.getAllDeviceList(MarketConstant.DEVICE_ALL, unBindView);
    }


}
