/*
 * Static helpers that use reflection and exceptions: turning a stack trace into text, choosing the
 * first non-null of two values, reading a public static field as a string, and writing a declared
 * field by name.
 */
package com.galdarix.library.common.util;

import android.util.Log;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

public class BeanUtil {
    private final static String TAG = "BeanUtil";

    private BeanUtil() {
    }

    public static String exception2String(Throwable throwable ){
        // The flush is needed because PrintWriter buffers, and without it bos could still be
        // missing part of the trace.
        try(ByteArrayOutputStream bos = new ByteArrayOutputStream(); PrintWriter pw = new PrintWriter(bos)) {
            throwable.printStackTrace(pw);
            pw.flush();
            return bos.toString();
        } catch (IOException e) {
            Log.e(TAG, "exception2String excp -> %s", e);
        }
        return "";
    }

    public static <T> T firstNonNull(T first, T second) {
        if (first != null) {
            return first;
        } else if (second != null) {
            return second;
        } else {
            // Passing two nulls is an error rather than a null result.
            throw new NullPointerException("Both parameters are null");
        }
    }

    public static String getStaticFieldValue(String className,String filedName)
    {
        String str="";
        try {
            // getField finds only public fields, and for a static field the argument to get is
            // ignored. Any failure, including a null field value, yields an empty string.
            Class clazz = Class.forName(className);
            Field field = clazz.getField(filedName);
            str = field.get(clazz).toString();

        } catch (Exception e) {
            Log.e(TAG, "Inflect static field error!", e);
            str = "";
        }
        return str;
    }

    //通过反射设置实例的特定名称的变量名接收一个类实例和变量名的字符串，还需要获得变量值
    public static void setValue(Object cs, String valueName, Object value){
        Field field = null;

        try{
            //获得类实例
            Class<?> cls = cs.getClass();
            //获得变量
            field = cls.getDeclaredField(valueName);
        }catch(NoSuchFieldException e){
            uSDKLogger.e(e);
        }

        if (field == null)
            return;
        //设置打破访问
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        try {
            field.set(cs, value);
        } catch (IllegalAccessException e) {
            uSDKLogger.e(e);
        }
    }
}
