/*
 * Runs a book search through BookApi off the main thread and reports the outcome to the attached
 * search view. getSearchResultList subscribes on the io scheduler, delivers on the Android main
 * thread, and hands the subscription to addDisposable from the RxPresenter base. A result with
 * books goes to showSearchResultList; an error is logged and then showError is called; a normal
 * finish calls complete.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.base.RxPresenter;
import com.weltalio.xiaoshuowu.bean.SearchDetail;
import com.weltalio.xiaoshuowu.ui.contract.SearchContract;
import com.weltalio.xiaoshuowu.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * 按书名或作者搜索书籍
 */
public class SearchPresenter extends RxPresenter<SearchContract.View>
        implements SearchContract.Presenter<SearchContract.View> {

    private BookApi bookApi;

    @Inject
    public SearchPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getSearchResultList(String query) {
        Disposable disposable = bookApi.searchBooks(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchDetail>() {
                    @Override
                    public void accept(SearchDetail data) {
                        // A null response, a response without a book list, or a detached view
                        // (mView null) makes the result be dropped without any callback.
                        if (data != null && data.books != null && mView != null) {
                            mView.showSearchResultList(data.books);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("onError: " + throwable);
                        mView.showError();
                    }
                }, new Action() {
                    // RxJava calls this only after a normal finish, never after an error, so a
                    // failed search ends at showError and complete is not called.
                    @Override
                    public void run() throws Exception {
                        mView.complete();
                    }
                });

        addDisposable(disposable);
    }
}
