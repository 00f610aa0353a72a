package com.zalbelix.biz.cp.waterplane.utils.dbhelper;

import com.cloud.bean.DeviceBean;
import com.cloud.dao.DaoMaster;
import com.cloud.dao.DaoSession;
import com.zalbelix.biz.cp.waterplane.MyApplication;

/**
 * The devices kept on the phone (greenDAO table of DeviceBean).
 */
public class DeviceBeanDaoHelper {
    private static DaoSession session;

    private static synchronized DaoSession getSession() {
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getContext(), "waterplane.db", null);
            session = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return session;
    }

    /** Saves the device, replacing the stored one with the same id. */
    public static void addData(DeviceBean bean) {
        if (bean != null) {
            getSession().getDeviceBeanDao().insertOrReplace(bean);
        }
    }
}
