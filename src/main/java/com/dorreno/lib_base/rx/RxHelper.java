/*
 * Wraps Rx requests so each runs on the IO scheduler, delivers on the Android main thread and is
 * bound to a lifecycle provider, forwarding results to an OnSubscriberListener.
 * requestWithProgress goes through ProgressSubscriber to show a loading dialog. The request
 * variants use plain observers that pass items to the listener, and one of them first parses a
 * JSON string with Gson. Lifecycle binding disposes the subscription when the bound event fires,
 * so the listener is not called after that.
 */
package com.dorreno.lib_base.rx;

import android.content.Context;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    private final LifecycleProvider activityProvider;
    /**
     * Used only to build the progress dialog in requestWithProgress.
     */
    private final Context mCtx;

    public RxHelper(LifecycleProvider activityProvider, Context ctx){
        this.activityProvider = activityProvider;
        this.mCtx = ctx;
    }

    /**
     * The dialog built here is not cancelable, because the three-argument ProgressSubscriber
     * constructor passes false.
     */
    public <T> void requestWithProgress(Observable<T> observable, final OnSubscriberListener<T> listener, String title) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activityProvider.bindToLifecycle())
                .subscribe(new ProgressSubscriber<T>(listener, mCtx, title));
    }

    /**
     * Expects the observable to emit raw JSON; each string is parsed into clazz with a new Gson
     * instance before it reaches the listener.
     */
    public <T> void request(Observable<String> observable, final Class<T> clazz, final OnSubscriberListener<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activityProvider.bindToLifecycle())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        if (listener != null) {
                            listener.onNext(new Gson().fromJson(data, clazz));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onError();
                    }

                    // Completion needs no action, since these observers hold no UI state.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 普通请求
     */
    public <T> void request(Observable<T> observable, final OnSubscriberListener<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activityProvider.bindToLifecycle())
                .subscribe(new DefaultObserver<T>() {
                    @Override
                    public void onNext(T data) {
                        if (listener != null) {
                            listener.onNext(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 普通请求, 直到Activity OnDestory
     */
    public <T> void requestUntilDestory(Observable<T> observable, final OnSubscriberListener<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activityProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<T>() {
                    @Override
                    public void onNext(T data) {
                        if (listener != null) {
                            listener.onNext(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
