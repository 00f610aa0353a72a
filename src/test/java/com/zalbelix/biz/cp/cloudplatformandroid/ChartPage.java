package com.zalbelix.biz.cp.cloudplatformandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.CloudState;

/**
 * A chart page in one of the app's web views, which run no script here: the page is fetched from
 * the URL the view loaded, its load is finished so the app calls initData(json), and the figures
 * the page shows for that json are read from the page.
 */
public final class ChartPage {

    private ChartPage() {
    }

    public static JsonObject figures(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        // the app calls initData by evaluateJavascript or as a javascript: URL
        String call = shadowOf(web).getLastLoadedUrl().startsWith("javascript:")
                ? shadowOf(web).getLastLoadedUrl() : shadowOf(web).getLastEvaluatedJavascript();
        JsonObject data = JsonParser.parseString(between(call, "initData('", "')")).getAsJsonObject();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String key = between(page, "var key = \"", "\";");
        JsonObject figures = JsonParser.parseString(between(page, "var figures = ", ";\n")).getAsJsonObject();
        String id = CloudState.str(data, key);
        return figures.has(id) ? figures.getAsJsonObject(id) : figures.getAsJsonObject("*");
    }

    private static String between(String s, String from, String to) {
        int start = s.indexOf(from) + from.length();
        return s.substring(start, s.indexOf(to, start));
    }
}
