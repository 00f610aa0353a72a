/*
 * Shows a titled web page. The title and URL come from the "title" and "pageUrl" extras unless an
 * "extra" bundle holds a JSON string under "cn.jpush.android.EXTRA"; in that case its "title" and
 * "link" values replace them. The page loads only if URLUtil.isValidUrl accepts the URL.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivity {
    @Extra("title")
    String title;
    @Extra("pageUrl")
    String pageUrl;

    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;
    @ViewById(R.id.wb_page)
    WebView wbPage;

    /**
     * 头布局 - 左侧图片 - 点击事件
     */
    @Click(R.id.left_icon)
    void back() {
        finish();
    }

    @AfterViews
    public void init() {
        Bundle bundleExtra = getIntent().getBundleExtra("extra");
        if (bundleExtra != null && !bundleExtra.isEmpty()) {
            if (bundleExtra.containsKey("cn.jpush.android.EXTRA")) {
                String strjsonExtras = bundleExtra.getString("cn.jpush.android.EXTRA");
                // getString throws when a key is missing, so if "title" parses but "link" does
                // not, title is replaced while pageUrl keeps its extra value.
                try {
                    JSONObject jsonObject = new JSONObject(strjsonExtras);
                    title = jsonObject.getString("title");
                    pageUrl = jsonObject.getString("link");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        textviewTitle.setText(title);
        // A null or invalid URL leaves the WebView empty, but the title is still shown.
        if (URLUtil.isValidUrl(pageUrl)) {
            wbPage.loadUrl(pageUrl);
        }
    }
}
