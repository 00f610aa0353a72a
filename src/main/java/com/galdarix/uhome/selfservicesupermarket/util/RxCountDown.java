/*
 * Builds a finite countdown stream that the caller subscribes to and disposes.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时: emits time, time-1, ... 0, one a second, on the main thread.
 */
public class RxCountDown {
    public static Observable<Integer> countDown(int time) {
        // A negative start is treated as 0, which gives a single 0.
        if (time < 0) time = 0;
        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) {
                        // For time 3, the ticks 0, 1, 2 and 3 become 3, 2, 1 and 0. The first tick
                        // comes at once, and take(4) completes the stream after 0.
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime + 1);
    }
}
