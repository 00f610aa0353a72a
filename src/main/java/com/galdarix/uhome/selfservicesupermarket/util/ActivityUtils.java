/*
 * Static helpers for Android screens: committing a fragment add, showing short toasts, error-level
 * logging, and starting an activity with zero to four string extras, optionally finishing the
 * caller. The toast helpers share static state: toast reuses one Toast instance for the whole
 * process, and toastOnce remembers the class name of the last context it toasted for.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class ActivityUtils {

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {

        // Both arguments are checked with Guava before any work, so a null throws
        // NullPointerException and no transaction is begun.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit schedules the transaction rather than running it at once, so the fragment lands
        // in the container frameId afterwards on the main thread.
        transaction.commit();
    }

    private static Toast mToast;
    public static void toast(final Context context, final String msg) {
        if (mToast == null) {
            // The Toast is created with the application context of the first caller.
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Reusing the one instance replaces its text instead of building a new Toast per call,
            // and the duration is reset to short each time.
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private static String mSimpleName; //最近一次显示Toast的页面类名
    public static void toastOnce(final Context context, final String msg) {
        String simpleName = context.getClass().getSimpleName();
        // Toasts only when the caller's class simple name differs from the last recorded one. For
        // example, two calls from the same activity class show one toast, and a later call from
        // another class shows again. The first call always shows because mSimpleName starts null.
        if (!simpleName.equals(mSimpleName)) {
            toast(context, msg);
            mSimpleName = simpleName;
        }
    }

    public static void log(String tag, String str) {
        // Logs at error level whatever the message, so these lines appear even when lower levels
        // are filtered out.
        Log.e(tag,  str);
    }

    //销毁当前activity跳转至下一个activity
    public static void startActivityClean(Activity activity, Class cls) {
        activity.startActivity(new Intent(activity,cls));
        // finish follows startActivity, so the caller is closed and back navigation will not
        // return to it.
        activity.finish();
    }

    public static void startActivityNoClean(Activity activity, Class cls) {
        activity.startActivity(new Intent(activity,cls));
    }

    //携带数据跳转
    public static void startActivityData(Activity activity, Class cls, String key, String data, boolean isClean) {
        // isClean chooses between the behaviours of startActivityClean and startActivityNoClean,
        // finishing the caller only when true.
        Intent intent = new Intent(activity,cls);
        intent.putExtra(key, data);
        activity.startActivity(intent);
        if (isClean) {
            activity.finish();
        }
    }

    public static void startActivityData2(Activity activity, Class cls, String key, String data,
                                          String key1, String data1, boolean isClean) {
        Intent intent = new Intent(activity,cls);
        // Extras are put in order, so equal keys overwrite. For example, if key equals key1, only
        // data1 reaches the target.
        intent.putExtra(key, data);
        intent.putExtra(key1, data1);
        activity.startActivity(intent);
        if (isClean) {
            activity.finish();
        }
    }

    public static void startActivityData3(Activity activity, Class cls, String key, String data,
                                          String key1, String data1, String key2, String data2, boolean isClean) {
        Intent intent = new Intent(activity,cls);
        intent.putExtra(key, data);
        intent.putExtra(key1, data1);
        intent.putExtra(key2, data2);
        activity.startActivity(intent);
        if (isClean) {
            activity.finish();
        }
    }

    public static void startActivityData4(Activity activity, Class cls, String key, String data,
                                          String key1, String data1, String key2, String data2, String key3, String data3, boolean isClean) {
        // All four pairs are added before the activity starts; the same overwrite rule for equal
        // keys applies.
        Intent intent = new Intent(activity,cls);
        intent.putExtra(key, data);
        intent.putExtra(key1, data1);
        intent.putExtra(key2, data2);
        intent.putExtra(key3, data3);
        activity.startActivity(intent);
        if (isClean) {
            activity.finish();
        }
    }
}
