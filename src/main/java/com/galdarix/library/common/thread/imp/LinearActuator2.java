package com.galdarix.library.common.thread.imp;

import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.Actuator;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Actuator a standard linearized implement of {@link Actuator}
 * 
 */

public class LinearActuator2<E> implements Actuator<E> {
	private AtomicReference<E> resultRef = new AtomicReference<E>();
	/**
	 * Never reset, so a second run() on this instance returns immediately with the earlier result.
	 */
	private CountDownLatch latch = new CountDownLatch(1);

	/**
	 * @return the result the runnable call setResult method to set . 
	 *   null if not set result.
	 * 
	 */
	@Override
	public E getResult() {
		return resultRef.get();
	}

	/**
	 * Runs on caller thread to get the result of runnable task
	 * @param runnable to running
	 * @param defaultResult will return this value if timeout
	 * @param timeout timeout in seconds
	 * 
	 * @return the value the runnable call setResult method to set .
	 *   If the runnable not call this method, will waiting timeout seconds
	 *   then will return the defaultValue. 
	 */
	@Override
	public E run(Runnable runnable, E defaultResult, long timeout) {
		return run(runnable, defaultResult, timeout, TimeUnit.SECONDS);
	}

	/**
	 * @return the value the runnable call setResult method to set .
	 *   If the runnable not call this method, will waiting the given timeout
	 *   then will return the defaultValue. 
	 */
	@Override
	public E run(Runnable runnable, E defaultResult, long timeout, TimeUnit timeUnit) {
		// Blocking on the latch here would freeze the UI thread.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			throw new IllegalThreadStateException("Actuator call run LinearActuator on main thread!");
		} else if (runnable == null) {
			throw new IllegalArgumentException("Actuator runnable can not be null!");
		} else if (timeout < 0) {
			throw new IllegalArgumentException("Actuator timeout illegal");
		}
		
		try {
			// Runs synchronously on the caller thread; setResult may be called inside it or later
			// from another thread.
			runnable.run();
			
			// Returns at once if setResult already ran; a timeout of zero does not wait.
			if (!latch.await(timeout, timeUnit)) {
				// A result that arrives after the timeout but before this line is kept instead of
				// the default.
				resultRef.compareAndSet(null, defaultResult);
			}
		} catch (InterruptedException e) {
			uSDKLogger.e("LinearActuator2 thread interrupted", e);
			Thread.currentThread().interrupt();
		}
		
		// After an interrupt this is whatever was set so far, possibly null, not the default.
		return getResult();
	}

	@SuppressWarnings("unchecked")
	public static <R> Actuator<R> create (){
		return new LinearActuator2();
	}

	private LinearActuator2(){}

	@Override
	public void setResult(E result) {
		// The first stored value sticks and later calls are ignored. A null value releases the
		// waiter but leaves the slot open.
		if (resultRef.compareAndSet(null, result)) {
			latch.countDown();
		}
	}
}
