/*
 * Detects links that start with a map prefix and turns one into a choice of installed map apps.
 * overloadUrl reads the link's address parameter and calls isAvailable for each supported map
 * package. For every app found it adds a display name and a target URI string to two lists. With
 * no app found it shows a plain alert. Otherwise an action sheet lists the names, and the chosen
 * entry's URI is launched from the given activity.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WebViewUtils {
    /**
     * 是否存在地图url
     */
    public static boolean isMapUrl(String url){
        // Null or empty input never counts as a map link; otherwise only the prefix is checked, so
        // any string starting with it passes whatever follows.
        if(TextUtils.isEmpty(url))
            return false;

        return url.startsWith("huiwumap");
    }

    /**
     * 重定向URL
     */
    public static void overloadUrl(final Activity activity, String url){

        Uri uri = Uri.parse(url);

        // names and intents are always filled together, so index n of one matches index n of the
        // other; the click handler relies on this pairing.
        final List<String> names = new ArrayList<>();
        final List<String> intents = new ArrayList<>();

        // The address is percent-encoded before it goes into either target URI, so spaces and
        // non-ASCII characters stay within one query value.
        String address = Uri.encode(uri.getQueryParameter("address"));

        // 百度地图
        if (isAvailable(activity, "com.baidu.BaiduMap")) {
            Intent i = new Intent();
            String s = "baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address=" + address;

            names.add("百度地图");
            intents.add(s);
        }
        // 高德地图
        if (isAvailable(activity, "com.autonavi.minimap")) {
            Intent i = new Intent();
            String s = String.format("androidamap://keywordNavi?sourceApplication=softname&keyword=%s&style=2", address);
            i.setData(Uri.parse(s));

            names.add("高德地图");
            intents.add(s);
        }

        if((names.isEmpty())){
            new AlertView.Builder()
                    .setContext(activity)
                    .setTitle("没有找到地图应用")
                    .setCancelText("确定")
                    .setStyle(AlertView.Style.Alert)
                    .build()
                    .show();
        }
        else {
            // The names become the sheet's buttons in the order they were added, so when both apps
            // exist the first entry is position 0 in intents as well.
            String[] strs = names.toArray(new String[names.size()]);
            new AlertView.Builder()
                    .setContext(activity)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setTitle("请选择应用")
                    .setMessage(null)
                    .setDestructive(strs)
                    .setCancelText("取消")
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Positions outside the list are ignored, so only a real entry starts
                            // an activity; the Intent carries only a data URI, leaving Android to
                            // resolve a handler by its scheme.
                            if(position>=0 && position<names.size()) {
                                Intent i = new Intent();
                                i.setData(Uri.parse(intents.get(position)));
                                activity.startActivity(i);
                            }
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * 检查是否存在某个应用程序
     */
    public static boolean isAvailable(Context context, String packageName){
        // Collects every installed package name and tests the given name by exact string equality;
        // if the package list is null, the result is false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        List<String> packageNames = new LinkedList<String>();
        if(info != null){
            for (int index = 0; index < info.size(); index++) {
                packageNames.add(info.get(index).packageName);
            }
        }

        String url = "huiwumap://xxx?address=示例市示例区示例路1号示例大厦";
        Uri uri = Uri.parse(url);
        String address = uri.getQueryParameter("address");
        String scheme = uri.getScheme();
        String host = uri.getHost();

        return packageNames.contains(packageName);
    }
}
