/*
 * Null-tolerant helpers that deliver SDK callback results. success and failure run the callback
 * inline on the main thread and otherwise post it through UIPoster. simpleCallback always posts,
 * while onSuccess, onCallback and onFailure call on the current thread. A null callback is logged
 * with the caller's stack and skipped; a null result or error is logged but still delivered.
 * makeProxyCallback wraps any target in a dynamic proxy that routes interface calls to the main
 * thread.
 */
package com.galdarix.uhome.usdk.base.utils;

import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class CallbackCaller {

    /**
     * Always posts, even from the main thread, so the callback never runs inside this call.
     */
    public static void simpleCallback(SimpleCallback callback, uSDKError error) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.simpleCallback %s with null callback", getLastStack());
            return;
        }

        // A null error is only warned about; the callback still receives null.
        if (null == error) {
            uSDKLogger.w("CallbackUtils.simpleCallback %s with null error", getLastStack());
        }

        UIPoster.getInstance().post(() -> callback.onCallback(error));
    }

    public static void simpleCallback(ISimpleCallback callback, ErrorConst errorConst) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.simpleCallback %s with null callback", getLastStack());
            return;
        }

        if (null == errorConst) {
            uSDKLogger.w("CallbackUtils.simpleCallback %s with null error", getLastStack());
        }

        UIPoster.getInstance().post(() -> callback.onCallback(errorConst));
    }

    /**
     * On the main thread the callback finishes before success returns; from any other thread it
     * runs later.
     */
    public static <T> void success(ICallback<T> callback, T result) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.successCallback %s with null callback", getLastStack());
            return;
        }

        if (null == result) {
            uSDKLogger.w("CallbackUtils.successCallback %s with null result", getLastStack());
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            UIPoster.getInstance().post(() -> callback.onSuccess(result));
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * doAfter runs right after onSuccess, on the same thread and in the same posted task, so it
     * sees the callback's effects; if onSuccess throws, doAfter is skipped.
     */
    public static <T> void success(ICallback<T> callback, T result, AfterCallbackCall preCall) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.successCallback %s with null callback", getLastStack());
            return;
        }

        if (null == result) {
            uSDKLogger.w("CallbackUtils.successCallback %s with null result", getLastStack());
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            UIPoster.getInstance().post(() -> {
                callback.onSuccess(result);

                if (preCall != null) {
                    preCall.doAfter();
                }
            });
        } else {
            callback.onSuccess(result);

            if (preCall != null) {
                preCall.doAfter();
            }
        }
    }

    /**
     * Mirrors success: inline on the main thread, posted from any other thread, with a null error
     * still delivered.
     */
    public static <T> void failure(ICallback<T> callback, uSDKError error) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.failureCallback %s with null callback", getLastStack());
            return;
        }

        if (null == error) {
            uSDKLogger.w("CallbackUtils.failureCallback %s with null error", getLastStack());
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            UIPoster.getInstance().post(() -> callback.onFailure(error));
        } else {
            callback.onFailure(error);
        }
    }

    /**
     * doAfter follows onFailure in the same task and is skipped if onFailure throws.
     */
    public static <T> void failure(ICallback<T> callback, uSDKError error, AfterCallbackCall preCall) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.failureCallback %s with null callback", getLastStack());
            return;
        }

        if (null == error) {
            uSDKLogger.w("CallbackUtils.failureCallback %s with null error", getLastStack());
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            UIPoster.getInstance().post(() -> {
                callback.onFailure(error);

                if (preCall != null) {
                    preCall.doAfter();
                }
            });
        } else {
            callback.onFailure(error);

            if (preCall != null) {
                preCall.doAfter();
            }
        }
    }

    /**
     * Stack text that the warnings use to show who passed the null value.
     */
    protected static String getLastStack() {
        return uSDKLogger.getLastStack(5);
    }


    /**
     * Adapts a SimpleCallback to ICallback: success drops the result and reports RET_USDK_OK as an
     * error object, and failure passes the error through. Both calls run on whatever thread
     * invokes them.
     */
    public static <T> ICallback<T> convert(final SimpleCallback callback) {
        return new ICallback<T>() {

            @Override
            public final void onFailure(uSDKError error) {
                callback.onCallback(error);
            }

            @Override
            public final void onSuccess(T result) {
                callback.onCallback(ErrorConst.RET_USDK_OK.toError());
            }

        };
    }

    /**
     * Unchecked cast: T must be an interface that viewCls stands for. Object methods and calls
     * made on the main thread run synchronously and return the target's result. Calls from other
     * threads are posted and return null at once, so a method with a primitive return type throws
     * NullPointerException when unboxing. A null target turns every call into a logged no-op.
     */
    public static <T> T makeProxyCallback(Object target, Class<?> viewCls) {
        T proxy  = (T)Proxy.newProxyInstance(viewCls.getClassLoader(), new Class[] {viewCls}, (proxy1, method, args) -> {
            if (target == null) {
                uSDKLogger.w("Target callback is null, proxy method: %s, args: %s", method.getName(), args);
                return null;
            }

            // 方法声明者不是目标对象的类型，直接反射调用，避免死循环（Object类有equals等方法，Proxy执行时会调用此类方法需要屏蔽掉）
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }

            // 如果当前线程是主线程，直接反射调用
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return method.invoke(target, args);
            }

            // 非主线程切换到MainLooper线程
            UIPoster.getInstance().post(() -> {
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            });

            return null;
        });

        return proxy;
    }

    /**
     * No thread switch: the callback runs on the caller's thread before this returns.
     */
    public static <R> void onSuccess(ICallback<R> callback, R object) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.onSuccess with null callback");
            return;
        }

        callback.onSuccess(object);
    }

    public static void onCallback(ISimpleCallback callback, ErrorConst errorConst) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.simpleCallback with null callback");
            return;
        }

        callback.onCallback(errorConst);
    }

    public static void onFailure(ICallback callback, uSDKError errorConst) {
        if (null == callback) {
            uSDKLogger.w("CallbackUtils.onFailure with null callback stack");
            return;
        }

        callback.onFailure(errorConst);
    }

    /**
     * Hook run right after a success or failure callback, in the same task and on the same thread.
     */
    public interface AfterCallbackCall {
        void doAfter();
    }
}
