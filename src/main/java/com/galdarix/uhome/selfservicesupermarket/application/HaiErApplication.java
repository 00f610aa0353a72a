/*
 * Application subclass that publishes itself in a static field and builds the shared Retrofit
 * client in onCreate, so RetrofitUtil.getInstance has a client before any screen sends a request.
 */
package com.galdarix.uhome.selfservicesupermarket.application;

import android.app.Application;

import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;

public class HaiErApplication extends Application {
    public static HaiErApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RetrofitUtil.getRetrofit();
    }

    public HaiErApplication getInstance() {
        return instance;
    }
}
