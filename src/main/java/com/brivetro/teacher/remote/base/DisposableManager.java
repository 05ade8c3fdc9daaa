/*
 * Process-wide registry that pairs a caller object with the Disposable of its RxJava subscription,
 * held in a singleton that a holder class creates lazily.
 */
package com.brivetro.teacher.remote.base;

import android.util.ArrayMap;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class DisposableManager {

    //用于存放对象及对应的Disposable
    private Map<Object, Disposable> disposables;

    public static DisposableManager getInstance() {
        return DisposableManager.SingletonHolder.instance;
    }

    private DisposableManager() {
    }

    /**
     * The map is created on the first add, and adding again with an equal key replaces the earlier
     * Disposable.
     */
    public void addDisposable(Object obj, Disposable disposable) {
        if (disposables == null) {
            disposables = new ArrayMap<>();
        }
        disposables.put(obj, disposable);
    }

    private static class SingletonHolder {
        private static DisposableManager instance = new DisposableManager();
    }
}
