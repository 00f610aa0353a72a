/*
 * Keeps the running Application in a static field when the process starts and sets up logging, so
 * code without a Context can reach the application through the two static getters.
 */
package com.zalbelix.biz.cp.cloudservermodel;

import android.app.Application;
import android.content.Context;

import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static getters read this field; before onCreate has run it is still null, and
        // getAppContext would throw a NullPointerException.
        instance = this;
        configLog();
    }

    private void configLog() {
        // Whether logs are written follows BaseConstant.LOG_FLAG, and setSingleLine(false) selects
        // multi-line output.
        LogHelper.getInstance().setLogStatus(BaseConstant.LOG_FLAG).setSingleLine(false);
    }

    public static Context getAppContext(){
        return instance.getApplicationContext();
    }

    public static BaseApplication getApplication() {
        return instance;
    }


}
