/*
 * Defines the minimal view and presenter contracts that RxPresenter and the screen views build on.
 */
package com.weltalio.xiaoshuowu.base;

/**
 * MVP 基础契约
 */
public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError();

        void complete();
    }
}
