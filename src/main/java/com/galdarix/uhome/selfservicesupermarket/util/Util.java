package com.galdarix.uhome.selfservicesupermarket.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean.JsInterfaceData;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 工具类: checks of user input, list/string joins, the login-timeout dialog and the chart pages.
 */
public class Util {

    /** The session has expired: after the dialog the user logs in again. */
    public static void LoginTimeOutDialog(final Context context) {
        new AlertDialog(context).builder().setTitle("提示").setMsg("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Common common = new Common(context);
                        common.cleanOneData("userId");
                        common.cleanOneData("accessToken");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 11 digits, 1 then 3-9. */
    public static boolean isChinaPhoneLegal(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    /** 8-20 characters with at least one upper-case letter, one lower-case letter and one digit. */
    public static boolean isRegexPassword(String str) {
        return str != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9A-Za-z]{8,20}$", str);
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", str);
    }

    /** Only Chinese characters, letters and digits. */
    public static boolean stringFilter(String str) {
        return str != null && Pattern.matches("^[\\u4E00-\\u9FA5A-Za-z0-9]+$", str);
    }

    /** A set temperature: 16 to 30 in steps of 0.5. */
    public static boolean isValidTem(String str) {
        if (!inputStr(str)) return false;
        double t = Double.parseDouble(str);
        return t >= 16 && t <= 30 && t * 2 == Math.floor(t * 2);
    }

    /** Whether the text is a plain number (digits, an optional decimal part). */
    public static boolean inputStr(String str) {
        return str != null && Pattern.matches("^[0-9]+(\\.[0-9]+)?$", str);
    }

    /** The date alone, with each separator "from" replaced by "to" (" 2020/01/02" to "2020-01-02"). */
    public static String datefor(String date, String from, String to) {
        return date == null ? "" : date.trim().replace(from, to);
    }

    /** Splits a comma-joined string (a new, changeable list; empty for ""). */
    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (str == null || str.isEmpty()) return list;
        for (String s : str.split(",")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    public static List<Integer> stringToListInteger(String str) {
        List<Integer> list = new ArrayList<>();
        for (String s : stringToList(str)) {
            list.add(Integer.parseInt(s.trim()));
        }
        return list;
    }

    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) return "";
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Loads a statistics page; the page reads its data (json) through the "android" interface.
     * type: 0 device overview, 1 shop energy, 2 device energy (kept for the page's own use).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void initWebView(Context context, WebView webView, String url, String json, int type) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setTag(type);
        webView.addJavascriptInterface(new JsInterfaceData(json), "android");
        // With the setting standin.address the pages come from the stand-in.
        String standIn = System.getProperty("standin.address");
        webView.loadUrl(standIn == null ? url : "http://" + standIn + android.net.Uri.parse(url).getPath());
    }

    /** The word over each image control (the other view of its frame) shows while the control does. */
    public static void showWords(View... images) {
        for (View image : images) {
            ((ViewGroup) image.getParent()).getChildAt(1).setVisibility(image.getVisibility());
        }
    }
}
