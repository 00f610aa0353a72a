package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalbelix.biz.cp.waterplane.MyApplication;

import java.util.UUID;
import java.util.regex.Pattern;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Helpers shared by the waterplane screens: the signed-in user and chat identity, time units, input
 * checks and small view helpers.
 */
public class AppUtils {
    public static final String DEFAULT_GROUPID = "groupId1";
    private static long lastClickTime;

    /** A visitor without an account of its own (no user id stored at login). */
    public static boolean isMockMode(Context context) {
        return TextUtils.isEmpty(PreferencesUtils.getString(context, "pref_userId", ""));
    }

    /** An id for this install, made once and kept. */
    public static String getUniqueImei(Context context) {
        String id = PreferencesUtils.getString(context, "pref_unique_imei", "");
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
            PreferencesUtils.putString(context, "pref_unique_imei", id);
        }
        return id;
    }

    public static String getUserId() {
        return PreferencesUtils.getString(MyApplication.getContext(), "pref_userId", "");
    }

    /** Forgets the signed-in user: token, chat token and kick flag. */
    public static void doLogOut(Context context) {
        PreferencesUtils.putString(context, "pref_accessToken", "");
        PreferencesUtils.putString(context, "chatToken", "");
        PreferencesUtils.putBoolean(context, "chatIsKicked", false);
    }

    /** Opens the user's industry group chat. */
    public static void doGroupChat(Context context) {
        String groupId = PreferencesUtils.getString(context, "groupId", DEFAULT_GROUPID);
        String groupName = PreferencesUtils.getString(context, "groupName", "");
        doGroupChat(context, groupId, groupName);
    }

    public static void doGroupChat(Context context, String groupId, String groupName) {
        RongIM.getInstance().startGroupChat(context, groupId, groupName);
    }

    /** Feedback: the industry group chat. */
    public static void doInteraction(Context context) {
        doGroupChat(context);
    }

    /** The signed-in user as the chat knows it. */
    public static UserInfo getUserInfo(Context context) {
        String userId = PreferencesUtils.getString(context, "pref_chatuserId", "");
        String name = PreferencesUtils.getString(context, "PREF_nickname", "");
        String portrait = PreferencesUtils.getString(context, "PREF_portrait", "");
        return new UserInfo(userId, name, TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    /** The user's current chat group. */
    public static Group getGroup(Context context) {
        String groupId = PreferencesUtils.getString(context, "groupId", DEFAULT_GROUPID);
        String groupName = PreferencesUtils.getString(context, "groupName", "");
        return new Group(groupId, groupName, null);
    }

    /** Milliseconds to seconds. */
    public static long getTime10(long time13) {
        return time13 / 1000;
    }

    /** Seconds to milliseconds. */
    public static long getTime13(long time10) {
        return time10 * 1000;
    }

    /** 5 -> "05". */
    public static String getFormatNum(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public static boolean checkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone);
    }

    /** 6 to 20 letters, digits or underscores. */
    public static boolean checkPass(String pass) {
        return !TextUtils.isEmpty(pass) && Pattern.matches("^\\w{6,20}$", pass);
    }

    /** Shows the clear icon while the field has text; the icon empties the field. */
    public static void bindEditTextClear(final EditText editText, final View clear) {
        clear.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /** True for a second tap within half a second. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Pages may only go on to web addresses (no file:, intent: or script links). */
    public static boolean isTrustUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** "http://a.b.c:80/x" -> "a.b.c". */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** Hands the access token to the web pages of the url's domain. */
    public static void setTokenCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(getDomain(url), "accessToken=" + PreferencesUtils.getString(context, "pref_accessToken", ""));
        cookieManager.flush();
    }

    public static void setImageViewColor(ImageView imageView, int colorRes) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), colorRes), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageGray(ImageView imageView, int colorRes) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), colorRes));
    }

}
