/*
 * Observer base for RxUtils calls. The one value goes to onSuccess, and any error, the server's
 * message included, becomes a toast with the exception's message on the app context.
 */
package com.evtevia.shopassistant.api;

import com.evtevia.shopassistant.InitApp;

import es.dmoral.toasty.Toasty;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands each answer to onSuccess, and shows the message of a failure.
 */
public abstract class SimpleNetObserver<T> implements Observer<T> {

    public abstract void onSuccess(T data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        Toasty.info(InitApp.appContext, e.getMessage()).show();
    }

    @Override
    public void onComplete() {
    }
}
