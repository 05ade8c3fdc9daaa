/*
 * Supplies a compose() transformer that moves an Observable's subscription work to the RxJava IO
 * pool and delivers its results on the Android main thread.
 */
package com.brivetro.teacher.remote.base;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SchedulerTransformer {
    public SchedulerTransformer() {
    }

    public static <T> ObservableTransformer<T, T> ioToMainTransformer(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn sets where the upstream request runs, and observeOn then switches
                // emissions, so subscriber callbacks can update views.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
