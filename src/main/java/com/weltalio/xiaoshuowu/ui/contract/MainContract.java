/*
 * MVP contract for the main screen. The presenter logs in and syncs the shelf, and the view gets
 * one callback for each.
 */
package com.weltalio.xiaoshuowu.ui.contract;

import com.weltalio.xiaoshuowu.base.BaseContract;

public interface MainContract {

    interface View extends BaseContract.BaseView {
        void loginSuccess();

        void syncBookShelfCompleted();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void login(String uid, String token, String platform);

        void syncBookShelf();
    }
}
