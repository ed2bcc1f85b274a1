/*
 * Shows the reading history held by the HistoryManager singleton and can clear it. Each call
 * updates the attached view at once and then calls complete on it. No request goes through the
 * network client.
 */
package com.weltalio.xiaoshuowu.ui.presenter;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.base.RxPresenter;
import com.weltalio.xiaoshuowu.manager.HistoryManager;
import com.weltalio.xiaoshuowu.ui.contract.HistoryContract;

import javax.inject.Inject;

public class HistoryPresenter extends RxPresenter<HistoryContract.View>
        implements HistoryContract.Presenter<HistoryContract.View> {

    private BookApi bookApi;

    @Inject
    public HistoryPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    @Override
    public void getHistoryList() {
        // Synchronous: the list is read and shown on the calling thread, and complete follows
        // immediately.
        mView.showHistoryList(HistoryManager.getInstance().getHistoryList());
        mView.complete();
    }

    @Override
    public void clearHistory() {
        HistoryManager.getInstance().clear();
        // After clearing, the view receives null rather than an empty list, so showHistoryList
        // must accept null.
        mView.showHistoryList(null);
        mView.complete();
    }
}
