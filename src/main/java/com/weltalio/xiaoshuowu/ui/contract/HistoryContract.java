/*
 * MVP contract for reading history. The presenter lists or clears entries, and the view receives
 * the HistoryEntity list.
 */
package com.weltalio.xiaoshuowu.ui.contract;

import com.weltalio.xiaoshuowu.base.BaseContract;
import com.weltalio.xiaoshuowu.entity.HistoryEntity;

import java.util.List;

public interface HistoryContract {

    interface View extends BaseContract.BaseView {
        void showHistoryList(List<HistoryEntity> list);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getHistoryList();

        void clearHistory();
    }
}
