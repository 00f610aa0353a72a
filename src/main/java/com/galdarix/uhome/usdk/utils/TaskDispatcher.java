/*
 * Passes each non-null task to one SerialExecutor shared by every TaskDispatcher instance, and
 * drops null tasks.
 */
package com.galdarix.uhome.usdk.utils;

import com.galdarix.library.common.thread.SerialExecutor;

/**
 *  串行任务调度器
 */
public class TaskDispatcher   {
	
	private static SerialExecutor EXECUTOR = SerialExecutor.getNewInstance(true);

	public void dispatch(Runnable task) {
        if (task == null) {
            return;
        }
        
		EXECUTOR.dispatchToThread(task);
	}

}
