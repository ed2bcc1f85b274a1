/*
 * Holds the attached view and collects Rx subscriptions so that detachView can cancel them all at
 * once.
 */
package com.weltalio.xiaoshuowu.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基于 Rx 的 Presenter 封装，控制订阅的生命周期
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // clear() disposes the current subscriptions but leaves the container usable, so a
        // presenter attached again can add new ones; dispose() would cancel those on arrival.
        mCompositeDisposable.clear();
        this.mView = null;
    }
}
