/*
 * Base for notifier singletons, offering two ways to run callbacks: through the UI poster, or
 * through one SerialExecutor instance shared by every subclass because the field is static. Null
 * runnables are dropped silently.
 */
package com.galdarix.uhome.usdk.base.handler;

import com.galdarix.library.common.thread.SerialExecutor;
import com.galdarix.library.common.thread.UIPoster;

public class NotifierHandler {

    private static SerialExecutor serialExecutor = SerialExecutor.getNewInstance();

    protected NotifierHandler() {

    }

    protected void dispatchToMainThread(Runnable runnable) {
        if (runnable != null) {
            UIPoster.getInstance().post(runnable);
        }
    }

    protected void dispatchToThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        serialExecutor.dispatchToThread(runnable);
    }
}
