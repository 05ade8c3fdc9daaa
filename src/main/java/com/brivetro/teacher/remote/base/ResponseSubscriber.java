/*
 * Base RxJava observer for TeacherApi calls. Each response is parsed by ResponseParser, then
 * either converted to the subclass's type argument and passed to onSuccess, or reduced to a
 * message for onFailure. onFinish runs on completion or error.
 */
package com.brivetro.teacher.remote.base;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class ResponseSubscriber<T> implements Observer<BaseResponseEntity> {
    @Override
    public void onSubscribe(Disposable d) {
        this.attachDisposable(d);
    }

    @Override
    public void onNext(BaseResponseEntity response) {
        ResponseParser parser = new ResponseParser();
        String jsonStr = parser.parse(response);
        if (jsonStr == null) {
            this.onFailure(parser.getMessage());
        } else {
            // Reads T from the subclass's generic superclass, so the subclass must directly extend
            // ResponseSubscriber with a concrete type, as in new ResponseSubscriber<Foo>(){...};
            // otherwise the cast fails.
            Type type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            //空的tests数组包装成{"tests":[]}对象
            if (jsonStr.contains("\"tests\":[]") && !jsonStr.contains("\"tests\":{\"tests\":[]}")) {
                // Example: {"tests":[]} becomes {"tests":{"tests":[]}}. replace changes every
                // occurrence, and the whole step is skipped if an already wrapped form is present.
                jsonStr = jsonStr.replace("\"tests\":[]", "\"tests\":{\"tests\":[]}");
            }
            if (type == String.class) {
                this.onSuccess((T) jsonStr);
            } else {
                try {
                    Gson gson = new Gson();
                    // onSuccess runs inside this try, so an exception it throws is also reported
                    // as serverDataError.
                    this.onSuccess(gson.fromJson(jsonStr, type));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.onFailure(PublicParamsBuilder.serverDataError);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // On error, onFinish runs before onFailure, whereas on success it runs after onNext,
        // through onComplete.
        this.finishRequest();

        try {
            // Connection, timeout, network and unknown-host errors get networkUnavailableError;
            // every other throwable gets networkError.
            if (!(e instanceof ConnectException) && !(e instanceof TimeoutException) && !(e instanceof NetworkErrorException) && !(e instanceof UnknownHostException)) {
                this.onFailure(PublicParamsBuilder.networkError);
            } else {
                this.onFailure(PublicParamsBuilder.networkUnavailableError);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        this.finishRequest();
    }

    protected void finishRequest() {
        this.onFinish();
    }

    protected abstract void attachDisposable(Disposable disposable);

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(String message);

    public void onFinish() {
    }
}
