package com.dornemex.re.housekeeper.improve.utils;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dornemex.lib.vp.IView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class RxUtils {

    /**
     * Ends the chain (without an error) when the screen is destroyed, so no result reaches a dead
     * screen. The target is an activity or fragment, or a presenter's view that is one; anything
     * that has no lifecycle leaves the chain as it is.
     */
    public static <T> ObservableTransformer<T, T> bindUntilDestroy(Object target) {
        if (!(target instanceof LifecycleOwner)) {
            return upstream -> upstream;
        }
        final Lifecycle lifecycle = ((LifecycleOwner) target).getLifecycle();
        return upstream -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                return Observable.empty();
            }
            final PublishSubject<Object> destroyed = PublishSubject.create();
            final LifecycleObserver observer = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    destroyed.onNext(Lifecycle.Event.ON_DESTROY);
                }
            };
            return upstream.takeUntil(destroyed)
                    .doOnSubscribe(d -> onMainThread(() -> lifecycle.addObserver(observer)))
                    .doFinally(() -> onMainThread(() -> lifecycle.removeObserver(observer)));
        };
    }

    /**
     * A lifecycle takes observers on the main thread only.
     */
    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable);
        }
    }

    /**
     * Shows the view's loading state while the chain runs and hides it when the chain ends.
     */
    public static <T> ObservableTransformer<T, T> progressTransformer(final IView view) {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> view.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(view::hideLoading);
    }

    /**
     * Disposes every subscription in the list and empties it.
     */
    public static void disposeList(List<Disposable> disposables) {
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }
}
