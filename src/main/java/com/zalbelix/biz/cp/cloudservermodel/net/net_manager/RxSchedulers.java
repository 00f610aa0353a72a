package com.zalbelix.biz.cp.cloudservermodel.net.net_manager;

import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换: the request runs on the io threads, the result comes on the main thread, and the
 * subscription ends with the view's life cycle.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers(final IBaseView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(view.<T>bindLifeCycle());
            }
        };
    }
}
